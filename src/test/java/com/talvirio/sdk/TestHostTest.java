/*
 * Checks when Telnono.setTestHost takes effect by comparing request URLs with the stub server's
 * base URL prefixed by POST:. Called before TestHost.initSdk, the switch leaves
 * ApiPaths.adConfigInfo on that base. Called after init, the config and mediation-log requests
 * built from the default context use another http address, while ApiPaths.saLog stays on the stub
 * base.
 */
package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvirio.sdk.ads.init.ConfigRequest;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.log.mediationlog.MediationActionLogRequest;
import com.talvirio.sdk.setting.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.TestHost;

/**
 * Telnono.setTestHost(true) moves the config and mediation-log requests off the stand-in
 * server. Nothing is sent: the requests are only built, and their URLs read.
 */
@RunWith(RobolectricTestRunner.class)
public class TestHostTest {

    @Test
    public void afterInitTheTestHostMovesOnlyTheConfigAndMediationLogPaths() throws Exception {
        // Paths in ApiPaths carry the HTTP method as a prefix, as the equality below shows, so the
        // expected prefix is built the same way.
        String standIn = "POST:" + StubServer.start().getBaseUrl();

        // The mistake the code checks for: before init the switch is dropped.
        Telnono.getInstance().setTestHost(true);
        assertEquals(standIn + "ssp/ws/sdk/ad/config/info", ApiUrls.ApiPaths.adConfigInfo);

        TestHost.initSdk();
        Telnono.getInstance().setTestHost(true);
        BaseContext mainContext = ContextProxy.getDefaultContext();
        String config = ConfigRequest.create(mainContext).getUrl();
        // The action type 3002 is carried into the query string as actionType, which the endsWith
        // check below reads back.
        String mediationLog = MediationActionLogRequest.newActionLogRequest(mainContext, 3002).getUrl();
        assertFalse(config.startsWith(standIn));
        assertTrue(config.startsWith("POST:http://") && config.endsWith("/ssp/ws/sdk/ad/config/info"));
        assertFalse(mediationLog.startsWith(standIn));
        assertTrue(mediationLog.startsWith("POST:http://")
                && mediationLog.endsWith("/ssp/ws/sdk/mediation/action/log/v1_3?actionType=3002"));
        // saLog is neither of the two paths the switch moves, so it keeps the stub server prefix
        // even with the switch on.
        assertTrue(ApiUrls.ApiPaths.saLog.startsWith(standIn));
    }
}
