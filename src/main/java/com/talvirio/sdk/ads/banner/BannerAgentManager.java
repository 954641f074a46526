/*
 * Tracks banner refreshes per placement id through three HashMaps: the agent to reload, a Handler
 * and the one pending Runnable. scheduleRefresh posts a delayed call to that agent's load() after
 * the placement's refresh frequency in seconds, and cancelRefresh withdraws it. BannerContext
 * registers agents with putAgent, and BannerAgent.load() calls scheduleRefresh or cancelRefresh
 * depending on screen state.
 */
package com.talvirio.sdk.ads.banner;

import android.os.Handler;

import com.talvirio.sdk.ads.configration.AdPlacementManager;

import java.util.HashMap;
import java.util.Map;

public class BannerAgentManager {
    private Map<String,BannerAgent> agents = new HashMap<>();

    private Map<String, Handler> handlers = new HashMap<>();
    private Map<String,Runnable> runnables = new HashMap<>();

    public static BannerAgentManager instance;
    /**
     * The instance is created on first call, and later calls return the same object.
     */
    public static BannerAgentManager getInstance(){
        if(instance == null){
            instance = new BannerAgentManager();
        }
        return instance;
    }

    public void putAgent(String placementId,BannerAgent agent){
        agents.put(placementId,agent);
    }

    public BannerAgent getAgent(String placementId){
        // Returns null for a placement that has no registered agent.
        if(agents.containsKey(placementId)){
            return agents.get(placementId);
        }
        return null;
    }

    public synchronized void scheduleRefresh(final String placementId) {

        int bannerRefreshFrequency = AdPlacementManager.getInstance().getBannerRefreshFrequency(placementId);

        // A frequency of -1 turns refreshing off for that placement, so nothing is queued.
        if(bannerRefreshFrequency == -1)
            return;

        if(handlers.get(placementId) ==null) {
            // The no-argument Handler binds to the Looper of the thread that first schedules for
            // this placement, so the reload runs on that thread.
            Handler handler = new Handler();
            handlers.put(placementId,handler);
         }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //start request
                 getAgent(placementId).load();
            }
        };

        // Only the latest Runnable is kept, so an earlier pending one is removed first.
        Runnable previous = runnables.get(placementId);
        if(previous != null) {
            handlers.get(placementId).removeCallbacks(previous);
        }
        runnables.put(placementId,runnable);

        // The frequency is in seconds; for example, 30 gives a delay of 30 * 1000L = 30000 ms, and
        // the long multiply keeps large values from overflowing int.
        handlers.get(placementId).postDelayed(runnable,bannerRefreshFrequency * 1000L);
    }

    public synchronized void cancelRefresh(final String placementId) {
        Runnable runnable = runnables.get(placementId);
        Handler handler = handlers.get(placementId);
        // Entries are removed only when both a handler and a runnable exist; the next
        // scheduleRefresh then creates a fresh Handler.
        if(handler!= null && runnable!= null) {
            handler.removeCallbacks(runnable);
            runnables.remove(placementId);
            handlers.remove(placementId);
        }
    }
}
