package com.talvirio.sdk.ads.video.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobVideoView;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookVideoView;
import com.talvirio.sdk.export.entity.AiadVideo;

public class NoxVideoView extends FrameLayout {

    public NoxVideoView(@NonNull Context context) {
        this(context,null);
    }

    public NoxVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NoxVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks the child view by the source type of the video ad stored under the AiadVideo's ad id.
     * With no such ad the view keeps its existing children, and any other source type adds nothing.
     */
    public void show(AiadVideo aiadVideo){
        VideoAd videoAd = AdPlacementManager.getInstance().getCurrentVideoPlacementSource(aiadVideo.getAdId());
        if (videoAd == null){
            return;
        }
        String sourceType =  videoAd.getSourceType();
        switch (sourceType){
            case "Facebook":
                showFacebookVideo(aiadVideo);
                break;
            case "AdMob":
                showAdMobVideo(aiadVideo);
                break;
            case "Telnono":

                break;
        }
    }


    /**
     * The new child receives the ad first and only then replaces the old children, so this layout
     * always ends with exactly one child.
     */
    private void showFacebookVideo(AiadVideo aiadVideo) {
        FacebookVideoView videoView = new FacebookVideoView(getContext());
        videoView.show(aiadVideo);
        removeAllViews();
        addView(videoView);
    }

    private void showAdMobVideo(AiadVideo aiadVideo) {
        AdMobVideoView videoView = new AdMobVideoView(getContext());
        videoView.show(aiadVideo);
        removeAllViews();
        addView(videoView);
    }

}
