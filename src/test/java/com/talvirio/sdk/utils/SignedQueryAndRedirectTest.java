/*
 * Checks QueryUtils' signed query and RedirectResolver's hop limit against values worked out here.
 * The first test signs in two steps: a per-version key is the HMAC-SHA512 of the sign key with the
 * version code appended. The signature is a second HMAC under that key, over id, timestamp and
 * version code. The second test follows redirect chains served by StubServer.
 */
package com.talvirio.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.talvirio.sdk.core.exception.SdkException;
import com.talvirio.sdk.utils.crypto.QueryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;

/** The popular-game list's signed query, and the redirect chain a tap-through resolves. */
@RunWith(RobolectricTestRunner.class)
public class SignedQueryAndRedirectTest {

    /**
     * Writes each MAC byte as two lowercase hex digits; %02x maps negative bytes into 0..255, so
     * the 64-byte result is always 128 characters.
     */
    private static String hmacSha512Hex(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA512");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void theQueryIsSignedWithTheVersionKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Taken before the query is built, so a fresh timestamp is at least this value.
        long before = System.currentTimeMillis();
        // The query string is appended to a base URL so that Uri can parse its parameters.
        Uri query = Uri.parse("http://host/path" + QueryUtils.getQueryString(context));

        String id = AdvertisingIdUtils.getAdvertisingId(context);
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        String timestamp = query.getQueryParameter("timestamp");
        assertEquals(id, query.getQueryParameter("imsi"));
        assertEquals(String.valueOf(versionCode), query.getQueryParameter("vcode"));
        assertTrue(Long.parseLong(timestamp) >= before);

        // Example: with version code 1, the key is the hex HMAC of the sign key with "1" appended,
        // keyed by the sign key.
        String key = hmacSha512Hex("YOUR_SIGN_KEY", "YOUR_SIGN_KEY" + versionCode);
        String signature = Base64.getEncoder().encodeToString(
                hmacSha512Hex(key, id + timestamp + versionCode).getBytes(StandardCharsets.UTF_8));
        assertEquals(signature, query.getQueryParameter("signature"));
    }

    @Test
    public void redirectsAreFollowedToTheMarketOrUntilTheHopsRunOut() throws Exception {
        StubServer server = StubServer.start();
        String market = "market://details?id=com.example.game";
        // The market link is encoded so that its own query survives as the value of to.
        String to = URLEncoder.encode(market, "UTF-8");
        // The market link comes back as the result.
        assertEquals(market, RedirectResolver.resolveRedirects(server.getBaseUrl() + "redirect/3?to=" + to, 10));
        // One hop to a page that moves no further is within a limit of one.
        assertEquals(server.getBaseUrl() + "landing", RedirectResolver.resolveRedirects(server.getBaseUrl() + "redirect/0?to=%2Flanding", 1));

        try {
            RedirectResolver.resolveRedirects(server.getBaseUrl() + "redirect/8?to=" + to, 3);
            // Reached only if the resolver returns, which counts as a failure.
            fail("no exception when the hops ran out");
        } catch (SdkException expected) {
            // The exact message is part of what is checked.
            assertEquals("max redirect times exceed", expected.getMessage());
        }
    }
}
