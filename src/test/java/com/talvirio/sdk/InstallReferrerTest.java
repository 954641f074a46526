/*
 * Sends install referrer broadcasts before the SDK is initialised, then checks that the first
 * config request carries the stored referrer in its userInfo block, so the stored value has to
 * last until init and that request.
 */
package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import testsupport.TestHost;

/** The install referrer broadcast is stored by InstallReceiver and sent as installChannel. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    private static void sendReferrer(String referrer) {
        // Broadcasts the install referrer action with the referrer as extra, then idles the main
        // looper so the receiver has run before the helper returns.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theReferrerIsSentAsInstallChannelInTheNextRequest() throws Exception {
        StubServer server = StubServer.start();
        sendReferrer("utm_source=stub&utm_medium=test");
        // The mistake the code checks for: an empty referrer stores nothing, so the first one stays.
        sendReferrer("");

        TestHost.initSdk();
        // A fetch with a null listener is enough to send the config request; its result is not
        // checked.
        TelnonoAdFetcher.build().fetchInterstitial("tn_interstitial", null);
        TestHost.await(() -> !server.getRequests("/ad/config/info").isEmpty());
        String body = server.getRequests("/ad/config/info").get(0).body;
        // The referrer reaches the request URL-encoded: "=" becomes %3D and "&" becomes %26.
        assertEquals("utm_source%3Dstub%26utm_medium%3Dtest", JsonParser.parseString(body).getAsJsonObject()
                .getAsJsonObject("userInfo").get("installChannel").getAsString());
    }
}
