/*
 * ViewHolder that caches child views by id and offers chained helpers to set text and to load an
 * image URL with GlideLoader. MarqueeAdapter creates it, and subclasses call it while binding.
 */
package com.talvirio.sdk.ads.nativead.custom.ui.marqueeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.utils.GlideLoader;

public class MarqueeViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private Context context;

    public MarqueeViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<>();
    }

    /**
     * A view that was found is stored by id and reused on later calls. The cast is unchecked, so
     * asking for the wrong type throws ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public MarqueeViewHolder setText(int id, String text) {
        TextView view = getView(id);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public MarqueeViewHolder setImage(int id, String url) {
        ImageView imageView = getView(id);
        // Loads through the context the adapter passed in when it created this holder.
        GlideLoader.with(context).load(url)
                .into(imageView);
        return this;
    }
}
