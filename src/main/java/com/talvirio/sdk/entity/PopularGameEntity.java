/*
 * One entry of the popular-game list, read-only. With no setters, its fields are filled by
 * reflection when the list answer is parsed.
 */
package com.talvirio.sdk.entity;

import java.io.Serializable;

/**
 * One game of the popular-game list.
 */
public class PopularGameEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each field is null when the answer lacks that key.
     */
    private String logoUrl;
    private String name;
    private String installApkUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getInstallApkUrl() {
        return installApkUrl;
    }
}
