// Stand-in for Unity's com.unity3d.services.UnityServices (the ad service is not rebuilt here): the
// error the UnityMonetization stand-in reports when a placement gets no content.
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError {
        NO_CONTENT
    }
}
