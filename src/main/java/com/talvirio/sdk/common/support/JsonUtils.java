/*
 * Thin Gson wrappers. Each call builds a new Gson with default settings, so no configuration or
 * state is shared between calls.
 */
package com.talvirio.sdk.common.support;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils {



    /**
     * 根据json字符串获取list
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clz) {
        Gson gson = new Gson();
        // getParameterized builds the runtime type List of clz, so the elements are deserialized
        // as clz instead of generic maps.
        return  gson.fromJson(json, TypeToken.getParameterized(List.class, clz).getType());
    }




    public static <T> T  fromJson(String s, TypeToken<T> type) {
        Gson gson = new Gson();
        // The token keeps the full generic type, such as KSResponseEntity of V, which a plain
        // Class cannot carry.
        return gson.fromJson(s, type.getType());
    }


    /**
     * 将实体对象转换成json
     */
    public static String toJson(Object o) {
        Gson gson = new Gson();
        return gson.toJson(o);
    }


    /**
     * 将list转换成json
     */
    public static <T> String toJsonList(List<T> data) {
        Gson gson = new Gson();
        return gson.toJson(data);
    }




}
