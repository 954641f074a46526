package com.talvirio.sdk.entity;

/**
 * The video ad payload under the name the video, native and interstitial answers use; it is the
 * same data as SDKVideoAdmEntity.
 */
public class SDKVideoAdEntity extends SDKVideoAdmEntity {
    private static final long serialVersionUID = 1L;
}
