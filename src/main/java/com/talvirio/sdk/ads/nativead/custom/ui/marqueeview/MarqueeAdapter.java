/*
 * Base RecyclerView adapter for marquee rows that maps adapter positions back onto a fixed data
 * list, so any mode other than 0 can report Integer.MAX_VALUE items and appear endless. Subclasses
 * supply the item layout and fill each MarqueeViewHolder for a real data index. The adapter
 * inflates holders itself and wires a click listener that reports the data item and its real
 * index. MarqueeRecyclerView sets the mode and the listener on it before attaching it.
 */
package com.talvirio.sdk.ads.nativead.custom.ui.marqueeview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeAdapter<T> extends RecyclerView.Adapter<MarqueeViewHolder> {

    /**
     * Replaced by the constructor argument; getItemCount and onBindViewHolder call methods on it,
     * so it must not be null.
     */
    List<T> list = new ArrayList<>();

    private Context context;
    private onMarqueeItemClickListener<T> clickListener;

    //marquee mode
    private int marqueeMode = 1;


    public void setMarqueeMode(int marqueeMode) {
        this.marqueeMode = marqueeMode;
    }

    public interface onMarqueeItemClickListener<T> {
        void onItemClick(T data, int position);
    }

    public void setOnItemClickListener(onMarqueeItemClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    public MarqueeAdapter(Context context, List<T> list) {
        this.list = list;
        this.context = context;
    }

    public List<T> getMarqueeAdapterData(){
        return list;
    }


    @Override
    public void onBindViewHolder(@NonNull MarqueeViewHolder holder, int i) {
        // Wraps the adapter position onto the data list: with 3 items, position 1073741824 gives
        // 1073741824 % 3 = 1. An empty list never gets here, because getItemCount then returns 0.
        int realPosition = i % list.size();
        // A new listener is set on every bind, so a recycled view reports the item it now shows
        // rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(list.get(realPosition), realPosition);
                }
            }
        });

        onBindMarqueeViewHolder(holder,realPosition);
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);


    }

    @NonNull
    @Override
    public MarqueeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int layoutID = getMarqueeItemLayout();
        // The parent supplies layout params but the view is not attached here; RecyclerView
        // attaches it itself.
        View inflate = LayoutInflater.from(context).inflate(layoutID, viewGroup, false);
        MarqueeViewHolder holder = new MarqueeViewHolder(context, inflate);
        return holder;
    }


    @Override
    public int getItemCount() {
        // Mode 0, or an empty list, shows each item once. Any other mode reports Integer.MAX_VALUE
        // items so scrolling never reaches an end.
        if (marqueeMode == 0 || list.isEmpty()) {
            return list.size();
        } else {
            return Integer.MAX_VALUE;
        }
    }



    /**
     * Layout resource inflated for every item; the adapter uses a single view type.
     */
    public abstract int getMarqueeItemLayout();

    /**
     * Receives the wrapped data index, always in the range 0 to list size minus 1.
     */
    public abstract void onBindMarqueeViewHolder(@NonNull MarqueeViewHolder holder, int position);
}
