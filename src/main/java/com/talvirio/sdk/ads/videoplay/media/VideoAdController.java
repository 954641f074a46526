/*
 * Keeps one shared controller that drives a native full-screen video ad from load to close. loadAd
 * and reloadAd register a load listener with the rewarded context and start a detail load,
 * reporting success to the placement listener and the caller. showAd or showAdInMode stores the
 * ad, mode and screen orientation, then starts AdShowActivity. attachShowActivity installs a play
 * listener on the showing activity, so playback events reach the adapter listener.
 * closeAdContainer finishes that activity, pays out any reward earned when the video finished,
 * resets the placement's state and reports it unavailable. reset clears the per-show state.
 */
package com.talvirio.sdk.ads.videoplay.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.cache.AdLoadListener;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.entity.VideoAdEntity;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.ActionLogReporter;
import com.talvirio.sdk.salog.SALogTracker;

public class VideoAdController {
    /**
     * Created lazily by getInstance. reset clears the per-show fields but keeps this instance and
     * placementListener.
     */
    private static VideoAdController instance;

    /**
     * Ad being shown, set by showAd and showAdInMode even when null. The play callbacks, click
     * handlers and closeAdContainer read it through getCurrentAd and dereference it, so they
     * expect a successful show to have come first.
     */
    private VideoAd currentAd;

    private AdShowActivity showActivity;
    
    private OnAdapterVideoShowListener videoShowListener;

    private OnVideoPlacementAvailableListener placementListener;

    /**
     * Set in onVideoFinished for placements whose ad type is 3. closeAdContainer consumes it and
     * clears it after paying the reward.
     */
    private boolean rewardGranted = false;

    /**
     * Set when playback finishes so that closeAdContainer can track "ad_finish_close". Only reset
     * clears it.
     */
    private boolean videoFinished = false;

    /**
     * 0 after showAd and 1 after showAdInMode. Exposed through getShowMode.
     */
    private int showMode = 0;

    /**
     * 0：横屏
     * 1：竖屏
     */
    private int screenOrientation = 0;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static VideoAdController getInstance() {
        if (instance == null) {
            instance = new VideoAdController();
        }
        return instance;

    }

    public void setPlacementListener(OnVideoPlacementAvailableListener placementListener) {
        this.placementListener = placementListener;
    }

    public void setVideoShowListener(OnAdapterVideoShowListener adShowListener) {
        this.videoShowListener = adShowListener;
    }

    /**
     * Installs the play listener on the showing activity. A start reports an impression and tracks
     * "start" before the adapter listener hears of it. Progress and pause events are ignored.
     */
    public void attachShowActivity(AdShowActivity activity) {
        this.showActivity = activity;
        this.showActivity.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void onVideoStart() {
                Telnono.getInstance().adImpression(getCurrentAd());

                SALogTracker.getInstance().trackVideoEvent(getCurrentAd().getPlacementId(),
                        "start");
                if (videoShowListener != null) {
                    videoShowListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPlaying() {
                if (videoShowListener != null) {
                    videoShowListener.onVideoPlaying();
                }
            }

            @Override
            public void onVideoProgressChanged(float currentPosition, float totalDuration) {

            }

            // The reward is decided here, not at close. Only a placement known to
            // AdPlacementManager with ad type 3 sets rewardGranted, so closing before the video
            // finishes pays nothing.
            @Override
            public void onVideoFinished(String url, float totalDuration, Bitmap frame) {
                videoFinished = true;

                PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(getCurrentAd().getPlacementId());

                if (placementEntity != null && placementEntity.getAdType() == 3) {
                    rewardGranted = true;
                }

                if (videoShowListener != null) {
                    videoShowListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPaused(String url, float pausedPosition) {
            }

            @Override
            public void onVideoError(int errorCode, String message) {
                if (videoShowListener != null) {
                    videoShowListener.onVideoError(errorCode,message);
                }
            }

        });
    }

    /**
     * Registers a listener for this placement on the rewarded context before calling loadAdDetail,
     * so it is in place when the load reports back. Failures go only to the load listener, never
     * to placementListener.
     */
    public void loadAd(String placementID, OnVideoLoadListener loadListener) {
        RewardedContext mContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");

        mContext.setAdLoadListener(placementID, new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd videoAd) {
                if (placementListener != null) {
                    LogUtils.e("NoxVideoController", "fullscreenloadsucces change");
                    // Every successful load reports the placement as available, before the load
                    // listener hears of it. closeAdContainer reports it unavailable again.
                    placementListener.onVideoPlacementAvailableListener(videoAd.getPlacementId(), true);
                }
                if (loadListener != null) {
                    loadListener.onLoadSuccess(videoAd);
                }
            }

            @Override
            public void loadFailed(int errorCode, String errorMessage) {
                if (loadListener != null) {
                    loadListener.onLoadFailed(errorCode, errorMessage);
                }
            }
        });

        mContext.loadAdDetail(placementID, false, true);
    }

    /**
     * Does the same listener registration and loadAdDetail call as loadAd, with the same
     * arguments.
     */
    public void reloadAd(String placementID, OnVideoLoadListener loadListener) {
        RewardedContext mContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");

        mContext.setAdLoadListener(placementID, new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd videoAd) {
                if (placementListener != null) {
                    LogUtils.e("NoxVideoController", "fullscreenloadsucces change");
                    placementListener.onVideoPlacementAvailableListener(videoAd.getPlacementId(), true);
                }
                if (loadListener != null) {
                    loadListener.onLoadSuccess(videoAd);
                }
            }

            @Override
            public void loadFailed(int errorCode, String errorMessage) {
                if (loadListener != null) {
                    loadListener.onLoadFailed(errorCode, errorMessage);
                }
            }
        });

        mContext.loadAdDetail(placementID, false, true);
    }

    /**
     * A null ad is reported to the adapter listener as error 2002 with its localized message, and
     * nothing starts. Otherwise mode 0 is stored and AdShowActivity starts in a new task, which
     * lets a non-Activity context launch it.
     */
    public void showAd(Context context, final VideoAd ad) {
        currentAd = ad;

        if (currentAd == null) {
            if (videoShowListener != null) {
                videoShowListener.onVideoError(2002,
                        AiadMessage.getMsg(context, 2002));
            }
            return;
        }

        showMode = 0;

        // Orientation is read from the caller's context now, before the activity exists.
        screenOrientation = resolveOrientation(context);

        Intent intent = new Intent(context, AdShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Works like showAd but stores mode 1 and starts the activity without FLAG_ACTIVITY_NEW_TASK,
     * so the context is expected to be an Activity.
     */
    public void showAdInMode(Context context, final VideoAd ad) {
        currentAd = ad;

        if (currentAd == null) {
            if (videoShowListener != null) {
                videoShowListener.onVideoError(2002,
                        AiadMessage.getMsg(context, 2002));
            }
            return;
        }

        showMode = 1;

        screenOrientation = resolveOrientation(context);

        Intent intent = new Intent(context, AdShowActivity.class);
        context.startActivity(intent);
    }

    /**
     * Get orientation of video ad
     * 0: Landscape
     * 1: Portrait
     */
    public int resolveOrientation(Context mActivity) {
        // Only an exact portrait configuration gives 1; landscape, square and undefined all stay
        // 0. For example, ORIENTATION_PORTRAIT gives 1 and ORIENTATION_UNDEFINED gives 0.
        int screenOrientation = 0;
        int activityOrientation = 0;
        activityOrientation = mActivity.getResources().getConfiguration().orientation;
        if (activityOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (activityOrientation == Configuration.ORIENTATION_PORTRAIT) {
                screenOrientation = 1;
            }
        }

        return screenOrientation;
    }

    public VideoAd getCurrentAd() {
        return currentAd;
    }

    /**
     * Closes the show in a set order: finish the activity, tell the adapter of the close, pay any
     * earned reward, reset the placement's state, report it unavailable, then track a finish-close
     * if playback had ended.
     */
    public void closeAdContainer() {
        if (showActivity != null) {
            showActivity.finish();
        }

        if (videoShowListener != null) {
            videoShowListener.onVideoClose();
        }

        if (rewardGranted) {

            if (videoShowListener != null) {
                // The reward amount is sent as a string together with the placement id; for
                // example, an amount of 50 becomes "50".
                PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(getCurrentAd().getPlacementId());
                int amount = placementEntity.getRewardAmount();
                videoShowListener.onVideoRewarded(String.valueOf(amount), getCurrentAd().getPlacementId());
            }

            // The server callback runs even when no adapter listener is set. rewardGranted is
            // cleared after it, so a second close does not pay again.
            RewardedContext mContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
            mContext.invokeServerCallback(getCurrentAd().getPlacementId(),getCurrentAd());

            rewardGranted = false;
        }

        // Ad types 3 and 1 each reset a different placement state to 0; any other type resets
        // neither.
        if (getCurrentAd().getAdType() == 3) {
            AdPlacementManager.getInstance().setRewardedState(getCurrentAd().getPlacementId(), 0);
        }

        if (getCurrentAd().getAdType() == 1) {
            AdPlacementManager.getInstance().setVideoState(getCurrentAd().getPlacementId(), 0);
        }

        if (placementListener != null) {
            placementListener.onVideoPlacementAvailableListener(getCurrentAd().getPlacementId(), false);
        }
        LogUtils.e("NoxVideoController", "closeAdContainer---available---placementId:" + getCurrentAd().getPlacementId() + "---available:false");

        if (videoFinished) {
            SALogTracker.getInstance().trackVideoEvent(getCurrentAd().getPlacementId(),
                    "ad_finish_close");
        }
    }

    /**
     * Tells the adapter listener, reports the click, then opens the ad's URL through the rewarded
     * context.
     */
    public void handleClick() {
        if (videoShowListener != null) {
            videoShowListener.onVideoClick();
        }
        Telnono.getInstance().adClick(getCurrentAd());

        RewardedContext mContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        mContext.openUrl(getCurrentAd());
    }

    /**
     * Works like handleClick but also tracks a "banner_click" event before opening the URL.
     */
    public void handleBannerClick() {
        if (videoShowListener != null) {
            videoShowListener.onVideoClick();
        }

        Telnono.getInstance().adClick(getCurrentAd());

        SALogTracker.getInstance().trackVideoEvent(getCurrentAd().getPlacementId(),
                "banner_click");
        RewardedContext mContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        mContext.openUrl(getCurrentAd());
    }

    public int getShowMode() {
        return showMode;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Uses the stored orientation. With no current ad, a null entity is passed and nothing is
     * sent.
     */
    public void reportEvent(String event) {
        reportEvent(getCurrentAd() == null ? null : getCurrentAd().getEntity(), screenOrientation, event);
    }

    /**
     * Maps a tracker event name to the entity's URL list and reports that list. With no entity,
     * nothing is sent. Unknown names are only logged. InterstitialActivity passes its own ad's
     * entity and orientation.
     */
    public void reportEvent(VideoAdEntity entity, int screenOrientation, String event) {
        LogUtils.e("NoxVideoController", "reportEvent---" + event + "===call time:" + System.currentTimeMillis());

        if (entity == null) {
            return;
        }

        switch (event) {
            case "creativeView":
                LogUtils.e("NoxVideoController", "report point:" + entity.getCreativeViewPoint());
                ActionLogReporter.getInstance().reportActionUrls(entity.getCreativeViewPoint());
                break;

            case "start":
                LogUtils.e("NoxVideoController", "report point:" + entity.getStartPoint());
                ActionLogReporter.getInstance().reportActionUrls(entity.getStartPoint());
                break;

            case "firstQuartile":
                LogUtils.e("NoxVideoController", "report point:" + entity.getFirstQuartilePoint());
                ActionLogReporter.getInstance().reportActionUrls(entity.getFirstQuartilePoint());
                break;

            case "midpoint":
                LogUtils.e("NoxVideoController", "report point:" + entity.getMidPoint());
                ActionLogReporter.getInstance().reportActionUrls(entity.getMidPoint());
                break;


            case "thirdQuartile":
                LogUtils.e("NoxVideoController", "report point:" + entity.getThirdQuartilePoint());
                ActionLogReporter.getInstance().reportActionUrls(entity.getThirdQuartilePoint());
                break;

            case "complete":
                LogUtils.e("NoxVideoController", "report point:" + entity.getCompletePoint());
                ActionLogReporter.getInstance().reportActionUrls(entity.getCompletePoint());
                break;

            case "close":
                LogUtils.e("NoxVideoController", "report point:" + entity.getClosePoint());
                ActionLogReporter.getInstance().reportActionUrls(entity.getClosePoint());
                break;

            case "skip":
                LogUtils.e("NoxVideoController", "report point:" + entity.getSkipPoint());
                ActionLogReporter.getInstance().reportActionUrls(entity.getSkipPoint());
                break;

            case "creativeEndCardView":
                // Orientation 0 picks the landscape end-card list; any other value, not only 1,
                // picks the portrait list.
                if (screenOrientation == 0) {
                    LogUtils.e("NoxVideoController", "report point:" + entity.getEndCardSrcLandscapeCreatePoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getEndCardSrcLandscapeCreatePoint());
                } else {
                    LogUtils.e("NoxVideoController", "report point:" + entity.getEndCardSrcPortraitCreatePoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getEndCardSrcPortraitCreatePoint());
                }

                break;
            case "mute":
                LogUtils.e("NoxVideoController", "report point:" + entity.getMutePoint());
                ActionLogReporter.getInstance().reportActionUrls(entity.getMutePoint());
                break;

            case "unmute":
                LogUtils.e("NoxVideoController", "report point:" + entity.getUnmutePoint());
                ActionLogReporter.getInstance().reportActionUrls(entity.getUnmutePoint());
                break;
        }
    }

    /**
     * Clears the per-show state and the adapter listener so the next show starts fresh.
     * placementListener is kept, so availability reports continue across shows.
     */
    public void reset() {
        currentAd = null;
        showActivity = null;
        videoShowListener = null;
        rewardGranted = false;
        videoFinished = false;
        showMode = 0;
        screenOrientation = 0;
    }
}
