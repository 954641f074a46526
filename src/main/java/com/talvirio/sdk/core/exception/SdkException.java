/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.talvirio.sdk.core.exception;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
