/*
 * Reports the name of the method that called this helper, read from stack frame one.
 */
package com.talvirio.sdk.common.support;

public class CallerUtils {
    public static String getCallerMethodName() {
        return new Throwable().fillInStackTrace().getStackTrace()[1].getMethodName();
    }
}
