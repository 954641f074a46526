// Stand-in for Unity Monetization's ShowAdPlacementContent (the ad service is not rebuilt here): a
// ready video ad of type "SHOW_AD"; it shows no screen. show() uses the content up (its placement then
// fetches anew) and reports, on the main looper, onAdStarted and then onAdFinished(COMPLETED).
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {

    public ShowAdPlacementContent(String placementId) {
        super(placementId, "SHOW_AD");
    }

    public void show(Activity activity, IShowAdListener listener) {
        if (getState() != UnityMonetization.PlacementContentState.READY) {
            return;
        }
        setState(UnityMonetization.PlacementContentState.NOT_AVAILABLE);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onAdStarted(getPlacementId()));
        handler.post(() -> listener.onAdFinished(getPlacementId(), UnityAds.FinishState.COMPLETED));
    }
}
