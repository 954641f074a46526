package com.talvirio.sdk.entity;

/**
 * The answer of the log and callback paths, which carries nothing the SDK reads.
 */
public class SDKResponseEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;
}
