/*
 * Describes one video creative: ad system, title, description, impression, duration, click and
 * tracking data, the media file with its dimensions, companion ads and tracker lists, plus two
 * transient fields, isWrapperAds and vastAdTagURI. It implements Serializable, so Java
 * serialization writes every non-transient field along with the list and map contents.
 * SDKNativeAdmEntity and SDKInterstitialAdResponseEntity both hold instances of it.
 */
package com.talvirio.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SDKVideoAdmEntity implements Serializable {
    private static final long serialVersionUID = -6434339123356376387L;

    private String adSystem;
    private String adTitle;
    private String description;
    private String impression;
    /**
     * Duration is kept as a String, and this class does no parsing of it.
     */
    private String duration;
    /**
     * Maps each tracking event key to a list of strings; the map is null until set, and one key
     * may map to several entries.
     */
    private HashMap<String, ArrayList<String>> trackingEvents;
    private String clickThrough;
    /**
     * clickTracking holds a single string while clickTrackings below holds a list; they are
     * separate fields and neither setter updates the other.
     */
    private String clickTracking;
    /**
     * Width and height are Strings, so they must be parsed before any arithmetic on the media
     * size.
     */
    private String mediaFileWidth;
    private String mediaFileHeight;
    private String mediaFile;
    private ArrayList<SDKVideoAdCompanionadEntity> companionads;
    private ArrayList<String> imptrackers;
    private ArrayList<String> clickTrackings;
    /**
     * Java serialization skips these two transient fields, so a deserialized copy has isWrapperAds
     * 0 and vastAdTagURI null, whatever they held before.
     */
    private transient int isWrapperAds;
    private transient String vastAdTagURI;

    public String getAdSystem() {
        return adSystem;
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public HashMap<String, ArrayList<String>> getTrackingEvents() {
        return trackingEvents;
    }

    public void setTrackingEvents(HashMap<String, ArrayList<String>> trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public String getClickTracking() {
        return clickTracking;
    }

    public void setClickTracking(String clickTracking) {
        this.clickTracking = clickTracking;
    }

    public String getMediaFileWidth() {
        return mediaFileWidth;
    }

    public void setMediaFileWidth(String mediaFileWidth) {
        this.mediaFileWidth = mediaFileWidth;
    }

    public String getMediaFileHeight() {
        return mediaFileHeight;
    }

    public void setMediaFileHeight(String mediaFileHeight) {
        this.mediaFileHeight = mediaFileHeight;
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public ArrayList<SDKVideoAdCompanionadEntity> getCompanionads() {
        return companionads;
    }

    public void setCompanionads(
            ArrayList<SDKVideoAdCompanionadEntity> companionads) {
        this.companionads = companionads;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public ArrayList<String> getClickTrackings() {
        return clickTrackings;
    }

    public void setClickTrackings(ArrayList<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

    /**
     * Returns an int, not a boolean; this class gives no meaning to any particular value.
     */
    public int getIsWrapperAds() {
        return isWrapperAds;
    }

    public void setIsWrapperAds(int isWrapperAds) {
        this.isWrapperAds = isWrapperAds;
    }

    public String getVastAdTagURI() {
        return vastAdTagURI;
    }

    public void setVastAdTagURI(String vastAdTagURI) {
        this.vastAdTagURI = vastAdTagURI;
    }
}
