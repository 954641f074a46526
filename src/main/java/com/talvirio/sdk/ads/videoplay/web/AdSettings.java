/*
 * Serializable holder for a web-played ad's settings: video, end-card, image, event and click
 * URLs, a duration and a JSON config string.
 */
package com.talvirio.sdk.ads.videoplay.web;

import java.io.Serializable;

/**
 * Fields are set only through setters. Because the class is Serializable, an instance can travel
 * whole in an Intent or Bundle extra.
 */
public class AdSettings implements Serializable {
    private String videoUrl;
    private int duration;
    private String endCardUrl;
    private String imageUrl;

    private String eventUrl;
    private String clickUrl;

    private String jsonConfig;

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJsonConfig(String jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
