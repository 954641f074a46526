/*
 * Builds a signed URL query string carrying the advertising id, the current time and the app
 * version code. A per-version signing key is first derived with HMAC-SHA512 over a fixed key plus
 * the version code and rendered as hex. That hex string then keys a second HMAC over the
 * concatenated fields, and the hex of that result is Base64-encoded. The Mac helpers build and
 * initialise a fresh Mac per call and turn checked exceptions into IllegalArgumentException.
 */
package com.talvirio.sdk.utils.crypto;

import android.content.Context;
import android.util.Base64;

import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.utils.AdvertisingIdUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QueryUtils {

    /**
     * Builds the signed query string. The signature is the Base64 form of the hex HMAC-SHA512
     * over id + timestamp + version code, keyed by a version-specific key.
     */
    public static String getQueryString(Context context) {
        // The time is read once, so the signed value and the timestamp parameter always match.
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(AdvertisingIdUtils.getAdvertisingId(context));
        sb.append(currentTimeMillis);
        sb.append(AppUtils.getVersionCode(context));
        // NO_WRAP keeps line breaks out of the signature inside the URL.
        String signature = Base64.encodeToString(
                hmacHex(buildSigningKey(AppUtils.getVersionCode(context)), sb.toString()).getBytes(), Base64.NO_WRAP);
        LogUtils.logChunkedDebug("SignUtils", "hex:" + hmacHex(buildSigningKey(AppUtils.getVersionCode(context)), sb.toString()));
        LogUtils.logChunkedDebug("SignUtils", "signature:" + signature);
        return "?imsi=" + AdvertisingIdUtils.getAdvertisingId(context) + "&timestamp=" + currentTimeMillis + "&vcode="
                + AppUtils.getVersionCode(context) + "&signature=" + signature;
    }

    /**
     * For version code 42, the HMAC data is the fixed key string followed by "42", so each version
     * code yields a different hex key.
     */
    public static String buildSigningKey(int versionCode) {
        return hmacHex("YOUR_SIGN_KEY", "YOUR_SIGN_KEY" + versionCode);
    }

    public static String hmacHex(String key, String data) {
        return HexUtils.encodeHex(hmacSha512(key, data));
    }

    public static byte[] hmacSha512(String key, String data) {
        // Both strings are converted with the platform default charset.
        return hmacSha512(key.getBytes(), data.getBytes());
    }

    public static byte[] hmacSha512(byte[] key, byte[] data) {
        try {
            return getHmacSha512(key).doFinal(data);
        } catch (IllegalStateException e) {
            // Rethrown unchecked so callers need not handle it.
            throw new IllegalArgumentException(e);
        }
    }

    public static Mac getHmacSha512(byte[] key) {
        return getMac(HmacAlgorithm.HMAC_SHA_512, key);
    }

    public static Mac getMac(HmacAlgorithm algorithm, byte[] key) {
        return getMac(algorithm.toString(), key);
    }

    public static Mac getMac(String algorithm, byte[] key) {
        // An empty key is also rejected, since the SecretKeySpec constructor throws
        // IllegalArgumentException for it.
        if (key == null) {
            throw new IllegalArgumentException("Null key");
        }
        try {
            SecretKeySpec spec = new SecretKeySpec(key, algorithm);
            // A new Mac is created per call, so no instance is shared between callers.
            Mac instance = Mac.getInstance(algorithm);
            instance.init(spec);
            return instance;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
