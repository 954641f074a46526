// Stand-in for MoPub's com.mopub.nativeads.BaseNativeAd (the ad service is not rebuilt here): the
// content of one loaded native ad, made from its ad unit id and holding only the requested assets
// (a missing text asset is null). It is invalidated when its NativeAd is destroyed.
package com.mopub.nativeads;

import java.util.EnumSet;

public class BaseNativeAd {
    final String title;
    final String text;
    final String callToAction;
    final boolean hasMainImage;
    final boolean hasIconImage;
    private boolean invalidated;

    BaseNativeAd(String adUnitId, EnumSet<RequestParameters.NativeAdAsset> assets) {
        title = assets.contains(RequestParameters.NativeAdAsset.TITLE) ? "MoPub " + adUnitId : null;
        text = assets.contains(RequestParameters.NativeAdAsset.TEXT) ? "Native ad of unit " + adUnitId : null;
        callToAction = assets.contains(RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT) ? "Open" : null;
        hasMainImage = assets.contains(RequestParameters.NativeAdAsset.MAIN_IMAGE);
        hasIconImage = assets.contains(RequestParameters.NativeAdAsset.ICON_IMAGE);
    }

    public boolean isInvalidated() {
        return invalidated;
    }

    void invalidate() {
        invalidated = true;
    }
}
