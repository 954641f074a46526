package com.talvirio.sdk.entity;

/**
 * The current user of the app; the SDK knows nothing about the user yet.
 */
public class KSUserEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;
}
