/*
 * Acts as one process-wide front for an AdSdkApi agent, forwarding ad availability checks, show
 * requests, listener registration and event reports to it. Only init creates the agent, so any
 * call made before init returns false or does nothing. Options are held apart from the agent and
 * can be set at any time. Some forwarding methods catch and discard every exception, while the
 * rest let exceptions from the agent propagate.
 */
package com.talvirio.sdk;

import android.content.Context;

import com.talvirio.sdk.ads.configration.TelnonoOptions;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;
import com.talvirio.sdk.export.listener.OnWaitListener;

public class Telnono {

	/**
	 * Created lazily on the first getInstance call; every later call returns this same object.
	 */
	private static Telnono instance;

	public static Telnono getInstance() {
		if (instance == null)
			instance = new Telnono();
		return instance;
	}

	/**
	 * Stays null until init runs; the null checks in every other method depend on this.
	 */
	private AdSdkApi talvirioAgent = null;
	private TelnonoOptions telnonoOptions;

	public void setTelnonoOptions(TelnonoOptions telnonoOptions) {
		this.telnonoOptions = telnonoOptions;
	}

	/**
	 * When no options were set, builds a fresh default object on each call without storing it, so
	 * changes made to the returned object are not kept.
	 */
	public TelnonoOptions getTelnonoOptions() {
		if (telnonoOptions == null)
			return new TelnonoOptions.Builder().build();
		return telnonoOptions;
	}

	/**
	 * Initializes the SDK.
	 *
	 * @param context   application context
	 * @param appid     application ID
	 * @param appSecret application secret key
	 */
	public void init(Context context, String appid, String appSecret) {
		// The agent is assigned before init2 runs, so even if init2 throws, later calls see a
		// non-null agent and defer to its own checks.
		talvirioAgent = AdSdkImpl.getInstance(context);
		talvirioAgent.init2(appid, appSecret);
	}

	/**
	 * False before init; afterwards the answer comes only from the agent's isReady.
	 */
	public boolean isSDKAvailable() {
		if (talvirioAgent == null) {
			return false;
		} else {
			return talvirioAgent.isReady();
		}
	}

	/**
	 * Determines if there is a rewarded video for the given advertisement ID
	 */
	public boolean isRewardVideoAvailable(String positionId) {
		if (talvirioAgent == null) {
			return false;
		} else {
			return talvirioAgent.isRewardedVideoAvailable2(positionId);
		}
	}

	public boolean isFullScreenVideoAvailable(String positionId) {
		if (talvirioAgent == null) {
			return false;
		}
		return talvirioAgent.isVideoAvailable2(positionId);
	}

	public boolean getPlacementAvailableState(String positionId) {
		if (talvirioAgent == null) {
			return false;
		}
		return talvirioAgent.isPlacementAvailable(positionId);
	}

	public boolean isInterstitialAvailable(String positionId) {
		if (talvirioAgent == null) {
			return false;
		}
		return talvirioAgent.isInterstitialAvailable2(positionId);
	}

	public AdSdkApi getTalvirioAgent() {
		return talvirioAgent;
	}

	/**
	 * Whether to enable server callbacks for the given ID
	 *
	 * @param isSupport
	 *            Is it supported
	 * @param positionId
	 *            The Advertising ID
	 */
	public void setServerCallbackEnable(boolean isSupport, String positionId) {
		// The flag goes to the agent's setRewardedCallbackSupport for this placement; before init
		// it is neither applied nor kept.
		if (talvirioAgent == null) {
			return;
		}
		talvirioAgent.setRewardedCallbackSupport(isSupport, positionId);
	}

	/**
	 * Open a rewarded video
	 *
	 * @param mediaPlacementId
	 *            The Advertising ID
	 * @param state
	 *            Video callback status interface
	 */
	public void showRewardedVideo(String mediaPlacementId, final OnRewardedVideoShowListener state) {
		// Before init the request is dropped and the listener is never called, so a caller waiting
		// on it hears nothing.
		if (talvirioAgent == null) {
			return;
		}
		talvirioAgent.showRewardedVideo(mediaPlacementId, state);

	}

	/**
	 * Open a full-screen video
	 *
	 * @param mediaPlacementId
	 *            The Advertising ID
	 * @param state
	 *            Video callback status interface
	 */
	public void showFullScreenVideo(String mediaPlacementId, final OnVideoShowListener state) {
		if (talvirioAgent == null) {
			return;
		}
		talvirioAgent.showVideo(mediaPlacementId, state);
	}

	/**
	 * Open an interstitial ad
	 *
	 * @param mediaPlacementId
	 *            The Advertising ID
	 * @param state
	 *            Interstitial callback status interface
	 */
	public void showInterstitial(String mediaPlacementId, final OnInterstitialShowListener state) {
		if (talvirioAgent == null) {
			return;
		}
		talvirioAgent.showInterstitial(mediaPlacementId, state);

	}

	/**
	 * Answers with the agent's isWaiting for this placement.
	 */
	public boolean hasAvailableAdSource(String mediaPlacementId) {
		if (talvirioAgent == null) {
			return false;
		}
		return talvirioAgent.isWaiting(mediaPlacementId);
	}

	/**
	 * Before init the listener is dropped instead of being registered.
	 */
	public void waitNativeForSuccess(String mediaPlacementId, OnWaitListener listener) {
		if (talvirioAgent == null) {
			return;
		}
		talvirioAgent.addWaitListener(mediaPlacementId, listener);
	}

	public void clearFixedDataForFeed(String mediaPlacementId) {
		if (talvirioAgent == null) {
			return;
		}
		talvirioAgent.clearWait(mediaPlacementId);
	}

	public void adClick(NoxAd ad) {
		if (talvirioAgent == null) {
			return;
		}
		talvirioAgent.reportAdOpen(ad);
	}

	/**
	 * Same report as adClick(NoxAd), but the listener goes to the agent's reportAdOpen overload.
	 */
	public void adClick(NoxAd ad, OnAdClickOpenListener listener) {
		if (talvirioAgent == null) {
			return;
		}
		talvirioAgent.reportAdOpen(ad, listener);
	}

	public void adImpression(NoxAd ad) {
		if (talvirioAgent == null) {
			return;
		}
		talvirioAgent.reportAdImpression(ad);
	}

	/**
	 * Forwards the placement ID to the agent's validatePlacement.
	 */
	public void destory(String mediaPlacementId) {
		if (talvirioAgent == null) {
			return;
		}
		talvirioAgent.validatePlacement(mediaPlacementId);
	}

	/**
	 * Any exception from the agent is caught and discarded, so the caller gets no sign that
	 * registration failed.
	 */
	public void registerBannerShowListener(String positionId, OnBannerShowListener showListener) {
		try {
			if (talvirioAgent == null) {
				return;
			}
			talvirioAgent.registerBannerListener(positionId, showListener);

		} catch (Exception e) {
		}
	}
	public void removeBannerShowListener(String positionId) {
		try {
			if (talvirioAgent == null) {
				return;
			}
			talvirioAgent.removeBannerListener(positionId);

		} catch (Exception e) {
		}
	}


	public void registerTemplateNativeStateListener(String positionId,
			OnNativeTemplateListener showListener) {
		try {
			if (talvirioAgent == null) {
				return;
			}
			talvirioAgent.registerNativeListener(positionId, showListener);
		} catch (Exception e) {
		}
	}

	public void removeTemplateNativeListener(String positionId) {
		try {
			if (talvirioAgent == null) {
				return;
			}
			talvirioAgent.removeNativeListener(positionId);
		} catch (Exception e) {
		}
	}

	/**
	 * Forwards to the agent's stopWait for this placement; exceptions are discarded here too.
	 */
	public void removeWaitNativeListener(String positionId) {
		try {
			if (talvirioAgent == null) {
				return;
			}
			talvirioAgent.stopWait(positionId);
		} catch (Exception e) {
		}
	}

	/**
	 * The flag is passed straight to the agent and not stored here, so a call made before init is
	 * lost.
	 */
	public void setTestHost(boolean test) {
		try {
			if (talvirioAgent == null) {
				return;
			}
			talvirioAgent.setTestServer(test);
		} catch (Exception e) {
		}
	}

	/**
	 * Calls the agent's destroy but keeps the talvirioAgent reference, so later calls still reach
	 * that same agent instead of returning early.
	 */
	public void checkAndUpdateAd() {
		try {
			if (talvirioAgent == null) {
				return;
			}
			talvirioAgent.destroy();
		} catch (Exception e) {
		}
	}
}
