// Stand-in for MoPub's com.mopub.nativeads.NativeErrorCode (the ad service is not rebuilt here): the
// error MoPubNative reports for an ad unit it cannot fill.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NO_FILL(3);

    private final int intCode;

    NativeErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
