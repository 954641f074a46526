/*
 * Shows a full-screen interstitial for the ad held by InterstitialController, either as a cached
 * video with a mute toggle and end card or as a native media view, plus a bottom banner and a
 * countdown that gates closing. onCreate fixes the order: window flags and orientation come before
 * setContentView, then bindViews attaches to the controller, which installs the show listener,
 * before bindAd picks the video or native path, so every callback already has a listener to reach.
 * Video progress, mute and end-card events are reported through VideoAdController, while
 * impressions, clicks, errors and closes go to the controller's listener. Pause and resume are
 * forwarded to the player and countdown, and onDestroy releases the player and detaches from the
 * controller.
 */
package com.talvirio.sdk.ads.interstitial.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.cache.DownloadController;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.listener.NoxMediaListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxMediaView;
import com.talvirio.sdk.ads.videoplay.media.VideoAdController;
import com.talvirio.sdk.ads.videoplay.media.VideoPlayListener;
import com.talvirio.sdk.ads.videoplay.media.VideoPlayView;
import com.talvirio.sdk.ads.videoplay.media.VideoTimeCountdownView;
import com.talvirio.sdk.common.support.DensityUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.utils.GlideLoader;
import com.bumptech.glide.request.RequestOptions;

public class InterstitialActivity extends Activity {

    private static final String TAG = "InterstitialActivity";
    private VideoPlayView videoPlayView;
    private TextView voiceButton;
    private VideoTimeCountdownView countdownView;
    private ViewStub bannerStub;
    private ImageView bottomBannerImage;
    private ImageView endCardImage;
    private TextView endCloseButton;
    private NoxMediaView nativeMediaView;
    private TextView bottomBannerTitle;
    private TextView bottomBannerButton;
    /**
     * Copied from the controller in configureWindow and sent with every event reported to
     * VideoAdController.
     */
    private int orientation;
    private InterstitialAd ad;
    private OnInterstitialShowListener showListener;
    /**
     * These three flags each flip to true once, so each quartile is reported at most once per
     * activity instance.
     */
    private boolean firstQuartileSent = false;
    private boolean midpointSent = false;
    private boolean thirdQuartileSent = false;
    /**
     * Starts true, so the first tap on the voice button mutes; toggleMute flips it after acting.
     */
    private boolean soundOn = true;
    private int retryCount = 0;
    private boolean closeEnabled = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing here skips all view setup, so the lifecycle methods later see null views and
        // skip them, though onDestroy still detaches from the controller.
        if(!Telnono.getInstance().isSDKAvailable()){

            finish();
            return;

        }

        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested after content is added.
        configureWindow();
        setContentView(R.layout.nox_activity_interstitial);
        // bindViews must precede bindAd, because attach sets showListener and bindAd's error path
        // and media callbacks report through it.
        bindViews();
        bindAd();

    }

    private void configureWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The controller resolved this in show(); any value other than portrait, including the
        // controller's landscape default, requests landscape.
        orientation = InterstitialController.getInstance().getOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void bindViews() {
        // attach installs this activity's show listener and keeps a reference that the controller
        // uses as the context for opening clicked ads.
        InterstitialController.getInstance().attach(this);
        videoPlayView = findViewById(R.id.nox_video_play_view);
        voiceButton = findViewById(R.id.nox_video_voice_button);
        countdownView = findViewById(R.id.nox_video_countdown_view);
        endCloseButton = findViewById(R.id.nox_video_end_close);
        endCardImage =  findViewById(R.id.nox_end_card_image);
        // A ViewStub; the banner's image, title and button exist only after showBottomBanner
        // inflates it.
        bannerStub = findViewById(R.id.nox_video_banner_layout);
        nativeMediaView = findViewById(R.id.nox_media_view);
    }

    private void bindAd() {
        String title = null;
        String logo = null;
        boolean hasVideo = true;
        // A video source wins when both sources are present; show() returns early on a null ad, so
        // the ad is expected to be non-null here.
        ad = InterstitialController.getInstance().getAd();
        if (ad.getVideoSource() != null) {
            title = ad.getVideoSource().getGameName();
            logo = ad.getVideoSource().getIconImg();
            LogUtils.logChunkedError(TAG,"video logo:"+logo);
            showVideoAd();
        } else if(ad.getNativeSource() != null){
            hasVideo = false;
            title = ad.getNativeSource().getTitle();
            logo = ad.getNativeSource().getIconUrl();
            LogUtils.logChunkedError(TAG,"native logo:"+logo);
            showNativeAd();
        }else{
            if (showListener != null) {
                showListener.onInterstitialError(-1, "source show error");
            }
            finish();
            return;
        }
        // Both the video and native paths reach here, so both get the same close gate and bottom
        // banner.
        setupCountdown(hasVideo);
        showBottomBanner(title, logo);
    }


    private void setupCountdown(boolean hasVideo) {
        countdownView.setRadius((int) DensityUtils.dpToPx(this, 19.0));
        countdownView.setCountdownMode(1);
        // Clicks on the countdown view do nothing until isSkipped() reports true, and
        // onBackPressed applies the same gate.
        countdownView.startCountdown(3L);
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countdownView.isSkipped()) {
                    InterstitialActivity.this.finish();
                    if (showListener != null) {
                        showListener.onInterstitialClose();
                    }
                }
            }
        });
    }

    /**
     * Hides every video-only control; for native ads the impression comes from the media view's
     * success callback, not from a video start.
     */
    private void showNativeAd(){
        voiceButton.setVisibility(View.GONE);
        endCloseButton.setVisibility(View.GONE);
        endCardImage.setVisibility(View.GONE);
        videoPlayView.setVisibility(View.GONE);
        nativeMediaView.setVisibility(View.VISIBLE);
        nativeMediaView.show(ad.getNativeSource(), new NoxMediaListener() {


            @Override
            public void onMediaShowSuccess() {
                LogUtils.logChunkedError(TAG,"onMediaShowSuccess");
                if (showListener != null) {
                    showListener.onInterstitialImpression();
                }

            }

            @Override
            public void onMediaClick() {
                if (showListener != null) {
                    showListener.onInterstitialClick();
                }
            }

            @Override
            public void onMediaShowError(int errorCode, String errorMsg) {
                if (showListener != null) {
                    showListener.onInterstitialError(errorCode, errorMsg);
                }
            }

        });


    }

    /**
     * The playback listener is attached before setupVideoView is given the source.
     */
    private void showVideoAd(){
        nativeMediaView.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        videoPlayView.setVisibility(View.VISIBLE);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute();
            }
        });
        // Taps on the end card count as ad clicks and go through the controller, which opens the
        // ad.
        endCardImage.setOnClickListener(new InterstitialClickListener());
        videoPlayView.setOnVideoPlayListener(new VideoPlayListener() {
            @Override
            public void onVideoStart() {
                // A video start yields both a "start" tracking event and the impression callback.
                VideoAdController.getInstance().reportEvent(ad.getVideoSource(), orientation, "start");
                if (showListener != null) {
                    showListener.onInterstitialImpression();
                }
            }

            @Override
            public void onVideoPlaying() {
            }

            @Override
            public void onVideoPaused(String videoUrl, float currentTime) {

            }

            @Override
            public void onVideoFinished(String videoPath, float videoDuration, Bitmap firstFrameCover) {
                // Both normal completion and onVideoError lead to showEndCard, so "complete" is
                // reported and the placement frequency is increased in either case.
                showEndCard();
            }

            @Override
            public void onVideoError(int errorCode, String errorMsg) {
                if (showListener != null) {
                    showListener.onInterstitialError(errorCode, errorMsg);
                }
                showEndCard();
            }

            @Override
            public void onVideoProgressChanged(float currentTime, float duration) {
                // each quartile event is reported once
                double rate = currentTime / duration;
                // Example: at 12 of 40 the rate is 0.3, so only firstQuartile fires; at 21 of 40
                // (0.525) midpoint fires. A single update that jumps past several thresholds fires
                // all unsent ones in the same call.
                if (rate > 0.25 && !firstQuartileSent) {
                    VideoAdController.getInstance().reportEvent(ad.getVideoSource(), orientation, "firstQuartile");
                    firstQuartileSent = true;
                }

                if (rate > 0.5 && !midpointSent) {
                    VideoAdController.getInstance().reportEvent(ad.getVideoSource(), orientation, "midpoint");
                    midpointSent = true;
                }

                if (rate > 0.75 && !thirdQuartileSent) {
                    VideoAdController.getInstance().reportEvent(ad.getVideoSource(), orientation, "thirdQuartile");
                    thirdQuartileSent = true;
                }
            }
        });
        // Reads the source from the controller again; it is the same ad object stored in the ad
        // field by bindAd.
        String videoUrl = InterstitialController.getInstance().getAd().getVideoSource().getVideoSrc();
        // The remote video URL is mapped through DownloadController to its cached source, which is
        // what the player loads.
        String videoPath = DownloadController.getInstance().getCachedSourceUrl(InterstitialActivity.this, videoUrl);
        LogUtils.logChunkedError(TAG,"getConfig=====>videoPath:"+videoPath);
        videoPlayView.setupVideoView(videoPath);
    }

    public void setShowListener(OnInterstitialShowListener listener) {
        this.showListener = listener;
    }

    private void showBottomBanner(String title, String logoUrl) {
        // A ViewStub can be inflated only once; bindAd is the only caller, so this runs once per
        // activity.
        bannerStub.inflate();
        bottomBannerImage = findViewById(R.id.videoBottomBannerImage);
        bottomBannerButton = findViewById(R.id.videoBottomBannerButton);
        bottomBannerTitle = findViewById(R.id.videoBottomBannerTitle);
        // All three banner views report clicks, so any tap on the banner opens the ad through the
        // controller.
        bottomBannerImage.setOnClickListener(new InterstitialClickListener());
        bottomBannerButton.setOnClickListener(new InterstitialClickListener());
        bottomBannerTitle.setOnClickListener(new InterstitialClickListener());
        // An empty or null title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            bottomBannerTitle.setText(title);
        }

        LogUtils.logChunkedError(TAG,"bottom banner logoUrl---"+logoUrl);
        // The default banner icon is shown while the logo loads.
        GlideLoader.with(this)
                .load(logoUrl)
                .apply(new RequestOptions().placeholder(R.drawable.banner_icon_default))
                .into(bottomBannerImage);
    }

    private void showEndCard() {
        // Records one more show for the placement with AdPlacementManager each time an end card is
        // attempted, whether or not one is displayed.
        VideoAdController.getInstance().reportEvent(ad.getVideoSource(), orientation, "complete");
        AdPlacementManager.getInstance().increaseFrequency(this, InterstitialController.getInstance().getAd().getPlacementId());
        String endcardsrc = null;
        // prefer the end card matching the orientation, fall back to the other one
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            endcardsrc = InterstitialController.getInstance().getAd().getVideoSource().getEndCardSrcLandscape();
            if(endcardsrc == null && InterstitialController.getInstance().getAd().getVideoSource().getEndCardSrcPortrait() != null){
                endcardsrc = InterstitialController.getInstance().getAd().getVideoSource().getEndCardSrcPortrait();
            }
        }else{
            endcardsrc = InterstitialController.getInstance().getAd().getVideoSource().getEndCardSrcPortrait();
            if(endcardsrc == null&&InterstitialController.getInstance().getAd().getVideoSource().getEndCardSrcLandscape() != null){
                endcardsrc = InterstitialController.getInstance().getAd().getVideoSource().getEndCardSrcLandscape();
            }
        }

        // Only a non-empty source is looked up; if neither orientation provides one, localPath
        // stays null and the block below is skipped, leaving the video view and countdown as they
        // were.
        String localPath = null;
        if(!TextUtils.isEmpty(endcardsrc)){
            localPath = DownloadController.getInstance().getCachedSourceUrl(InterstitialActivity.this, endcardsrc);
        }
        LogUtils.logChunkedError(TAG,"endcardsrc ------ "+localPath);
        // The end card appears only when a cached path is found, replacing the voice button and
        // countdown with a close button that works without the countdown gate.
        if(!TextUtils.isEmpty(localPath)) {


            GlideLoader.with(this).load(localPath != null ? localPath : endcardsrc).into(endCardImage);

            endCardImage.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);

            endCloseButton.setVisibility(View.VISIBLE);
            endCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InterstitialActivity.this.finish();
                    if (showListener != null) {
                        showListener.onInterstitialClose();
                    }
                }
            });
            // Hides the whole banner container; the title is null only if the banner stub was
            // never inflated.
            if(bottomBannerTitle != null)
                ((View)bottomBannerTitle.getParent()).setVisibility(View.GONE);

            // Reported only when an end card was actually shown, unlike "complete" above.
            VideoAdController.getInstance().reportEvent(ad.getVideoSource(), orientation, "creativeEndCardView");
        }
    }

    /**
     * Example: with soundOn true, a tap sets the mute icon, mutes the player, reports "mute" and
     * sets soundOn to false; the next tap reverses all three.
     */
    private void toggleMute() {
        if (soundOn) {
            voiceButton.setBackgroundResource(R.drawable.icon_mute_nor);
            videoPlayView.mute();
            VideoAdController.getInstance().reportEvent(ad.getVideoSource(), orientation, "mute");
        } else {
            voiceButton.setBackgroundResource(R.drawable.icon_sound_nor);
            videoPlayView.unmute();
            VideoAdController.getInstance().reportEvent(ad.getVideoSource(), orientation, "unmute");
        }
        soundOn = !soundOn;
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed until the countdown reports skipped; countdownView is null
        // only when onCreate finished early, and then back closes at once.
        if (countdownView != null && !countdownView.isSkipped()) {
            return;
        }
        if (showListener != null) {
            showListener.onInterstitialClose();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logChunkedError(TAG,"onResume");
        // The null checks cover the early-finish path in onCreate, where no views were bound.
        if (videoPlayView != null) {

                videoPlayView.resume();

        }

        if (countdownView != null) {
            countdownView.resumeCountdown();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.logChunkedError(TAG,"onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.logChunkedError(TAG,"onRestart");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogUtils.logChunkedError(TAG,"onPostResume");
    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtils.logChunkedError(TAG,"onStop");

    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.logChunkedError(TAG,"onPause");
        // Pausing the player and countdown together keeps the close gate from running down while
        // the activity is hidden.
        if (videoPlayView != null) {


                videoPlayView.pause();

        }

        if (countdownView != null) {
            countdownView.pauseCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayView != null) {
            // Releases the player and then clears the controller's activity reference; the
            // controller's ad and listener are kept.
            videoPlayView.release();
        }
        InterstitialController.getInstance().detach();
    }

    /**
     * Forwards to the controller's listener, which reports the click to Telnono, opens the ad and
     * then notifies the app.
     */
    public class InterstitialClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (showListener != null) {
                showListener.onInterstitialClick();
            }
        }
    }
}
