// Stand-in for MoPub's com.mopub.common.logging.MoPubLog (the ad service is not rebuilt here): the
// log levels an SdkConfiguration takes; DEBUG makes MoPub.initializeSdk log a line.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG,
        NONE
    }
}
