/*
 * Holds the single payload a request carries; buildBody copies it into the request body only when
 * it is non-null.
 */
package com.talvirio.sdk.common.task.data;

import com.talvirio.sdk.entity.KSBaseEntity;

public class RequestEntity<T extends KSBaseEntity> {
    private T data;

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
