package com.talvirio.sdk.export.listener;

/**
 * Result event with a code and its message.
 */
public class BaseEvent<T> {

    private int code;
    private String message;

    public BaseEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
