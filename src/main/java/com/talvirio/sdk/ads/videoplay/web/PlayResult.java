package com.talvirio.sdk.ads.videoplay.web;

/**
 * Play result that the controller page hands back as JSON; result "0" means the video completed.
 */
public class PlayResult {

    private String result;

    public String getResult() {
        return result;
    }
}
