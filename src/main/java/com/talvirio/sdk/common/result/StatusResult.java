/*
 * Pairs an integer status with a key and an optional data object, and is the value that
 * ResultCallback.finish receives. Only the status has accessors here, and toString prints it
 * together with the data object.
 */
package com.talvirio.sdk.common.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 结果操作
 *
 */
public class StatusResult<T> {
    private String key;
    private int status;
    private T object;
    private List<T> items = new ArrayList<T>();
    private int maxRetries = 3;

    public StatusResult() {
        super();
    }

    public StatusResult(int status, String key, T data) {
        super();
        this.status = status;
        this.key = key;
        this.object = data;
    }

    public StatusResult(int status) {
        // Uses an empty key and null data.
        this(status, "", null);
    }

    public StatusResult(int status, String key) {
        this(status, key, null);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Null data is printed as the word null.
        String textResult = object == null ? "null" : object.toString();

        return "status=" + this.status + ";object=" + textResult;
    }

}
