package com.talvirio.sdk.entity;

import java.util.List;

/**
 * The answer of the config path: all placements of the app.
 */
public class SSPConfigurationEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    private List<PlacementEntity> placements;

    public List<PlacementEntity> getPlacements() {
        return placements;
    }
}
