/*
 * Read-only placement settings. With no setters or constructor, the fields can only be set by
 * reflection, for example by a JSON parser.
 */
package com.talvirio.sdk.entity;

/**
 * The settings of one placement that InitContext keeps in ConfigStorage.
 */
public class KSConfigEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    private String placementId;
    /**
     * These fields are Integer, not int, so an absent value stays null instead of 0. Callers must
     * check for null before unboxing, or they get a NullPointerException.
     */
    private Integer adClosable;
    private Integer daysKeepInUninstall;
    private Integer redirectMax;
    private Integer adClosingTime;
    private String page404;
    private String page500;

    public String getPlacementId() {
        return placementId;
    }

    public Integer getAdClosable() {
        return adClosable;
    }

    public Integer getDaysKeepInUninstall() {
        return daysKeepInUninstall;
    }

    public Integer getRedirectMax() {
        return redirectMax;
    }

    public Integer getAdClosingTime() {
        return adClosingTime;
    }

    public String getPage404() {
        return page404;
    }

    public String getPage500() {
        return page500;
    }
}
