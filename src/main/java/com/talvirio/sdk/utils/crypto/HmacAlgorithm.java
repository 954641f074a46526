package com.talvirio.sdk.utils.crypto;

/**
 * The string form of each constant is the JCA name that Mac.getInstance accepts.
 */
public enum HmacAlgorithm {
    HMAC_SHA_512("HmacSHA512");

    private final String name;

    HmacAlgorithm(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
