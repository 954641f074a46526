// Stand-in for MoPub's com.mopub.common.MediationSettings (the ad service is not rebuilt here): the
// type of the optional per-network settings of a rewarded load; the stand-in reads none.
package com.mopub.common;

public interface MediationSettings {
}
