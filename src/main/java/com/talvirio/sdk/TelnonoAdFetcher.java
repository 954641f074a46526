/*
 * Collects ad request settings on a chained builder and turns each fetch call into a three-stage
 * flow: an initialization check, a config load through AdFetcherDispatcher, and then the ad load
 * for that format. Setter methods store placement ids and sizes in instance fields that later
 * fetch calls read, so the setters must run before the matching fetch. Each fetch wraps the
 * caller's listener in its own listener, which forwards the result first and then records a
 * FirebaseLog step event. Failures before the ad load are reported to the caller's listener with
 * code -1 or 1 and a short message. These failures are an uninitialized SDK, a failed config load
 * or a thrown exception. Every method returns this, so calls can be chained after build().
 */
package com.talvirio.sdk;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.AdBannerListener;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.RequestBannerListener;
import com.talvirio.sdk.export.listener.RequestNativeListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;
import com.talvirio.sdk.export.listener.RequestVideoListener;
import com.talvirio.sdk.other.FirebaseLog;

import java.util.ArrayList;
import java.util.List;

public class TelnonoAdFetcher {
    /**
     * Holds the builder most recently created by build(); each build() call overwrites it with the
     * new instance.
     */
    private static TelnonoAdFetcher sharedInstance = null;
    /**
     * Set by videoPlacement() and read by fetchVideo and fetchTemplateVideo, including inside
     * their config callbacks, so it must be set before either fetch is called.
     */
    private String videoPlacementId;
    /**
     * Ordered placement ids for the list-based native fetches; nativePlacement() replaces the
     * whole list, and it stays null until that method is called.
     */
    private List<String> nativePlacementIds;
    /**
     * Used only by the fetchBanner overload that takes a view; the other overload takes its
     * placement id as an argument and ignores this field.
     */
    private String bannerPlacementId;
    /**
     * Size sent with video loads; fetchVideo and fetchTemplateVideo set it back to null before
     * returning, so one videoSize() call normally applies to one fetch.
     */
    private AdSize videoSize;
    /**
     * Size for native loads; the list-based native fetches clear it on return, while
     * fetchTemplateNative and fetchCustomNative leave it set for later calls.
     */
    private AdSize nativeSize;
    /**
     * Size for both banner overloads; no fetch clears it, so it carries over to every later banner
     * fetch on this builder.
     */
    private AdSize bannerSize;

    /**
     * Creates a fresh builder whose instance fields all start null, so ids and sizes from an
     * earlier builder do not carry over to it.
     */
    public static TelnonoAdFetcher build() {
        sharedInstance = new TelnonoAdFetcher();
        return sharedInstance;
    }

    /**
     * Replaces any earlier video size with a new AdSize holding the given width and height; no
     * range check is made here, so zero or negative values pass straight through.
     */
    public TelnonoAdFetcher videoSize(int width, int height) {
        videoSize = new AdSize();
        videoSize.setWidth(width);
        videoSize.setHeight(height);
        return this;
    }

    /**
     * Same as videoSize but for native loads; the new AdSize replaces the old one rather than
     * updating it.
     */
    public TelnonoAdFetcher nativeSize(int width, int height) {
        nativeSize = new AdSize();
        nativeSize.setWidth(width);
        nativeSize.setHeight(height);
        return this;
    }

    /**
     * Width-and-height form; it discards a fixed size set by bannerSize(int), since a new AdSize
     * object replaces the old one.
     */
    public TelnonoAdFetcher bannerSize(int width, int height) {
        bannerSize = new AdSize();
        bannerSize.setWidth(width);
        bannerSize.setHeight(height);
        return this;
    }

    /**
     * Fixed-size form: stores only the size id in a new AdSize, dropping any width and height set
     * earlier by the other overload.
     */
    public TelnonoAdFetcher bannerSize(int sizeId) {
        bannerSize = new AdSize();
        bannerSize.setFixedSize(sizeId);
        return this;
    }

    /**
     * Stores the id used by fetchVideo and fetchTemplateVideo; null is accepted and passed on to
     * logging and the config load.
     */
    public TelnonoAdFetcher videoPlacement(String placementId) {
        this.videoPlacementId = placementId;
        return this;
    }

    /**
     * Copies the varargs into a new list in argument order, replacing any earlier list. Calling it
     * with no arguments leaves an empty list, not null, and duplicate ids are kept, so
     * nativePlacement("a", "a", "b") yields a list of three entries.
     */
    public TelnonoAdFetcher nativePlacement(String... placementId) {
        nativePlacementIds = new ArrayList<>();
        for (int i = 0; i < placementId.length; i++) {
            nativePlacementIds.add(placementId[i]);
        }
        return this;
    }

    /**
     * Stores the id read only by fetchBanner(NoxBannerView, AdBannerListener).
     */
    public TelnonoAdFetcher bannerPlacement(String bannerPlacement) {
        this.bannerPlacementId = bannerPlacement;
        return this;
    }

    /**
     * Fetches a banner for the id given here, not the bannerPlacementId field, using the
     * bannerSize field. Every outcome reaches listener.onRequestFinish with a NoxEvent, and the
     * banner is null on each locally detected failure.
     */
    public TelnonoAdFetcher fetchBanner(String bannerPlacementId, RequestBannerListener listener) {
        try {
            // Records the fetch call before the init check, so a call that fails at once is still
            // logged.
            FirebaseLog.getInstance().trackSDKFetchCallEvent(bannerPlacementId, 4);
            if (!isInitialized()) {
                if (listener != null) {
                    // An uninitialized SDK ends the call here with code -1, before any config
                    // load.
                    NoxEvent noxEvent = createErrorEvent(-1, "not init");
                    listener.onRequestFinish(noxEvent, null);
                }
                return this;
            }
            // Captured by the anonymous callbacks below, which need a final local.
            final String placementId = bannerPlacementId;
            // The ad load starts only from onSuccess, so no banner is requested until this
            // placement's config has loaded.
            AdFetcherDispatcher.getInstance().loadConfig(placementId, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", placementId);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", placementId);
                    // bannerSize is read when this callback runs, not when fetchBanner was called.
                    AdFetcherDispatcher.getInstance().loadBanner(bannerSize, placementId, new RequestBannerListener() {
                        @Override
                        public void onRequestFinish(NoxEvent noxEvent, AiadBanner ad) {
                            // The caller is told first, then the outcome is logged.
                            if (listener != null) {
                                listener.onRequestFinish(noxEvent, ad);
                            }
                            // Code 0 counts as success; any other code is logged as a failure
                            // along with its code and message. getCode() is called on noxEvent, so
                            // the dispatcher must pass a non-null event.
                            if (noxEvent.getCode() == 0) {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", placementId);
                            } else {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_fail", placementId, noxEvent.getCode(), noxEvent.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    // A config failure logs a config event only; no request start or request
                    // failure step is logged, and the caller gets code -1.
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", placementId);
                    if (listener != null) {
                        NoxEvent noxEvent = createErrorEvent(-1, "get config error");
                        listener.onRequestFinish(noxEvent, null);
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown on this thread inside the try block, such as from logging,
            // the init check or the dispatcher; a callback that runs after this method returns
            // falls outside this catch.
            if (listener != null) {
                NoxEvent noxEvent = createErrorEvent(-1, "sdk inner error");
                listener.onRequestFinish(noxEvent, null);
            }
        }
        return this;
    }

    /**
     * Loads a banner straight into bannerView using the bannerPlacementId field, so
     * bannerPlacement() must run first. Results and errors arrive through AdBannerListener methods
     * rather than a NoxEvent.
     */
    public TelnonoAdFetcher fetchBanner(NoxBannerView bannerView, AdBannerListener listener) {
        try {
            // Logs the field value, which is null if bannerPlacement() was never called on this
            // builder.
            FirebaseLog.getInstance().trackSDKFetchCallEvent(bannerPlacementId, 4);
            if (!isInitialized()) {
                if (listener != null) {
                    listener.onAdError(-1, "not init");
                }
                return this;
            }
            // Field reads here and in the callbacks see the field's value at the moment each line
            // runs.
            AdFetcherDispatcher.getInstance().loadConfig(bannerPlacementId, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", bannerPlacementId);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", bannerPlacementId);
                    // The wrapper forwards all four listener events and logs a matching step for
                    // each, so impressions and clicks are tracked as well as the load result.
                    AdFetcherDispatcher.getInstance().loadBannerIntoView(bannerSize, bannerPlacementId, bannerView, new AdBannerListener() {
                        @Override
                        public void onAdLoaded(AiadBanner banner) {
                            if (listener != null) {
                                listener.onAdLoaded(banner);
                            }
                            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", bannerPlacementId);
                        }

                        @Override
                        public void onAdError(int errorCode, String errorMsg) {
                            if (listener != null) {
                                listener.onAdError(errorCode, errorMsg);
                            }
                            // Errors from this load are logged under a request_error step name,
                            // unlike the request_fail name used by the NoxEvent-based fetches.
                            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_error", bannerPlacementId, errorCode, errorMsg);
                        }

                        @Override
                        public void onAdImpression() {
                            if (listener != null) {
                                listener.onAdImpression();
                            }
                            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_impression", bannerPlacementId);
                        }

                        @Override
                        public void onAdClick() {
                            if (listener != null) {
                                listener.onAdClick();
                            }
                            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_click", bannerPlacementId);
                        }
                    });
                }

                @Override
                public void onFailed() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", bannerPlacementId);
                    if (listener != null) {
                        // The config failure reaches onAdError with code -1, the same shape as
                        // load errors.
                        listener.onAdError(-1, "get config error");
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdError(-1, "sdk inner error");
            }
        }
        return this;
    }

    /**
     * Loads a rewarded ad through loadRewardedAd for the videoPlacementId field with the videoSize
     * field; both should be set on this builder before the call.
     */
    @Deprecated
    public TelnonoAdFetcher fetchVideo(RequestVideoListener listener) {
        try {
            FirebaseLog.getInstance().trackSDKFetchCallEvent(videoPlacementId, 1);
            if (!isInitialized()) {
                if (listener != null) {
                    // The not-init case here reports code 1, while the config and exception
                    // failures below report -1.
                    NoxEvent noxEvent = createErrorEvent(1, "not init");
                    listener.onRequestFinish(noxEvent, null);
                }
                return this;
            }
            AdFetcherDispatcher.getInstance().loadConfig(videoPlacementId, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", videoPlacementId);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", videoPlacementId);
                    AdFetcherDispatcher.getInstance().loadRewardedAd(videoSize, videoPlacementId, new RequestVideoListener() {
                        @Override
                        public void onRequestFinish(NoxEvent noxEvent, AiadVideo ad) {
                            if (listener != null) {
                                listener.onRequestFinish(noxEvent, ad);
                            }
                            // As in the banner fetch, code 0 is success and anything else is
                            // logged with its code and message.
                            if (noxEvent.getCode() == 0) {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", videoPlacementId);
                            } else {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_fail", videoPlacementId, noxEvent.getCode(), noxEvent.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", videoPlacementId);
                    if (listener != null) {
                        NoxEvent noxEvent = createErrorEvent(-1, "get config error");
                        listener.onRequestFinish(noxEvent, null);
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                NoxEvent noxEvent = createErrorEvent(-1, "sdk inner error");
                listener.onRequestFinish(noxEvent, null);
            }
        }
        // Runs on every path that reaches the end, including after the catch, but the early
        // not-init return skips it and leaves videoSize set.
        videoSize = null;
        return this;
    }

    /**
     * Loads native ads for the whole nativePlacementIds list at once through loadConfigList and
     * loadNative; results come back as a List of AiadNative.
     */
    @Deprecated
    public TelnonoAdFetcher fetchNative(RequestNativeListener listener) {
        try {
            // The whole list is handed to the logger; without a prior nativePlacement() call it is
            // null.
            FirebaseLog.getInstance().trackSDKFetchCallEvent(nativePlacementIds, 2);
            if (!isInitialized()) {
                if (listener != null) {
                    NoxEvent noxEvent = createErrorEvent(1, "not init");
                    listener.onRequestFinish(noxEvent, null);
                }
                return this;
            }
            // Configs for the listed ids are loaded before the native request, and a single
            // callback object receives the outcome for the list.
            AdFetcherDispatcher.getInstance().loadConfigList(nativePlacementIds, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", nativePlacementIds);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", nativePlacementIds);
                    // nativeSize is read here when the callback runs.
                    AdFetcherDispatcher.getInstance().loadNative(nativeSize, nativePlacementIds, new RequestNativeListener() {
                        @Override
                        public void onRequestFinish(NoxEvent noxEvent, List<AiadNative> ad) {
                            if (listener != null) {
                                listener.onRequestFinish(noxEvent, ad);
                            }
                            if (noxEvent.getCode() == 0) {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", nativePlacementIds);
                            } else {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_fail", nativePlacementIds, noxEvent.getCode(), noxEvent.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", nativePlacementIds);
                    if (listener != null) {
                        NoxEvent noxEvent = createErrorEvent(-1, "get config error");
                        listener.onRequestFinish(noxEvent, null);
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                NoxEvent noxEvent = createErrorEvent(-1, "sdk inner error");
                listener.onRequestFinish(noxEvent, null);
            }
        }
        // Cleared as in fetchVideo; the not-init return skips this line too.
        nativeSize = null;
        return this;
    }

    /**
     * Same flow as fetchVideo, but loads through loadTemplateVideo.
     */
    public TelnonoAdFetcher fetchTemplateVideo(RequestVideoListener listener) {
        try {
            FirebaseLog.getInstance().trackSDKFetchCallEvent(videoPlacementId, 1);
            if (!isInitialized()) {
                if (listener != null) {
                    NoxEvent noxEvent = createErrorEvent(1, "not init");
                    listener.onRequestFinish(noxEvent, null);
                }
                return this;
            }
            AdFetcherDispatcher.getInstance().loadConfig(videoPlacementId, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", videoPlacementId);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", videoPlacementId);
                    AdFetcherDispatcher.getInstance().loadTemplateVideo(videoSize, videoPlacementId, new RequestVideoListener() {
                        @Override
                        public void onRequestFinish(NoxEvent noxEvent, AiadVideo ad) {
                            if (listener != null) {
                                listener.onRequestFinish(noxEvent, ad);
                            }
                            if (noxEvent.getCode() == 0) {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", videoPlacementId);
                            } else {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_fail", videoPlacementId, noxEvent.getCode(), noxEvent.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", videoPlacementId);
                    if (listener != null) {
                        NoxEvent noxEvent = createErrorEvent(-1, "get config error");
                        listener.onRequestFinish(noxEvent, null);
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                NoxEvent noxEvent = createErrorEvent(-1, "sdk inner error");
                listener.onRequestFinish(noxEvent, null);
            }
        }
        // Cleared here as well, so the next video fetch needs videoSize() called again to send a
        // size.
        videoSize = null;
        return this;
    }

    /**
     * Delegates with popularGameMode set to false; the overload's return value is not used, and
     * both return this.
     */
    public TelnonoAdFetcher fetchMultiTemplateNative(int templateType, RequestNativeListener listener) {

        fetchMultiTemplateNative(false, templateType, listener);

        return this;
    }

    /**
     * List-based native fetch with a caller-chosen template type; popularGameMode goes as the last
     * argument to loadMultiTemplateNative.
     */
    public TelnonoAdFetcher fetchMultiTemplateNative(final boolean popularGameMode, final int templateType, RequestNativeListener listener) {

        try {
            // Uses the same fixed number as the other native fetches.
            FirebaseLog.getInstance().trackSDKFetchCallEvent(nativePlacementIds, 2);
            if (!isInitialized()) {
                if (listener != null) {
                    NoxEvent noxEvent = createErrorEvent(1, "not init");
                    listener.onRequestFinish(noxEvent, null);
                }
                return this;
            }
            AdFetcherDispatcher.getInstance().loadConfigList(nativePlacementIds, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", nativePlacementIds);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", nativePlacementIds);
                    // templateType and popularGameMode are passed straight through; templateType is
                    // not checked here.
                    AdFetcherDispatcher.getInstance().loadMultiTemplateNative(templateType, nativeSize, nativePlacementIds, new RequestNativeListener() {
                        @Override
                        public void onRequestFinish(NoxEvent noxEvent, List<AiadNative> ad) {
                            if (listener != null) {
                                listener.onRequestFinish(noxEvent, ad);
                            }
                            if (noxEvent.getCode() == 0) {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", nativePlacementIds);
                            } else {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_fail", nativePlacementIds, noxEvent.getCode(), noxEvent.getMessage());
                            }
                        }
                    }, popularGameMode);
                }

                @Override
                public void onFailed() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", nativePlacementIds);
                    if (listener != null) {
                        NoxEvent noxEvent = createErrorEvent(-1, "get config error");
                        listener.onRequestFinish(noxEvent, null);
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                NoxEvent noxEvent = createErrorEvent(-1, "sdk inner error");
                listener.onRequestFinish(noxEvent, null);
            }
        }
        // Also runs for the two-argument overload, since it delegates here, so nativeSize is
        // cleared either way.
        nativeSize = null;
        return this;
    }

    /**
     * Takes its placement id as a parameter and passes no builder size to loadFullScreenVideo.
     */
    public TelnonoAdFetcher fetchFullScreenVideo(String placementId, OnVideoLoadListener loadListener) {
        try {
            // Logged with the same fixed number as the video fetches that read the builder fields.
            FirebaseLog.getInstance().trackSDKFetchCallEvent(placementId, 1);
            if (!isInitialized()) {
                if (loadListener != null) {
                    loadListener.onLoadFailed(-1, "not init");
                }
                return this;
            }
            final String finalPlacementId = placementId;
            AdFetcherDispatcher.getInstance().loadConfig(placementId, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", finalPlacementId);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", finalPlacementId);
                    // No size argument: this path neither reads nor clears the videoSize field.
                    AdFetcherDispatcher.getInstance().loadFullScreenVideo(finalPlacementId, new OnVideoLoadListener() {
                        @Override
                        public void onLoadSuccess(AiadVideo video) {
                            if (loadListener != null) {
                                loadListener.onLoadSuccess(video);
                            }
                            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", finalPlacementId);
                        }

                        @Override
                        public void onLoadFailed(int errCode, String errMsg) {
                            if (loadListener != null) {
                                loadListener.onLoadFailed(errCode, errMsg);
                            }
                            // Only the step name and id are logged for this failure; errCode and
                            // errMsg reach the caller but not the log.
                            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_fail", finalPlacementId);
                        }
                    });
                }

                @Override
                public void onFailed() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", finalPlacementId);
                    if (loadListener != null) {
                        loadListener.onLoadFailed(-1, "get config error");
                    }
                }
            });
        } catch (Exception e) {
            if (loadListener != null) {
                loadListener.onLoadFailed(-1, "sdk inner error");
            }
        }
        return this;
    }

    /**
     * Same flow as fetchFullScreenVideo, but loads through loadRewardedVideo and logs the call
     * with its own fixed number.
     */
    public TelnonoAdFetcher fetchRewardedVideo(String placementId, OnVideoLoadListener loadListener) {
        try {
            FirebaseLog.getInstance().trackSDKFetchCallEvent(placementId, 3);
            if (!isInitialized()) {
                if (loadListener != null) {
                    loadListener.onLoadFailed(-1, "not init");
                }
                return this;
            }
            final String finalPlacementId = placementId;
            // Config for this id must load before loadRewardedVideo runs, as in the other fetches.
            AdFetcherDispatcher.getInstance().loadConfig(placementId, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", finalPlacementId);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", finalPlacementId);
                    AdFetcherDispatcher.getInstance().loadRewardedVideo(finalPlacementId, new OnVideoLoadListener() {
                        @Override
                        public void onLoadSuccess(AiadVideo video) {
                            if (loadListener != null) {
                                loadListener.onLoadSuccess(video);
                            }
                            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", finalPlacementId);
                        }

                        @Override
                        public void onLoadFailed(int errCode, String errMsg) {
                            if (loadListener != null) {
                                loadListener.onLoadFailed(errCode, errMsg);
                            }
                            // As in fetchFullScreenVideo, this failure log omits the error code
                            // and message.
                            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_fail", finalPlacementId);
                        }
                    });
                }

                @Override
                public void onFailed() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", finalPlacementId);
                    if (loadListener != null) {
                        loadListener.onLoadFailed(-1, "get config error");
                    }
                }
            });
        } catch (Exception e) {
            if (loadListener != null) {
                loadListener.onLoadFailed(-1, "sdk inner error");
            }
        }
        return this;
    }

    /**
     * Fetches an interstitial for the given id with no size. Unlike the video fetches that take an
     * id, a load failure is logged with its code and message.
     */
    public TelnonoAdFetcher fetchInterstitial(String placementId, OnInterstitialLoadListener loadListener) {
        try {
            FirebaseLog.getInstance().trackSDKFetchCallEvent(placementId, 5);
            if (!isInitialized()) {
                if (loadListener != null) {
                    loadListener.onInterstitialLoadFailed(-1, "not init");
                }
                return this;
            }
            final String finalPlacementId = placementId;
            AdFetcherDispatcher.getInstance().loadConfig(placementId, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", finalPlacementId);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", finalPlacementId);
                    // The wrapper forwards success or failure to loadListener before logging the
                    // step.
                    AdFetcherDispatcher.getInstance().loadInterstitial(finalPlacementId, new OnInterstitialLoadListener() {
                        @Override
                        public void onInterstitialLoadSuccess(AiadInterstitial interstitial) {
                            if (loadListener != null) {
                                loadListener.onInterstitialLoadSuccess(interstitial);
                            }
                            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", finalPlacementId);
                        }

                        @Override
                        public void onInterstitialLoadFailed(int errCode, String errMsg) {
                            if (loadListener != null) {
                                loadListener.onInterstitialLoadFailed(errCode, errMsg);
                            }
                            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_fail", finalPlacementId, errCode, errMsg);
                        }
                    });
                }

                @Override
                public void onFailed() {
                    // Config failure reports -1 through onInterstitialLoadFailed, like the
                    // not-init and exception paths.
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", finalPlacementId);
                    if (loadListener != null) {
                        loadListener.onInterstitialLoadFailed(-1, "get config error");
                    }
                }
            });
        } catch (Exception e) {
            if (loadListener != null) {
                loadListener.onInterstitialLoadFailed(-1, "sdk inner error");
            }
        }
        return this;
    }

    /**
     * Fetches one native ad for the given id with the given template id and the nativeSize field,
     * which this method leaves in place for later fetches; the nativePlacementIds list is not
     * used.
     */
    public TelnonoAdFetcher fetchTemplateNative(String placementId, int templateId, RequestTemplateNativeListener listener) {
        try {
            FirebaseLog.getInstance().trackSDKFetchCallEvent(placementId, 2);
            if (!isInitialized()) {
                if (listener != null) {
                    // Not-init reports code 1 here, as in the other NoxEvent-based native and
                    // video fetches.
                    NoxEvent noxEvent = createErrorEvent(1, "not init");
                    listener.onRequestFinish(noxEvent, null);
                }
                return this;
            }
            final String finalPlacementId = placementId;
            AdFetcherDispatcher.getInstance().loadConfig(placementId, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", finalPlacementId);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", finalPlacementId);
                    // templateId is passed through unchecked, and a single AiadNative comes back
                    // rather than a list.
                    AdFetcherDispatcher.getInstance().loadTemplateNative(templateId, nativeSize, finalPlacementId, new RequestTemplateNativeListener() {
                        @Override
                        public void onRequestFinish(NoxEvent noxEvent, AiadNative ad) {
                            if (listener != null) {
                                listener.onRequestFinish(noxEvent, ad);
                            }
                            // Code 0 is success; any other code is logged with its code and
                            // message.
                            if(noxEvent.getCode() == 0) {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", finalPlacementId);
                            }  else {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_fail", finalPlacementId, noxEvent.getCode(), noxEvent.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", finalPlacementId);
                    if (listener != null) {
                        NoxEvent noxEvent = createErrorEvent(-1, "get config error");
                        listener.onRequestFinish(noxEvent, null);
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                NoxEvent noxEvent = createErrorEvent(-1, "sdk inner error");
                listener.onRequestFinish(noxEvent, null);
            }
        }
        return this;
    }

    /**
     * Single native fetch by id, with no template choice from the caller; the result comes through
     * the same RequestTemplateNativeListener shape as fetchTemplateNative.
     */
    public TelnonoAdFetcher fetchCustomNative(String placementId, RequestTemplateNativeListener listener) {
        try {
            FirebaseLog.getInstance().trackSDKFetchCallEvent(placementId, 2);
            if (!isInitialized()) {
                if (listener != null) {
                    NoxEvent noxEvent = createErrorEvent(1, "not init");
                    listener.onRequestFinish(noxEvent, null);
                }
                return this;
            }
            final String finalPlacementId = placementId;
            AdFetcherDispatcher.getInstance().loadConfig(placementId, new AdFetcherDispatcher.LoadCallback() {
                @Override
                public void onSuccess() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_success", finalPlacementId);
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_start", finalPlacementId);
                    // Same loader as fetchTemplateNative, with the custom type in place of a
                    // caller-chosen template id.
                    AdFetcherDispatcher.getInstance().loadTemplateNative(NativeAd.NATIVE_TYPE_CUSTOM, nativeSize, finalPlacementId, new RequestTemplateNativeListener() {
                        @Override
                        public void onRequestFinish(NoxEvent noxEvent, AiadNative ad) {
                            if (listener != null) {
                                listener.onRequestFinish(noxEvent, ad);
                            }
                            if(noxEvent.getCode() == 0) {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_success", finalPlacementId);
                            }  else {
                                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_fail", finalPlacementId, noxEvent.getCode(), noxEvent.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_fail", finalPlacementId);
                    if (listener != null) {
                        NoxEvent noxEvent = createErrorEvent(-1, "get config error");
                        listener.onRequestFinish(noxEvent, null);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown on this thread during the fetch end here with code -1.
            if (listener != null) {
                NoxEvent noxEvent = createErrorEvent(-1, "sdk inner error");
                listener.onRequestFinish(noxEvent, null);
            }
        }
        return this;
    }

    /**
     * Builds the NoxEvent for each locally made failure: not init, config error and inner error.
     */
    private NoxEvent createErrorEvent(int code, String message) {
        NoxEvent event = new NoxEvent();
        event.setCode(code);
        event.setMessage(message);
        return event;
    }

    /**
     * Looks up the context registered under the aiad_main_context key; a missing context, or one
     * whose isInit() is false, counts as not initialized and logs an init-status event on every
     * such call.
     */
    private boolean isInitialized() {
        // The cast throws ClassCastException if another type is registered under this key; every
        // fetch calls this inside its try block, so that case ends as sdk inner error.
        MainContext mainNoxContext = (MainContext)ContextProxy.getNoxContext("aiad_main_context");
        if(mainNoxContext == null || !mainNoxContext.isInit()) {
            FirebaseLog.getInstance().trackSDKInitEvent("init_status_no_init");
            return false;
        }
        return true;
    }
}
