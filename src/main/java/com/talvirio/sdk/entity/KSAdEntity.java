/*
 * Plain data holder for one ad returned to the SDK, extending the base entity with display fields
 * (app name, description, size, score, icon and creative links), tracking links, install status
 * and package name, and the bid fields that tie it to an auction. It has no logic: each field has
 * a getter and a setter, and nothing checks or converts values on the way in or out.
 */
package com.talvirio.sdk.entity;

import java.util.List;

public class KSAdEntity extends KSBaseEntity {

    /**
     * Every field is an object type, so any value the source did not supply stays null rather than
     * falling back to zero or an empty string.
     */
    private String id;
    private String appName;
    private String appDesc;
    private Integer appSize;
    private String appScore;
    private Long effectiveTime;
    private String iconLink;
    private String creativeLink;
    /**
     * Holds the list reference given to setCreatives, not a copy, so later changes to that list
     * show here.
     */
    private List<String> creatives;
    private String trackerLink;

    /**
     * Status and package name sit apart from the display fields; nothing in this class links them
     * to appName or checks them against each other.
     */
    private Integer status;
    private String packageName;

    /**
     * Bid and auction fields are all kept as strings, price and eCPM included, so callers must
     * parse them before doing any arithmetic.
     */
    private String bidId;
    private String impId;
    private String price;
    private String eCPM;
    private String clkId;
    private String placementId;
    private String rank;

    /**
     * The tag and the impression link are set only through their setters, and no method here
     * builds or changes them.
     */
    private String tag;
    private String impressionLink;

    public KSAdEntity() {
        super();
    }


    public String getId() {
        return id;
    }


    public void setId(final String id) {
        this.id = id;
    }


    public String getAppName() {
        return appName;
    }


    public void setAppName(final String appName) {
        this.appName = appName;
    }


    public Integer getAppSize() {
        return appSize;
    }

    public void setAppSize(final Integer appSize) {
        this.appSize = appSize;
    }


    public String getAppScore() {
        return appScore;
    }

    public void setAppScore(final String appScore) {
        this.appScore = appScore;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(final String appDesc) {
        this.appDesc = appDesc;
    }

    public Long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(final Long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getIconLink() {
        return iconLink;
    }


    public void setIconLink(final String iconLink) {
        this.iconLink = iconLink;
    }


    public String getCreativeLink() {
        return creativeLink;
    }

    public void setCreativeLink(final String creativeLink) {
        this.creativeLink = creativeLink;
    }


    public List<String> getCreatives() {
        return creatives;
    }


    /**
     * Assigns the caller's list directly, so whoever keeps that reference keeps shared ownership
     * of it.
     */
    public void setCreatives(final List<String> creatives) {
        this.creatives = creatives;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }


    public String getImpressionLink() {
        return impressionLink;
    }

    public void setImpressionLink(final String impressionLink) {
        this.impressionLink = impressionLink;
    }


    public String getTrackerLink() {
        return trackerLink;
    }

    public void setTrackerLink(final String trackerLink) {
        this.trackerLink = trackerLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(final String bidId) {
        this.bidId = bidId;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(final String impId) {
        this.impId = impId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(final String price) {
        this.price = price;
    }

    /**
     * The accessor pair keeps the field's spelling eCPM in its name, and callers use getter and
     * setter under exactly that name.
     */
    public String geteCPM() {
        return eCPM;
    }

    public void seteCPM(final String eCPM) {
        this.eCPM = eCPM;
    }

    public String getClkId() {
        return clkId;
    }

    public void setClkId(final String clkId) {
        this.clkId = clkId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(final String placementId) {
        this.placementId = placementId;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(final String rank) {
        this.rank = rank;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }
}
