// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (the ad service is not rebuilt here): why a
// load failed. A stand-in load fails with NO_FILL when its placement id contains "fail".
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
