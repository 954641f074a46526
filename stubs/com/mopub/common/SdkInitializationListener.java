// Stand-in for MoPub's com.mopub.common.SdkInitializationListener (the ad service is not rebuilt here).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
