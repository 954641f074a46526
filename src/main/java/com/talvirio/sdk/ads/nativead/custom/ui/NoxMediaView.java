/*
 * Fills a FrameLayout with the media for one native ad, chosen by the ad's source type string.
 * "Telnono" ads get either a cached local video with a white mask, thumbnail and play button
 * stacked over it, or a looping marquee of the ad's image URLs. "Facebook" and "AdMob" ads get a
 * new platform MediaView filling the frame. Outcomes go to the NoxMediaListener: errors for bad
 * input, success once images are added or the video starts, and clicks from the images or
 * thumbnail. Video pause, finish and error callbacks bring the thumbnail and mask back, and
 * onMeasure derives height from width using the video's width-to-height ratio.
 */
package com.talvirio.sdk.ads.nativead.custom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.cache.DownloadController;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.NoxMediaListener;
import com.talvirio.sdk.ads.nativead.custom.ui.marqueeview.MarqueeAdapter;
import com.talvirio.sdk.ads.nativead.custom.ui.marqueeview.MarqueeOptions;
import com.talvirio.sdk.ads.nativead.custom.ui.marqueeview.MarqueeRecyclerView;
import com.talvirio.sdk.ads.nativead.custom.ui.marqueeview.MarqueeViewHolder;
import com.talvirio.sdk.ads.videoplay.media.VideoFrameUtils;
import com.talvirio.sdk.ads.videoplay.media.VideoPlayListener;
import com.talvirio.sdk.ads.videoplay.media.VideoPlayView;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.utils.GlideLoader;
import com.facebook.ads.MediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体view. 支持展示图片和播放视频
 */
public class NoxMediaView extends FrameLayout {

    private static final String TAG = "NoxMediaView";

    /**
     * Kept from the constructor and used to build every child view and to start image loads.
     */
    private Context context;
    private VideoPlayView videoPlayView; // 视频播放view
    private ImageView videoPlayButton; // 视频播放按钮
    private ImageView thumbImageView;
    private View videoMasking;

    /**
     * Stays 0 until an ad with nonzero width and height arrives, and onMeasure keeps the default
     * size while it is 0.
     */
    private float scale = 0; // 视频比例 videoWidth/videoHeight

    private List<String> currentImages = new ArrayList<>();
    private String currentLocalUrl; // 视频本地地址
    /**
     * Set true when the video path is taken, and false on the image path or after the video
     * finishes or fails.
     */
    private boolean isVideoShowing = false; // 是否正在展示视频
    private boolean showVideo = false;

    private NoxMediaListener mediaListener;

    public NoxMediaView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public NoxMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NoxMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Validation runs before the listener field is replaced, so early errors go to the passed
     * listener and leave any earlier one stored. An unknown source type matches no case, so no
     * view is changed and no callback is made.
     */
    public void show(NativeAd ad, NoxMediaListener mediaListener){

        if(ad == null){
            if(mediaListener != null){
                mediaListener.onMediaShowError(-1,"ad source error");
            }
            return;
        }

        String sourceType = ad.getSourceType();
        if(TextUtils.isEmpty(sourceType)){
            if(mediaListener != null){
                mediaListener.onMediaShowError(-1,"ad source type error");
            }
            return;
        }

        this.mediaListener = mediaListener;

        // Matching is exact and case-sensitive, so "facebook" would not match "Facebook".
        switch (sourceType){
            case "Telnono":
                fillTelnonoView(ad,mediaListener);
                break;
            case "Facebook":
                fillFacebookView(ad,mediaListener);
                break;
            case "AdMob":
                fillAdMobView(ad,mediaListener);
                break;
        }
    }

    /**
     * Discards whatever the frame held and puts in a new Facebook MediaView at MATCH_PARENT in
     * both directions.
     */
    private void fillFacebookView(NativeAd ad, NoxMediaListener mediaListener) {

        MediaView facebookMediaView = new MediaView(context);
        LayoutParams mediaParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(facebookMediaView, mediaParams);
    }

    private void fillAdMobView(NativeAd ad, NoxMediaListener mediaListener) {

        // Uses the fully qualified name because the Facebook MediaView import already takes the
        // short name.
        com.google.android.gms.ads.formats.MediaView mediaView = new com.google.android.gms.ads.formats.MediaView(context);
        LayoutParams mediaParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Clears the frame first, so only the AdMob MediaView remains.
        removeAllViews();
        addView(mediaView, mediaParams);
    }

    private void fillTelnonoView(NativeAd ad, NoxMediaListener mediaListener){

        String videoUrl = ad.getVideoUrl(); // 视频地址
        // Replaces the image list that the video callbacks later read for their fallback image.
        currentImages = ad.getImageUrls(); // 图片地址集合

        LogUtils.logChunkedError(TAG,"video url : " + videoUrl);

        int videoWidth = ad.getVideoWidth(); // 当前视频的宽度
        int videoHeight = ad.getVideoHeight(); // 当前视频的高度

        // These may still be 0 if the view has not been measured yet; they are only logged.
        int measuredWidth = getMeasuredWidth(); // 获取当前控件的宽度
        int measuredHeight = getMeasuredHeight(); // 获取当前控件的高度

        // Either dimension being 0 leaves the old scale in place; for example, 1280 by 720 gives a
        // scale of about 1.78.
        if(videoWidth != 0 && videoHeight != 0){
            scale = (float) videoWidth / videoHeight; // 视频宽高比
        }

        LogUtils.logChunkedError(TAG,"fillTelnonoView===scale:" + scale);

        LogUtils.logChunkedError(TAG,"video params:" +
                "videoWidth:" + videoWidth +
                "---videoHeight:" + videoHeight +
                "---viewWidth:" + measuredWidth +
                "---viewHeight:" + measuredHeight +
                "---width:" + getWidth() +
                "---height:" + getHeight()
        );

        // 获取本地视频文件路径
        currentLocalUrl = DownloadController.getInstance().getCachedSourceUrl(context,videoUrl);

        LogUtils.logChunkedError(TAG,"video final url : " + currentLocalUrl);

        // Falls back to images when the URL fails checkVideoUrl, or when the cache lookup returns
        // the remote URL unchanged rather than a different local path.
        if(!checkVideoUrl(videoUrl) || videoUrl.equals(currentLocalUrl)){
            isVideoShowing = false;
            // With no images the error is reported and the frame keeps its current children,
            // because removeAllViews has not run yet.
            if(currentImages == null || currentImages.size() == 0){
                if (mediaListener != null){
                    mediaListener.onMediaShowError(-1,"ad source error");
                }
                return;
            }else{
                MarqueeRecyclerView marqueeImageView = new MarqueeRecyclerView(context);
                // The marquee rotates through the images with touch scrolling turned off; interval
                // and start delay are both 3000, passed to MarqueeOptions as they are.
                MarqueeOptions marqueeOptions = new MarqueeOptions.Builder()
                        .setMarqueeMode(1)
                        .setTouchToScrollSupport(false)
                        .setMarqueeMinCount(1)
                        .setMarqueeInterval(3000)
                        .setMarqueeStartDelay(3000)
                        .build();
                marqueeImageView.setMarqueeOptions(marqueeOptions);

                // A tap on any item is reported the same way, whatever its position or data.
                marqueeImageView.setOnMarqueeItemClickListener(new MarqueeAdapter.onMarqueeItemClickListener() {
                    @Override
                    public void onItemClick(Object itemData, int position) {
                        LogUtils.logChunkedError(TAG,"NoxMediaView === click");
                        if(mediaListener != null){
                            mediaListener.onMediaClick();
                        }
                    }
                });
                MarqueeAdapter marqueeAdapter = new MarqueeAdapter(context,currentImages){

                    @Override
                    public int getMarqueeItemLayout() {
                        return R.layout.nox_media_image_item;
                    }

                    @Override
                    public void onBindMarqueeViewHolder(@NonNull MarqueeViewHolder holder, int position) {

                        // The cast assumes every entry in the adapter data is a String URL, as
                        // getImageUrls supplies.
                        String imageUrl = (String) getMarqueeAdapterData().get(position);
                        holder.setImage(R.id.item_media_image,imageUrl);
                    }
                };
                marqueeImageView.setMarqueeAdapter(marqueeAdapter);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                removeAllViews();
                addView(marqueeImageView,params);

                // Success is reported as soon as the marquee is attached, not when the images
                // finish loading.
                if(mediaListener != null){
                    mediaListener.onMediaShowSuccess();
                }

                return ;
            }
        }

        LogUtils.logChunkedError(TAG,"video setup");

        isVideoShowing = true;

        // This must run first because addVideoView calls removeAllViews. Each later addView stacks
        // above it: the mask over the video, the thumbnail over the mask, and the play button on
        // top.
        addVideoView(currentLocalUrl); // 添加视频播放view

        // 添加视频图片
        addVideoMasking();
        addThumbImg();

        addPlayButton(); // 添加播放按钮

        // Taps on the thumbnail count as ad clicks only while it is clickable, and the video
        // callbacks switch that on and off.
        thumbImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logChunkedError(TAG,"NoxMediaView === click");

                if(mediaListener != null){
                    mediaListener.onMediaClick();
                }
            }
        });
    }

    /**
     * 添加播放按钮
     */
    private void addPlayButton() {
        // The button starts GONE and only shows when the video pauses.
        videoPlayButton = new ImageView(context);
        videoPlayButton.setImageResource(R.drawable.play_img);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Resumes the video and hides the button at once, then hides the thumbnail and mask 100 ms
        // later on a Handler tied to the looper of the thread handling the click.
        videoPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayView != null){
                    videoPlayView.resume();
                }
                videoPlayButton.setVisibility(View.GONE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thumbImageView.setVisibility(View.GONE);
                        videoMasking.setVisibility(View.GONE);
                    }
                },100);
            }
        });
        addView(videoPlayButton, params);
        videoPlayButton.setVisibility(View.GONE);
    }

    /**
     * 添加video播放view
     */
    private void addVideoView(String videoPath){

        // The player is made not clickable; ad clicks come from the thumbnail or images instead.
        videoPlayView = new VideoPlayView(context);
        videoPlayView.setClickable(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Clears any earlier marquee, video or platform view before the new player is added.
        removeAllViews();
        addView(videoPlayView, params);
        videoPlayView.setOnVideoPlayListener(new VideoPlayListener() {
            @Override
            public void onVideoStart() {
                // The covers hide only when playback actually starts, and for video this is where
                // success is reported.
                thumbImageView.setVisibility(View.GONE);
                videoMasking.setVisibility(View.GONE);

                LogUtils.logChunkedError(TAG,"video start");

                if(mediaListener != null){
                    mediaListener.onMediaShowSuccess();
                }
            }

            public void onVideoSkip() {

            }

            public void onVideoClose() {

            }

            @Override
            public void onVideoPlaying() {

            }

            @Override
            public void onVideoPaused(String videoPath, float progress) {
                // Casting the float progress to long drops the fraction, so 1234.7 becomes 1234.
                // The frame shown is taken from the video file at that time.
                showVideoThumb(videoPath,(long) progress);
                videoPlayButton.setVisibility(View.VISIBLE);
                // While paused, tapping the thumbnail does not report a click; only the play
                // button responds.
                thumbImageView.setClickable(false);
            }

            @Override
            public void onVideoFinished(String videoPath, float duration, Bitmap frame) {
                // When images exist, the first one replaces the last frame and the thumbnail
                // becomes clickable again. With no images the thumbnail is left as it was.
                if(currentImages != null && currentImages.size() > 0){

                    GlideLoader.with(context).load(currentImages.get(0)).into(thumbImageView);

                    thumbImageView.setVisibility(View.VISIBLE);
                    videoMasking.setVisibility(View.VISIBLE);
                    thumbImageView.setClickable(true);
                }
                isVideoShowing = false;
            }

            @Override
            public void onVideoError(int what, String extra) {
                // Handles playback errors the same way as a finish, showing the first image, the
                // mask and a clickable thumbnail when images exist.
                if(currentImages != null && currentImages.size() > 0){

                    GlideLoader.with(context).load(currentImages.get(0)).into(thumbImageView);

                    thumbImageView.setVisibility(View.VISIBLE);
                    videoMasking.setVisibility(View.VISIBLE);
                    thumbImageView.setClickable(true);
                }
                isVideoShowing = false;
            }

            @Override
            public void onVideoProgressChanged(float now, float duration) {

            }
        });

        // The listener is attached before setup, so any callback raised from setup already reaches
        // it.
        videoPlayView.setupWithMode(videoPath, 2);
    }

    /**
     * 添加图片imageview
     */
    private void addThumbImg(){

        // Added visible with no image, so it sits over the video until onVideoStart hides it.
        thumbImageView = new ImageView(context);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(thumbImageView, params);
    }

    /**
     * 添加全屏白色遮罩
     */
    private void addVideoMasking(){

        // A white cover over the whole frame, sitting between the player and the thumbnail.
        videoMasking = new View(context);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        videoMasking.setBackgroundColor(Color.WHITE);
        addView(videoMasking, params);
    }

    /**
     * 显示视频某一帧的图片
     */
    private void showVideoThumb(String videoPath,long frameTime){

        // The bitmap from VideoFrameUtils goes straight into the thumbnail, and the thumbnail and
        // mask are then shown.
        Bitmap bitmap = VideoFrameUtils.getVideoFrameAtTime(videoPath,frameTime);
        thumbImageView.setImageBitmap(bitmap);
        thumbImageView.setVisibility(View.VISIBLE);
        videoMasking.setVisibility(View.VISIBLE);
    }

    /**
     * 显示视频首帧图片
     */
    private void showVideoFirstFrameThumb(String videoPath){
        // Shows the first frame instead of a frame at a given time, and also reveals the thumbnail
        // and mask.
        Bitmap bitmap = VideoFrameUtils.getVideoFirstFrame(videoPath);
        thumbImageView.setImageBitmap(bitmap);
        thumbImageView.setVisibility(View.VISIBLE);
        videoMasking.setVisibility(View.VISIBLE);
    }

    /**
     * 检测视频地址是否合法
     */
    private boolean checkVideoUrl(String videoUrl){
        // The checks are case-sensitive: "https" passes the prefix test, while a ".MP4" ending or
        // a query string after ".mp4" fails.
        return !TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("http") && videoUrl.endsWith(".mp4");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets the default size first, and that size is kept unless the case below
        // replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        LogUtils.logChunkedError(TAG,"onMeasure----" +
                "widthMode:" + widthMode +
                "---heightMode:" + heightMode
        );

        // Only a fixed width with a capped height is resized, and the height comes from the width
        // divided by the ratio.
        if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST){ // 宽度精确，高度有上限
            if(scale == 0){
                return;
            }
            // For example, width 1080 with scale 16/9 gives 607.5, truncated to 607. The result is
            // not clamped to sizeHeight, so it can go past the AT_MOST limit.
            int heightSize = (int) (sizeWidth/scale);

            LogUtils.logChunkedError(TAG,"scale -------" + scale);

            LogUtils.logChunkedError(TAG,"onMeasure---exactly:::::"
                    + "width:"+getWidth()
                    +"---height::"+getHeight()
                    +"---measureWidth:"+getMeasuredWidth()
                    +"----measureHeight:"+getMeasuredHeight()
                    +"----sizeWidth:"+sizeWidth
                    +"---sizeHeight:"+heightSize
            );

            setMeasuredDimension(sizeWidth,heightSize); //设置布局测量大小
        }
    }
}
