/*
 * Generic server answer: the status fields come from BaseResultModel, and responseData holds the
 * payload as the caller's type V.
 */
package com.talvirio.sdk.entity;

import com.talvirio.sdk.common.model.BaseResultModel;

/**
 * The envelope of every server answer: {"errNum":0,"message":"...","responseData":{...}}.
 */
public class KSResponseEntity<V> extends BaseResultModel {
    private static final long serialVersionUID = 1L;

    /**
     * V is erased at runtime, so a JSON parser needs the full parameterized type to build
     * responseData as V.
     */
    private V responseData;

    public V getResponseData() {
        return responseData;
    }

    public void setResponseData(V responseData) {
        this.responseData = responseData;
    }
}
