/*
 * Builds the body of an ad request. Each of the three initRequestEntity overloads stores the app
 * key, token, platform "android" and version "2.4.5", plus either a single placement id or a list
 * of ids. It then fills screen size, device, user feature and app info from the Context, but only
 * where they are still unset, so calling init again on the same object reuses what the first call
 * gathered. The third overload also records a template id for every listed placement in
 * nativeStyle.
 */
package com.talvirio.sdk.entity;

import android.content.Context;

import com.talvirio.sdk.common.support.DeviceUtils;
import com.talvirio.sdk.utils.AdvertisingIdUtils;
import com.talvirio.sdk.utils.AppInfoProvider;
import com.talvirio.sdk.utils.UserFeatureProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKRequestEntity extends SDKBaseEntity {

    private String token;
    private String appKey;
    private String placementId;
    private List<String> placementIds;
    private String platform;
    /**
     * w and h start at 0, which the init methods treat as not measured yet; they must stay
     * non-null because the check unboxes them.
     */
    private Integer w = 0;
    private Integer h = 0;
    private String geo;
    /**
     * Created up front so the template overload can put entries without a null check; it is never
     * cleared, so entries from earlier calls remain.
     */
    private Map<String, Integer> nativeStyle = new HashMap<>();

    /**
     * Does not touch placementId, so a value left by the single-placement overload stays on the
     * object.
     */
    public void initRequestEntity(Context context, String appkey, List<String> placementIds, String token) {
        this.appKey = appkey;
        this.placementIds = placementIds;
        this.platform = "android";
        this.token = token;
        this.setVer("2.4.5");

        // Both sizes are refetched if either is 0: after setW(720) with h still 0, the call
        // overwrites w with element 0 of getScreenSize and h with element 1.
        if (w == 0 || h == 0) {
            this.w = DeviceUtils.getScreenSize(context)[0];
            this.h = DeviceUtils.getScreenSize(context)[1];
        }
        // Device, user and app info are fetched only when null, so objects the caller set
        // beforehand survive and a second init makes no further lookups.
        if (getDevice() == null) {
            SDKDeviceEntity sdkDeviceEntity = AdvertisingIdUtils.getDeviceInfo(context);
            setDevice(sdkDeviceEntity);
        }

        if (getUserInfo() == null) {
            SDKUserFeatureEntity sdkUserFeatureEntity = UserFeatureProvider.getUserFeature(context);
            setUserInfo(sdkUserFeatureEntity);
        }

        if (getAppInfo() == null) {
            SDKAppEntity sdkAppEntity = AppInfoProvider.getAppInfo(context);
            setAppInfo(sdkAppEntity);
        }
    }

    /**
     * Same steps as the list overload, but stores one placement id and leaves placementIds
     * untouched.
     */
    public void initRequestEntity(Context context, String appkey, String placementId, String token) {
        this.appKey = appkey;
        this.placementId = placementId;
        this.platform = "android";
        this.token = token;
        this.setVer("2.4.5");

        if (w == 0 || h == 0) {
            this.w = DeviceUtils.getScreenSize(context)[0];
            this.h = DeviceUtils.getScreenSize(context)[1];
        }
        if (getDevice() == null) {
            SDKDeviceEntity sdkDeviceEntity = AdvertisingIdUtils.getDeviceInfo(context);
            setDevice(sdkDeviceEntity);
        }

        if (getUserInfo() == null) {
            SDKUserFeatureEntity sdkUserFeatureEntity = UserFeatureProvider.getUserFeature(context);
            setUserInfo(sdkUserFeatureEntity);
        }

        if (getAppInfo() == null) {
            SDKAppEntity sdkAppEntity = AppInfoProvider.getAppInfo(context);
            setAppInfo(sdkAppEntity);
        }
    }

    /**
     * placementIds must be non-null because the loop iterates it; a duplicate id just overwrites
     * its own entry with the same templateId. For ids A and B with templateId 3, nativeStyle
     * becomes {A=3, B=3}.
     */
    public void initRequestEntity(Context context, String appkey, List<String> placementIds, String token,
            int templateId) {
        this.appKey = appkey;
        this.placementIds = placementIds;
        for (String placementId : placementIds) {
            nativeStyle.put(placementId, templateId);
        }
        this.platform = "android";
        this.token = token;
        this.setVer("2.4.5");

        if (w == 0 || h == 0) {
            this.w = DeviceUtils.getScreenSize(context)[0];
            this.h = DeviceUtils.getScreenSize(context)[1];
        }
        if (getDevice() == null) {
            SDKDeviceEntity sdkDeviceEntity = AdvertisingIdUtils.getDeviceInfo(context);
            setDevice(sdkDeviceEntity);
        }

        if (getUserInfo() == null) {
            SDKUserFeatureEntity sdkUserFeatureEntity = UserFeatureProvider.getUserFeature(context);
            setUserInfo(sdkUserFeatureEntity);
        }

        if (getAppInfo() == null) {
            SDKAppEntity sdkAppEntity = AppInfoProvider.getAppInfo(context);
            setAppInfo(sdkAppEntity);
        }
    }

    public Map<String, Integer> getNativeStyle() {
        return nativeStyle;
    }

    public void setNativeStyle(Map<String, Integer> nativeStyle) {
        this.nativeStyle = nativeStyle;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKeykey) {
        this.appKey = appKeykey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Integer getW() {
        return w;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public List<String> getPlacementIds() {
        return placementIds;
    }

    public void setPlacementIds(List<String> placementIds) {
        this.placementIds = placementIds;
    }
}
