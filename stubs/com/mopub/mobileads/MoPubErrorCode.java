// Stand-in for MoPub's com.mopub.mobileads.MoPubErrorCode (the ad service is not rebuilt here): the
// error the interstitial and rewarded stand-ins report for an ad unit they cannot fill.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(3);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
