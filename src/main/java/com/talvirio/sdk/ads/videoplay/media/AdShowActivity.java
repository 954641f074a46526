/*
 * Plays the current video ad held by VideoAdController full screen, then swaps to an end card
 * image with a close button. onCreate checks the SDK, sets fullscreen and orientation before the
 * layout is applied, wires the views in initView, then reports the creative view. Playback
 * callbacks from VideoPlayView drive tracking as progress passes each quarter. On finish or error,
 * showEndCard reports completion, raises the placement's frequency and allows closing again.
 * Lifecycle callbacks pause, resume and finally release the player and reset the controller, and
 * an optional VideoPlayListener receives forwarded playback events.
 */
package com.talvirio.sdk.ads.videoplay.media;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.cache.DownloadController;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.common.support.DensityUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.common.support.TimeUtils;
import com.talvirio.sdk.salog.SALogTracker;
import com.talvirio.sdk.utils.GlideLoader;
import com.talvirio.sdk.utils.RoundedCornerTransform;
import com.bumptech.glide.request.RequestOptions;

public class AdShowActivity extends Activity {

    private static final String TAG = "AdShowActivity";

    private VideoPlayView videoPlayView;
    private VideoTimeCountdownView countdownView;

    private TextView voiceButton;
    private LinearLayout bottomBannerLayout;
    private ImageView bottomBannerImage;
    private TextView bottomBannerTitle;
    private ViewStub bottomBannerStub;

    private ImageView endCardImage;

    private TextView closeButton;

    /**
     * Each flag latches the first time its threshold is crossed, so the matching quartile event is
     * reported at most once per activity instance.
     */
    private boolean firstQuartileReached = false;
    private boolean midpointReached = false;
    private boolean thirdQuartileReached = false;

    private VideoPlayListener videoPlayListener;

    private VideoAd videoAd;

    // 1 = portrait, otherwise landscape
    private int orientation = 0;

    /**
     * Read from the controller in initView. 0 gives a three-second skippable countdown plus the
     * bottom banner. Any other value counts down the ad's own video time and shows no banner.
     */
    private int videoMode = 0;
    private boolean soundEnabled = true;

    /**
     * Gates the back key. It starts true, turns false once playback reports it is playing, and
     * turns true again in showEndCard after a finish or an error.
     */
    private boolean closeAllowed = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logChunkedError(TAG, "onCreate");
        // When the SDK is unavailable the activity finishes before any view is bound, which is why
        // the lifecycle methods below null-check the views.
        if (!Telnono.getInstance().isSDKAvailable()){
            finish();
            return;
        }
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added to the window.
        initOrientation();
        setContentView(R.layout.activity_ad_show);
        initView();
        // Runs after initView so that voiceButton has already been looked up; it stays null if
        // initView returned early for a missing ad.
        setupVoiceButton();

    }

    public void initOrientation() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Only 1 requests portrait; 0 and every other value request landscape.
        orientation = VideoAdController.getInstance().getScreenOrientation();
        LogUtils.logChunkedError(TAG, "initView -- -- - orientatiaon:" + orientation);
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void initView() {

        // Registers this activity with the controller before the current ad is read from it.
        VideoAdController.getInstance().attachShowActivity(this);
        videoAd = VideoAdController.getInstance().getCurrentAd();
        // Without an ad nothing is bound, so every view field and the mode stay at their defaults.
        if (videoAd == null) {
            if (videoPlayListener != null) {
                videoPlayListener.onVideoError(-1, "ad source error");
            }
            return;
        }
        videoMode = VideoAdController.getInstance().getShowMode();

        LogUtils.logChunkedError(TAG, "initView -- -- - videoMode:" + videoMode);

        endCardImage = findViewById(R.id.endCardImage);
        endCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件处理
                VideoAdController.getInstance().handleClick();
            }
        });
        //closeButton
        closeButton = findViewById(R.id.videoEndCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                VideoAdController.getInstance().closeAdContainer();
                //上报关闭事件
                VideoAdController.getInstance().reportEvent("close");
            }
        });

        videoPlayView = findViewById(R.id.noxVideoView);
        voiceButton = findViewById(R.id.videoVoiceButton);
        bottomBannerStub = findViewById(R.id.videoBottomBannerLayout);
        // Maps each playback callback to tracking events, then forwards it to videoPlayListener
        // when one is set.
        videoPlayView.setOnVideoPlayListener(new VideoPlayListener() {
            @Override
            public void onVideoStart() {
                VideoAdController.getInstance().reportEvent("start");
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPaused(String url, float position) {

            }

            @Override
            public void onVideoPlaying() {
                // Blocks the back key while the video plays; showEndCard lifts the block.
                closeAllowed = false;
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoPlaying();
                }
            }

            @Override
            public void onVideoFinished(String url, float duration, Bitmap frame) {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoFinished(url, duration, frame);
                }
                //出现endcard
                showEndCard();

            }

            @Override
            public void onVideoError(int code, String message) {

                SALogTracker.getInstance().trackVideoEvent(videoAd == null ? null : videoAd.getPlacementId(), "error");

                if (videoPlayListener != null) {
                    videoPlayListener.onVideoError(code, message);
                }
                // An error takes the same end-card path as a finish, so it is also reported as
                // complete and counts toward the placement's frequency.
                showEndCard();
            }

            @Override
            public void onVideoProgressChanged(float current, float duration) {
                // Both values are floats. For example, 2.6 of 10 seconds gives 0.26, which fires
                // only the first quartile. A jump from 0.2 to 0.8 within one callback fires all
                // three in order. With zero duration, a positive current gives infinity and fires
                // all three, while zero over zero gives NaN and fires none.
                double percent = current / duration;

                if (percent > 0.25 && !firstQuartileReached) {
                    firstQuartileReached = true;
                    VideoAdController.getInstance().reportEvent("firstQuartile");
                    SALogTracker.getInstance().trackVideoEvent(videoAd.getPlacementId(), "first_quartile");
                }
                if (percent > 0.50 && !midpointReached) {
                    VideoAdController.getInstance().reportEvent("midpoint");
                    SALogTracker.getInstance().trackVideoEvent(videoAd.getPlacementId(), "mid");
                    midpointReached = true;
                }
                if (percent > 0.75 && !thirdQuartileReached) {
                    VideoAdController.getInstance().reportEvent("thirdQuartile");
                    SALogTracker.getInstance().trackVideoEvent(videoAd.getPlacementId(), "third_quartile");
                    thirdQuartileReached = true;
                }

            }
        });

        countdownView = findViewById(R.id.videoTimeCountdownView);
        countdownView.setRadius((int) DensityUtils.dpToPx(this, 19.0));
        LogUtils.logChunkedError(TAG, "video mode----->" + videoMode);
        // In mode 0 the countdown runs in its mode 1 for three seconds. Clicks close the ad and
        // report a skip only once the countdown view says it is skipped.
        if (videoMode == 0) {//倒计时
            countdownView.setCountdownMode(1);
            countdownView.startCountdown(3L);
            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countdownView.isSkipped()) {
                        //关闭视频
                        VideoAdController.getInstance().closeAdContainer();
                        //上报跳过事件
                        VideoAdController.getInstance().reportEvent("skip");

                        SALogTracker.getInstance().trackVideoEvent(videoAd == null ? null : videoAd.getPlacementId(), "skip");
                    }
                }
            });
        } else {
            // Other modes count down the ad's video time converted to seconds. If parsing throws,
            // seconds stays empty and the countdown starts at 0.
            countdownView.setCountdownMode(0);
            String time = VideoAdController.getInstance().getCurrentAd().getEntity().getVideoTime();
            String seconds = "";
            try {
                seconds = String.valueOf(TimeUtils.parseTimeToSeconds(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
            countdownView.startCountdown(TextUtils.isEmpty(seconds) ? 0 : Long.parseLong(seconds));
        }

        String videoSrc = VideoAdController.getInstance().getCurrentAd().getEntity().getVideoSrc();

        // Plays whatever path DownloadController resolves for the source URL, rather than passing
        // the ad's source address to the player directly.
        String videoPath = DownloadController.getInstance().getCachedSourceUrl(this, videoSrc);
        LogUtils.logChunkedError(TAG, "getConfig=====>videoPath:" + videoPath);
        videoPlayView.setupVideoView(videoPath);

        // The banner stub is inflated only in mode 0, so bottomBannerTitle stays null in other
        // modes; showEndCard checks for that.
        if (videoMode == 0) {
            bottomBannerStub.inflate();

            bottomBannerImage = findViewById(R.id.videoBottomBannerImage);
            bottomBannerLayout = findViewById(R.id.videoBottomBannerRootLayout);
            bottomBannerTitle = findViewById(R.id.videoBottomBannerTitle);
            if (videoAd != null && videoAd.getEntity() != null) {
                // With no icon URL the image is hidden. With one, Glide shows the default banner
                // icon while loading and applies rounded corners.
                if (!TextUtils.isEmpty(videoAd.getEntity().getIconImg())) {

                    GlideLoader.with(this)
                            .load(videoAd.getEntity().getIconImg())
                            .apply(RequestOptions.bitmapTransform(new RoundedCornerTransform(this)))
                            .apply(RequestOptions.placeholderOf(R.drawable.banner_icon_default))
                            .into(bottomBannerImage);
                } else {
                    bottomBannerImage.setVisibility(View.GONE);
                }
                LogUtils.logChunkedError(TAG, "bottomBannerTitle----title:" + videoAd.getEntity().getGameName());
                if (!TextUtils.isEmpty(videoAd.getEntity().getGameName())) {
                    bottomBannerTitle.setText(videoAd.getEntity().getGameName());
                }
            }

            ((View)bottomBannerTitle.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //banner click
                    VideoAdController.getInstance().handleBannerClick();
                }
            });
        }
    }

    /**
     * 直接从视频展示endcard
     */
    private void showEndCard() {
        //上报视频完成事件
        VideoAdController.getInstance().reportEvent("complete");

        // These reports and the frequency increase happen on every call, even when no end card
        // image is found below.
        SALogTracker.getInstance().trackVideoEvent(videoAd==null? "" : videoAd.getPlacementId(), "finish");
        //add the frequency
        AdPlacementManager.getInstance().increaseFrequency(this, VideoAdController.getInstance().getCurrentAd().getPlacementId());
        // Re-enables the back key once playback has ended, whether by finish or by error.
        closeAllowed = true;
        String endCardsrc;
        // Only 0 tries the landscape image first and falls back to portrait. Any other orientation
        // value, including portrait's 1, tries portrait first and falls back to landscape.
        if (orientation == 0) {
            endCardsrc = VideoAdController.getInstance().getCurrentAd().getEntity().getEndCardSrcLandscape();
            if (endCardsrc == null && VideoAdController.getInstance().getCurrentAd().getEntity().getEndCardSrcPortrait() != null) {
                endCardsrc = VideoAdController.getInstance().getCurrentAd().getEntity().getEndCardSrcPortrait();
            }
        } else {
            endCardsrc = VideoAdController.getInstance().getCurrentAd().getEntity().getEndCardSrcPortrait();
            if (endCardsrc == null && VideoAdController.getInstance().getCurrentAd().getEntity().getEndCardSrcLandscape() != null) {
                endCardsrc = VideoAdController.getInstance().getCurrentAd().getEntity().getEndCardSrcLandscape();
            }
        }
        //将endcard的地址修改为本地地址
        String endCardPath = null;
        // A null or empty source skips the cache lookup and leaves endCardPath null.
        if (!TextUtils.isEmpty(endCardsrc)) {
            endCardPath = DownloadController.getInstance().getCachedSourceUrl(this, endCardsrc);
        }

        LogUtils.logChunkedError(TAG, "endcardsrc ------ " + endCardPath);

        // The views swap only when a path exists: the end card and close button appear, and the
        // sound button, countdown and banner hide. Otherwise the screen stays as it was, although
        // closing is already allowed.
        if (!TextUtils.isEmpty(endCardPath)) {
            GlideLoader.with(this)
                    .load(endCardPath == null ? endCardsrc : endCardPath)
                    .into(endCardImage);

            endCardImage.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            if (bottomBannerTitle != null) {
                ((View)bottomBannerTitle.getParent()).setVisibility(View.GONE);
            }

            //上报endcard的创意呈现
            VideoAdController.getInstance().reportEvent("creativeEndCardView");

            SALogTracker.getInstance().trackVideoEvent(videoAd != null? videoAd.getPlacementId() : null, "endcard_show");
        }

    }

    /**
     * 声音按钮逻辑
     */
    private void setupVoiceButton() {
        //上报创意呈现
        VideoAdController.getInstance().reportEvent("creativeView");

        // Null when initView returned early for a missing ad; creativeView has already been
        // reported by then.
        if (voiceButton == null) {
            return;
        }
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute();
            }
        });
    }

    private void toggleMute() {
        // soundEnabled starts true, so the first tap mutes. The icon, player state and reported
        // event change together, and the flag flips last.
        if (soundEnabled) {
            voiceButton.setBackgroundResource(R.drawable.icon_mute_nor);
            videoPlayView.mute();
            VideoAdController.getInstance().reportEvent("mute");
        } else {
            voiceButton.setBackgroundResource(R.drawable.icon_sound_nor);
            videoPlayView.unmute();
            VideoAdController.getInstance().reportEvent("unmute");
        }
        soundEnabled = !soundEnabled;
    }

    /**
     * Only playback events raised after this call reach the listener.
     */
    public void setVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }


    /**
     * super is never called, so the back key never finishes the activity by itself. It closes the
     * ad container and reports close only while closeAllowed is true, and does nothing during
     * playback.
     */
    @Override
    public void onBackPressed() {
        //重写返回键逻辑
        //back键关闭视频播放
        if (closeAllowed) {
            VideoAdController.getInstance().closeAdContainer();
            VideoAdController.getInstance().reportEvent("close");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logChunkedError(TAG, "onResume");
        // The null checks cover an activity that finished early in onCreate. This also runs right
        // after the first onCreate, not only when returning from the background.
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
        LogUtils.logChunkedError(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.logChunkedError(TAG, "onRestart");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogUtils.logChunkedError(TAG, "onPostResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logChunkedError(TAG, "onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logChunkedError(TAG, "onPause");
        // Pauses playback and the countdown together, so the countdown does not advance while the
        // video is paused.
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
        // Releases the player first, then resets the shared controller instance that this activity
        // was attached to in initView.
        if (videoPlayView != null) {
            videoPlayView.release();
        }
        VideoAdController.getInstance().reset();
    }

}
