// Stand-in for Unity Monetization's IShowAdListener (the ad service is not rebuilt here): what a
// ShowAdPlacementContent show reports to.
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

public interface IShowAdListener {
    void onAdStarted(String placementId);

    void onAdFinished(String placementId, UnityAds.FinishState finishState);
}
