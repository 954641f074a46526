package com.talvirio.sdk.entity;

import java.io.Serializable;

/**
 * Root of every entity. The sign is transient, so Gson never writes or reads it and subclasses
 * that keep their own sign field (BaseResultModel) do not clash with it.
 */
public class KSBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private transient String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
