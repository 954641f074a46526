// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (the ad service is not rebuilt here): what
// every ad object answers. ConfigCheckHelper probes this class name to find the network.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();
}
