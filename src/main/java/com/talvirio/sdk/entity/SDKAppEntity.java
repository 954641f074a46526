package com.talvirio.sdk.entity;

import java.io.Serializable;

/**
 * The app as sent in "appInfo": package, name and version.
 */
public class SDKAppEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bundle;
    private String name;
    private String ver;

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
