// Stand-in for Unity Monetization's com.unity3d.services.monetization.UnityMonetization (the ad service
// is not rebuilt here). ConfigCheckHelper probes this class name to find the network. initialize
// always succeeds and keeps the listener. Once initialised, the first isReady(placementId) for a
// placement with no content (or whose content was shown or failed) starts fetching it, and answers
// false; on the main looper the listener then hears, for a placement id containing "fail",
// onPlacementContentStateChange(WAITING, NOT_AVAILABLE) and onUnityServicesError(NO_CONTENT, ..);
// for any other, onPlacementContentStateChange(WAITING, READY) and onPlacementContentReady with a
// ShowAdPlacementContent for that placement id, and isReady then answers true until it is shown.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Map;

public class UnityMonetization {

    public enum PlacementContentState {
        WAITING,
        READY,
        NOT_AVAILABLE
    }

    private static IUnityMonetizationListener listener;
    private static final Map<String, PlacementContent> contents = new HashMap<>();

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener monetizationListener, boolean testMode) {
        listener = monetizationListener;
    }

    public static boolean isReady(String placementId) {
        if (listener == null || TextUtils.isEmpty(placementId)) {
            return false;
        }
        PlacementContent content = contents.get(placementId);
        if (content == null || content.getState() == PlacementContentState.NOT_AVAILABLE) {
            fetch(placementId);
            return false;
        }
        return content.getState() == PlacementContentState.READY;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return contents.get(placementId);
    }

    /** For the UnityAds stand-in. */
    public static boolean isInitialized() {
        return listener != null;
    }

    /** For the UnityAds stand-in. */
    public static boolean hasReadyContent() {
        for (PlacementContent content : contents.values()) {
            if (content.getState() == PlacementContentState.READY) {
                return true;
            }
        }
        return false;
    }

    private static void fetch(String placementId) {
        PlacementContent content = new ShowAdPlacementContent(placementId);
        contents.put(placementId, content);
        new Handler(Looper.getMainLooper()).post(() -> {
            PlacementContentState newState = placementId.contains("fail") ? PlacementContentState.NOT_AVAILABLE : PlacementContentState.READY;
            content.setState(newState);
            listener.onPlacementContentStateChange(placementId, content, PlacementContentState.WAITING, newState);
            if (newState == PlacementContentState.READY) {
                listener.onPlacementContentReady(placementId, content);
            } else {
                listener.onUnityServicesError(UnityServices.UnityServicesError.NO_CONTENT, "no content for placement " + placementId);
            }
        });
    }
}
