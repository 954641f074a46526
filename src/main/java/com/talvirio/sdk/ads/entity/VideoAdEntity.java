/*
 * Carries the data of one video ad as plain mutable state: string lists named after playback and
 * interaction events, single strings for impression and click tracking, video and end-card sources
 * (a general one plus landscape and portrait forms with their own trackers), and display values
 * such as icon, game name, grade and size. Every member beyond the version constant is a private
 * field reached through a paired getter and setter. Nothing is computed, validated, defaulted or
 * copied, so the code that fills the object fully decides its contents, and all readers share the
 * same list instances.
 */
package com.talvirio.sdk.ads.entity;

import java.util.ArrayList;

public class VideoAdEntity extends NoxAd {

    /**
     * Java serialization compares this fixed value with the one in a stream when it reads an
     * instance back. Changing it makes objects saved under the old value fail to deserialize,
     * while adding or removing fields alone does not.
     */
    private static final long serialVersionUID = 182050528170617031L;
    /**
     * List form of the impression trackers, kept apart from the single impressionPoint string.
     * Setting one never touches the other, so a reader that wants every impression target must
     * read both.
     */
    private ArrayList<String> imptrackers;

    /**
     * Each event list starts as null rather than empty and stays null until its setter runs, so
     * code that iterates over a list must check for null first. An empty list and a missing list
     * are therefore two different states a reader can see.
     */
    private ArrayList<String> creativeViewPoint;
    private ArrayList<String> startPoint;
    private ArrayList<String> midPoint;
    private ArrayList<String> firstQuartilePoint;
    private ArrayList<String> thirdQuartilePoint;
    private ArrayList<String> completePoint;
    private ArrayList<String> mutePoint;
    private ArrayList<String> unmutePoint;
    private ArrayList<String> acceptInvitationPoint;
    private ArrayList<String> closePoint;

    /**
     * Held separately from videoSrc. No member here chooses between the cached copy and the
     * source, so the reader decides which one to play.
     */
    private String videoLocalCacheUrl;
    private String impressionPoint;
    private ArrayList<String> skipPoint;
    private ArrayList<String> pausePoint;
    private ArrayList<String> rewindPoint;
    private ArrayList<String> resumePoint;
    private ArrayList<String> fullscreenPoint;
    private ArrayList<String> expandPoint;
    private ArrayList<String> collapsePoint;

    private ArrayList<String> engagedViewPoint;
    /**
     * The list clickTrackings and the single clickTracking below exist side by side with no link,
     * so a value given to one is not reflected in the other.
     */
    private ArrayList<String> clickTrackings;
    private String clickTracking;
    private String endCardSrc;
    private String videoSrc;
    /**
     * Duration and the two video dimensions are kept as text, not numbers, so each reader parses
     * them itself. A blank or non-numeric value is stored without complaint and only fails when it
     * is parsed.
     */
    private String videoTime;
    private String videoWidth;
    private String videoHeight;
    private String landingPageUrl;
    private String landingPageImg;
    private String iconImg;
    private String clickThrough;
    private String gameIcon;
    /**
     * Icon width and height are text as well and follow the same rule: parsing and checking happen
     * at the point of use.
     */
    private String gameIconWidth;
    private String gameIconHeight;
    private String gameName;
    private String gameGrade;

    /**
     * Free-form string; nothing in this class limits it to a known set of values.
     */
    private String type;
    /**
     * The general endCardSrc and these orientation variants are independent fields. No getter
     * falls back from one to another when a value is missing.
     */
    private String endCardSrcLandscape;
    private String endCardSrcPortrait;
    private String endCardSrcLandscapeTracking;
    private String endCardSrcPortraitTracking;
    /**
     * Per-orientation string lists that sit beside the single-string trackers above, again with no
     * link between the list and string forms.
     */
    private ArrayList<String> endCardSrcLandscapeCreatePoint;
    private ArrayList<String> endCardSrcPortraitCreatePoint;
    /**
     * get   field start *
     */
    public ArrayList<String> getClickTrackings() {
        return clickTrackings;
    }

    /**
     * Stores the caller's list reference as it is, so later changes the caller makes to that list
     * show up here, and passing null clears the value. All list setters below behave the same way.
     */
    public void setClickTrackings(ArrayList<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    /**
     * Returns null when nothing was set, the same as every getter in this class.
     */
    public String getClickTracking() {
        return clickTracking;
    }

    public void setClickTracking(String clickTracking) {
        this.clickTracking = clickTracking;
    }

    public String getVideoLocalCacheUrl() {
        return videoLocalCacheUrl;
    }

    public void setVideoLocalCacheUrl(String videoLocalCacheUrl) {
        this.videoLocalCacheUrl = videoLocalCacheUrl;
    }

    public String getImpressionPoint() {
        return impressionPoint;
    }

    public void setImpressionPoint(String impressionPoint) {
        this.impressionPoint = impressionPoint;
    }

    public ArrayList<String> getSkipPoint() {
        return skipPoint;
    }

    public void setSkipPoint(ArrayList<String> skipPoint) {
        this.skipPoint = skipPoint;
    }

    public ArrayList<String> getEngagedViewPoint() {
        return engagedViewPoint;
    }

    public void setEngagedViewPoint(ArrayList<String> engagedViewPoint) {
        this.engagedViewPoint = engagedViewPoint;
    }

    public ArrayList<String> getCreativeViewPoint() {
        return creativeViewPoint;
    }

    public void setCreativeViewPoint(ArrayList<String> creativeViewPoint) {
        this.creativeViewPoint = creativeViewPoint;
    }

    public ArrayList<String> getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(ArrayList<String> startPoint) {
        this.startPoint = startPoint;
    }

    public ArrayList<String> getMidPoint() {
        return midPoint;
    }

    public void setMidPoint(ArrayList<String> midPoint) {
        this.midPoint = midPoint;
    }

    public ArrayList<String> getFirstQuartilePoint() {
        return firstQuartilePoint;
    }

    public void setFirstQuartilePoint(ArrayList<String> firstQuartilePoint) {
        this.firstQuartilePoint = firstQuartilePoint;
    }

    public ArrayList<String> getThirdQuartilePoint() {
        return thirdQuartilePoint;
    }

    public void setThirdQuartilePoint(ArrayList<String> thirdQuartilePoint) {
        this.thirdQuartilePoint = thirdQuartilePoint;
    }

    public ArrayList<String> getCompletePoint() {
        return completePoint;
    }

    public void setCompletePoint(ArrayList<String> completePoint) {
        this.completePoint = completePoint;
    }

    public ArrayList<String> getMutePoint() {
        return mutePoint;
    }

    public void setMutePoint(ArrayList<String> mutePoint) {
        this.mutePoint = mutePoint;
    }

    public ArrayList<String> getUnmutePoint() {
        return unmutePoint;
    }

    public void setUnmutePoint(ArrayList<String> unmutePoint) {
        this.unmutePoint = unmutePoint;
    }

    public ArrayList<String> getPausePoint() {
        return pausePoint;
    }

    public void setPausePoint(ArrayList<String> pausePoint) {
        this.pausePoint = pausePoint;
    }

    public ArrayList<String> getRewindPoint() {
        return rewindPoint;
    }

    public void setRewindPoint(ArrayList<String> rewindPoint) {
        this.rewindPoint = rewindPoint;
    }

    public ArrayList<String> getResumePoint() {
        return resumePoint;
    }

    public void setResumePoint(ArrayList<String> resumePoint) {
        this.resumePoint = resumePoint;
    }

    public ArrayList<String> getFullscreenPoint() {
        return fullscreenPoint;
    }

    public void setFullscreenPoint(ArrayList<String> fullscreenPoint) {
        this.fullscreenPoint = fullscreenPoint;
    }

    public ArrayList<String> getExpandPoint() {
        return expandPoint;
    }

    public void setExpandPoint(ArrayList<String> expandPoint) {
        this.expandPoint = expandPoint;
    }

    public ArrayList<String> getCollapsePoint() {
        return collapsePoint;
    }

    public void setCollapsePoint(ArrayList<String> collapsePoint) {
        this.collapsePoint = collapsePoint;
    }

    public ArrayList<String> getAcceptInvitationPoint() {
        return acceptInvitationPoint;
    }

    public void setAcceptInvitationPoint(ArrayList<String> acceptInvitationPoint) {
        this.acceptInvitationPoint = acceptInvitationPoint;
    }

    public ArrayList<String> getClosePoint() {
        return closePoint;
    }

    public void setClosePoint(ArrayList<String> closePoint) {
        this.closePoint = closePoint;
    }

    /**
     * The two end-card list getters and setters follow the same rules as the event lists: the
     * reference that goes in is the reference that comes out.
     */
    public ArrayList<String> getEndCardSrcLandscapeCreatePoint() {
        return endCardSrcLandscapeCreatePoint;
    }

    public void setEndCardSrcLandscapeCreatePoint(ArrayList<String> endCardSrcLandscapeCreatePoint) {
        this.endCardSrcLandscapeCreatePoint = endCardSrcLandscapeCreatePoint;
    }

    public ArrayList<String> getEndCardSrcPortraitCreatePoint() {
        return endCardSrcPortraitCreatePoint;
    }

    public void setEndCardSrcPortraitCreatePoint(ArrayList<String> endCardSrcPortraitCreatePoint) {
        this.endCardSrcPortraitCreatePoint = endCardSrcPortraitCreatePoint;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public String getEndCardSrcLandscapeTracking() {
        return endCardSrcLandscapeTracking;
    }

    public void setEndCardSrcLandscapeTracking(String endCardSrcLandscapeTracking) {
        this.endCardSrcLandscapeTracking = endCardSrcLandscapeTracking;
    }

    public String getEndCardSrcPortraitTracking() {
        return endCardSrcPortraitTracking;
    }

    public void setEndCardSrcPortraitTracking(String endCardSrcPortraitTracking) {
        this.endCardSrcPortraitTracking = endCardSrcPortraitTracking;
    }

    public String getEndCardSrcLandscape() {
        return endCardSrcLandscape;
    }

    public void setEndCardSrcLandscape(String endCardSrcLandscape) {
        this.endCardSrcLandscape = endCardSrcLandscape;
    }

    public String getEndCardSrcPortrait() {
        return endCardSrcPortrait;
    }

    public void setEndCardSrcPortrait(String endCardSrcPortrait) {
        this.endCardSrcPortrait = endCardSrcPortrait;
    }

    public String getEndCardSrc() {
        return endCardSrc;
    }

    public void setEndCardSrc(String endCardSrc) {
        this.endCardSrc = endCardSrc;
    }

    public String getVideoSrc() {
        return videoSrc;
    }

    public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }

    /**
     * Returns the raw text exactly as it was set; a caller that needs seconds or pixels must
     * convert it.
     */
    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public String getLandingPageImg() {
        return landingPageImg;
    }

    public void setLandingPageImg(String landingPageImg) {
        this.landingPageImg = landingPageImg;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameIconWidth() {
        return gameIconWidth;
    }

    public void setGameIconWidth(String gameIconWidth) {
        this.gameIconWidth = gameIconWidth;
    }

    public String getGameIconHeight() {
        return gameIconHeight;
    }

    public void setGameIconHeight(String gameIconHeight) {
        this.gameIconHeight = gameIconHeight;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameGrade() {
        return gameGrade;
    }

    public void setGameGrade(String gameGrade) {
        this.gameGrade = gameGrade;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
