/*
 * A Unity player activity through which Unity scripts drive an ad SDK: it owns one handler per ad
 * format, passes listeners to them and posts banner, native and SDK setup work to the UI thread.
 * Because onCreate records the instance, getInstance returns null until the activity is created.
 */
package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.os.Bundle;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.configration.TelnonoOptions;
import com.talvirio.sdk.export.entity.AiadNative;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;

public class  TelnonoSDKUnityPlugin extends UnityPlayerActivity {
    private static final String TAG = "TelnonoSDKUnityPlugin";
    private static TelnonoSDKUnityPlugin instance;
    public static boolean debug = false;

    /**
     * Writes the static flag through the instance, so the value is shared across the whole class.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
        PluginUtils.e(TAG,"SetDebug() :" + debug);
    }

     /**
      * Any reflection failure is printed and turns into null, so callers that chain runOnUiThread
      * onto the result need the Unity player to have set its current activity.
      */
     public static Activity getCurrentActivity() {
        try {
            Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
            Field activity = classtype .getField("currentActivity");
            return (Activity) activity.get(classtype);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }
    /**
     * Each handler is created with the activity and lives as long as it does; the setXContext
     * methods replace only their listeners.
     */
    private VideoHandler videoHandler = new VideoHandler();
    private RewardVideoHandler rewardVideoHandler = new RewardVideoHandler();
    private BannerHandler bannerHandler = new BannerHandler();
    private NativeAdHandler nativeAdHandler = new NativeAdHandler();
    private InterstitialHandler interstitialHandler = new InterstitialHandler();

    public TelnonoSDKUnityPlugin(){
        PluginUtils.e(TAG,"TelnonoSDKUnityPlugin has been initialized ");
    }
    public static TelnonoSDKUnityPlugin getInstance() {
        return instance;
    }

    public VideoHandler getVideoHandler() {
        return videoHandler;
    }

    public RewardVideoHandler getRewardVideoHandler() {
        return rewardVideoHandler;
    }

    public InterstitialHandler getInterstitialHandler() {
        return interstitialHandler;
    }

    public void setInterstitialContext(NoxInterstitialListener listener) {
        interstitialHandler.setListener(listener);
    }

    public void setVideoContext(NoxVideoAdListener listener){
        videoHandler.setListener(listener);
    }

    public void setRewardVideoContext(NoxRewardVideoAdListener listener){
        rewardVideoHandler.setListener(listener);
    }

    /**
     * Registers, creates and then shows the banner at the listener's absolute x and y, all inside
     * one UI-thread task so the three steps keep that order.
     */
    public void loadBannerAd(NoxAdBannerListener tmpListener) {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                bannerHandler.registNewBanner(tmpListener);
                bannerHandler.createBanner(tmpListener);
                bannerHandler.showBannerABS(tmpListener.getBannerID(),tmpListener.getPoX(),tmpListener.getPoY());
            }
        });
    }

    /**
     * Same sequence as loadBannerAd, but the banner is placed at the listener's fixed position
     * shifted by its x and y offsets.
     */
    public void loadFixedBannerAd(NoxAdBannerListener tmpListener) {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                bannerHandler.registNewBanner(tmpListener);
                bannerHandler.createFixedBanner(tmpListener);
                bannerHandler.showBannerFixed(tmpListener.getBannerID(),tmpListener.getFixedPos(),tmpListener.getOffsetX(),tmpListener.getOffsetY());
            }
        });
    }

    /**
     * Unlike the other banner and native calls, this one is not posted to the UI thread and runs
     * on the caller's thread.
     */
    public void hideBannerAd(String bannerId){
        bannerHandler.hideBanner(bannerId);
    }

    public void loadNative(NoxAdNativeListener tmpListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdHandler.registNewNative(tmpListener);
                nativeAdHandler.createNativeView(tmpListener);
                nativeAdHandler.loadNative(tmpListener);
            }
        });

    }

    public void showNative(NoxAdNativeListener tmpNative, AiadNative aiadNative) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdHandler.showNative(tmpNative, aiadNative);
            }
        });
    }

    public void hideNative(String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdHandler.hideNative(id);
            }
        });
    }

    /**
     * Applies default SDK options first, then starts the SDK with the Unity current activity, the
     * token and the application id; already on the UI thread, the inner post runs right after the
     * options are set.
     */
    public void init(String token,String aplication){
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                TelnonoOptions opions = new TelnonoOptions.Builder().build();
                Telnono.getInstance().setTelnonoOptions(opions);
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Telnono.getInstance().init(getCurrentActivity(),token,aplication);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded after super.onCreate so getInstance only exposes an activity that has been
        // created.
        instance = this;
    }
}
