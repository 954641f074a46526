/*
 * Starts a banner load by creating a BannerAgent, passing the parent context and itself,
 * configuring it and calling load(). It then registers the agent by placement id, so a later call
 * with the same id replaces the earlier agent for refreshes.
 */
package com.talvirio.sdk.ads.banner;

import android.content.Context;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.entity.AdSize;

public class BannerContext extends BaseContext {
    public BannerContext(BaseContext baseContext, Context context) {
        super(baseContext, context);
    }

    public void loadBannerAd(AdSize adSize, String placementId, NoxBannerView noxBannerView,
                             AdBannerListener listener) {
        LogUtils.logChunkedDebug("BannerContext", "loadBannerAd");
        BannerAgent agent = new BannerAgent(parentContext, this);
        agent.setAdSize(adSize);
        agent.setPlacementId(placementId);
        agent.setBannerView(noxBannerView);
        agent.setListener(listener);
        // Registering only after load() works because a new agent has firstLoad true, so this
        // first load() never calls scheduleRefresh.
        agent.load();

        // kept so that scheduled refreshes can find the agent
        BannerAgentManager.getInstance().putAgent(placementId, agent);
    }
}
