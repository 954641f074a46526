/*
 * Carries one runtime permission request: the request code used to match the result, the
 * permission asked for, and the hint text to show the user.
 */
package com.talvirio.sdk.export.entity;

import com.talvirio.sdk.entity.KSBaseEntity;

public class KSPermissionEntity extends KSBaseEntity {
    /**
     * Defaults to 0 when it is never set, because it is a primitive int.
     */
    private int requestCode;
    private String requestPermission;
    private String requestPermissionsHint;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(final int requestCode) {
        this.requestCode = requestCode;
    }

    public String getRequestPermission() {
        return requestPermission;
    }

    public void setRequestPermission(final String requestPermission) {
        this.requestPermission = requestPermission;
    }

    public String getRequestPermissionsHint() {
        return requestPermissionsHint;
    }

    public void setRequestPermissionsHint(final String requestPermissionsHint) {
        this.requestPermissionsHint = requestPermissionsHint;
    }
}
