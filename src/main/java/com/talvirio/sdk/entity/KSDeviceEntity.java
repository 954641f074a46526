/*
 * Write-only bag of device properties: every field has a setter and none has a getter, so the
 * values are meant to be read by serialising the object, such as inside a request body.
 */
package com.talvirio.sdk.entity;

/**
 * The device as DeviceUtils reads it once: identifiers, screen and build properties.
 */
public class KSDeviceEntity extends KSBaseEntity {
    /**
     * A fixed serialVersionUID keeps the serialized form's identifier the same across builds.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The two values isRoot is compared against. setIsRoot accepts any int and does not check it
     * against them.
     */
    public static final int STATE_ROOT = 1;
    public static final int STATE_NOT_ROOT = 0;

    /**
     * Defaults to 0, which equals STATE_NOT_ROOT, so a device whose root state was never set looks
     * not rooted.
     */
    private int isRoot;
    private String timeZoneId;
    /**
     * The String fields stay null until their setter runs, so a missing value can be told apart
     * from an empty one.
     */
    private String androidId;
    private String mac;
    private String imsi;
    private String imei;
    private String ssn;
    /**
     * density is held as text while densityDpi below is an int, so the two may be written in
     * different formats.
     */
    private String density;
    /**
     * A primitive int, so an unset value reads as 0, the same as a real 0.
     */
    private int densityDpi;
    private String ua;
    private String buildId;
    private String display;
    private String product;
    private String device;
    private String board;
    private String manufacture;
    private String brand;
    private String model;
    private String bootloader;
    private String radio;
    private String hardware;
    private String serial;
    private String supportAbis;
    private String versionIncremental;
    private String versionRelease;
    /**
     * Also a primitive int: 0 here may mean either "not set" or a real value of 0.
     */
    private int versionSdkinit;
    private String versionCodename;
    private String type;
    private String tags;
    private String fingerprint;
    /**
     * A primitive long defaulting to 0; the unit is whatever the caller of setTime passes.
     */
    private long time;
    private String user;
    private String host;

    /**
     * Takes STATE_ROOT or STATE_NOT_ROOT by convention; any other int is stored as it is.
     */
    public void setIsRoot(int isRoot) {
        this.isRoot = isRoot;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBootloader(String bootloader) {
        this.bootloader = bootloader;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSupportAbis(String supportAbis) {
        this.supportAbis = supportAbis;
    }

    public void setVersionIncremental(String versionIncremental) {
        this.versionIncremental = versionIncremental;
    }

    public void setVersionRelease(String versionRelease) {
        this.versionRelease = versionRelease;
    }

    public void setVersionSdkinit(int versionSdkinit) {
        this.versionSdkinit = versionSdkinit;
    }

    public void setVersionCodename(String versionCodename) {
        this.versionCodename = versionCodename;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    /**
     * Overwrites the earlier value; nothing here records when the entity was filled.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
