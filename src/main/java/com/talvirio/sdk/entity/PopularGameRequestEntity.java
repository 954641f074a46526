/*
 * Write-only payload of the popular-game request: setters only, read back by serialising it.
 */
package com.talvirio.sdk.entity;

import java.util.ArrayList;

/**
 * The body of the popular-game list request.
 */
public class PopularGameRequestEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * The setter takes the concrete ArrayList type, so callers must pass an ArrayList, not just
     * any List.
     */
    private ArrayList<String> listTypes;
    private String imsi;
    /**
     * page and size are primitive ints, so an unset value is sent as 0.
     */
    private int page;
    private int size;

    public void setListTypes(ArrayList<String> listTypes) {
        this.listTypes = listTypes;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
