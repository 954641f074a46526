// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (the engine is not rebuilt here):
// only the field that the plug-in reads by reflection.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
