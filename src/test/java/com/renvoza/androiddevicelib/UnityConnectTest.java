/*
 * Runs UnityConnect's static calls under Robolectric against a UnityPlayerActivity: a toast, a log
 * line and a vibration, checked through shadows. Each test sets up the activity first; the first
 * test checks that it became UnityPlayer.currentActivity and reaches the vibrator through
 * UnityConnect.getActivity.
 */
package com.renvoza.androiddevicelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityConnectTest {

    @Test
    public void toastAndVibrationReachTheUnityActivity() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);

        UnityConnect.showToast("hello from C#");
        assertEquals("hello from C#", ShadowToast.getTextOfLatestToast());

        UnityConnect.debugLog("a line");
        // The duration arrives as text and is read as milliseconds: "250" becomes 250L on the
        // shadow vibrator.
        UnityConnect.vibrate("250");
        Vibrator vibrator = (Vibrator) UnityConnect.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(250L, shadowOf(vibrator).getMilliseconds());
    }

    @Test(expected = NumberFormatException.class)
    public void vibrateRefusesTextThatIsNotANumber() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // vibrate does not catch text that isn't a number; the NumberFormatException reaches the
        // caller.
        UnityConnect.vibrate("long");
    }
}
