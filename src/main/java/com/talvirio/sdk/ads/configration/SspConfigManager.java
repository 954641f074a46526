package com.talvirio.sdk.ads.configration;

import android.os.Handler;

import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps SSP configurations keyed by SSP id and passes each one on to AdPlacementManager.
 */
public class SspConfigManager {

    private static SspConfigManager instance;

    private Map<String, SSPConfigurationEntity> sspConfigs = new HashMap<>();

    List<PlacementEntity> placements = new ArrayList<>();

    private Handler handler = null;

    public static SspConfigManager getInstance() {
        if (instance == null) {
            instance = new SspConfigManager();
        }
        return instance;
    }


    Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };


    /**
     * Calling again with the same sspId replaces the stored config and runs the placement
     * manager's initialisation again.
     */
    public void addSspConfig(String sspId, final SSPConfigurationEntity sspConfig) {
        this.sspConfigs.put(sspId, sspConfig);
        AdPlacementManager.getInstance().initAdPlacementManager(sspId, sspConfig);
    }

    /**
     * The controller page's version from the stored config. Without one this returns an empty
     * string, while getDefaultSource returns null.
     */
    public String getDefaultName() {
        // Every placement holds the app's one config, so any stored entry answers.
        String name = sspConfigs.isEmpty() ? null : sspConfigs.values().iterator().next().getDefaultName();
        return name == null ? "" : name;
    }

    public String getDefaultSource() {
        return sspConfigs.isEmpty() ? null : sspConfigs.values().iterator().next().getDefaultSource();
    }

}
