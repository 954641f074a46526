package com.talvirio.sdk.entity;

import java.util.List;

/**
 * The answer of the config path: all placements of the app, and the HTML5 player's controller
 * page (its version name and its URL) when the app has one.
 */
public class SSPConfigurationEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    private List<PlacementEntity> placements;
    private String defaultName;
    private String defaultSource;

    public List<PlacementEntity> getPlacements() {
        return placements;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public String getDefaultSource() {
        return defaultSource;
    }
}
