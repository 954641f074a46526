/*
 * Pairs the transport status from HttpTask with the raw response text. parseEntity turns that text
 * into a typed KSResponseEntity through Gson.
 */
package com.talvirio.sdk.common.task.data;

import com.talvirio.sdk.common.support.JsonUtils;
import com.talvirio.sdk.entity.KSBaseEntity;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.google.gson.reflect.TypeToken;

public class ResponseWrapper<V extends KSBaseEntity> {
    private int code;
    private String message;


    public ResponseWrapper(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns null instead of throwing when parsing fails, for example on malformed JSON;
     * convertResponse turns that null into error number 4.
     */
    public KSResponseEntity<V> parseEntity(TypeToken<KSResponseEntity<V>> typeToken){
        KSResponseEntity<V> responseEntity = null;
        try {
            responseEntity = JsonUtils.fromJson(message, typeToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseEntity;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
