/*
 * Holds the shared state for one interstitial: the ad, the requested orientation, the app's show
 * listener and the activity currently displaying it. Callers set a listener and call show, which
 * stores the ad and orientation and starts InterstitialActivity. The activity then reads both back
 * through getInstance and calls attach, which gives it a wrapper listener. The wrapper reports
 * impressions and clicks to Telnono, opens clicked ads via AppUtils and forwards each event to the
 * app's listener, while detach clears only the activity reference.
 */
package com.talvirio.sdk.ads.interstitial.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;

public class InterstitialController{

    /**
     * Created lazily by the first getInstance call; the activity and the app share this one
     * object.
     */
    private static InterstitialController instance;
    private int orientation;
    private OnInterstitialShowListener showListener;
    private InterstitialAd ad;
    private Activity activity;

    public InterstitialController() {
        // Landscape is the default until show resolves an orientation from the caller's context.
        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public static InterstitialController getInstance() {
        if (instance == null) {
            instance = new InterstitialController();
        }
        return instance;
    }

    public  void attach(InterstitialActivity interstitialActivity){
        this.activity = interstitialActivity;
        // The wrapper reads ad and showListener from the fields when each event fires, so a
        // listener set later still receives events.
        interstitialActivity.setShowListener(new OnInterstitialShowListener(){

            @Override
            public void onInterstitialImpression() {
                LogUtils.logChunkedError("InterstitialController", "onInterstitialImpression");
                Telnono.getInstance().adImpression(ad);
                if(showListener!= null){
                    showListener.onInterstitialImpression();
                }
            }

            @Override
            public void onInterstitialClick() {
                Telnono.getInstance().adClick(ad);
                LogUtils.logChunkedError("InterstitialController", "click  ----- pid:"+ ad.getPlacementId()+"----adId:"+ ad.getAdId());
                AppUtils.openAdInBackground(activity, ad, new OnAdClickOpenListener() {
                    @Override
                    public void openSuccess() {
                        LogUtils.logChunkedError("InterstitialController", "openUrl success");
                    }

                    @Override
                    public void openFailed(final int code,final String msg) {
                          // Posting to the activity's main looper makes the app's error callback
                          // run on the main thread, whatever thread reports the failure.
                          new Handler(activity.getMainLooper()).post(new Runnable() {
                              @Override
                              public void run() {
                                  if(showListener!= null){

                                      showListener.onInterstitialError(code,msg);
                                  }
                              }
                          });

                        LogUtils.logChunkedError("InterstitialController", "openUrl failed");
                    }
                });
                // The app's click callback fires as soon as the open has been started, before its
                // success or failure is known.
                if(showListener!= null){
                    showListener.onInterstitialClick();
                }
            }

            @Override
            public void onInterstitialError(int errorCode, String msg) {
                if(showListener!= null){
                    showListener.onInterstitialError(errorCode,msg);
                }
            }

            @Override
            public void onInterstitialClose() {
                if(showListener!=null){
                    showListener.onInterstitialClose();
                }
            }
        });
    }

    public void detach() {
        this.activity = null;
    }

    public void setShowListener(OnInterstitialShowListener interstitialListener) {
        this.showListener = interstitialListener;
    }

    public void show(Context context,InterstitialAd ad){
        // The ad is stored before the null check, so a null argument replaces any previous ad, and
        // the call returns with error -1 without starting the activity.
        this.ad=ad;
        if(ad == null){
            if(showListener!= null){
                showListener.onInterstitialError(-1,"source error");
            }
            return;
        }
        // Resolved from the caller's context at show time; the activity reads it back in
        // configureWindow.
        orientation = resolveOrientation(context);
        Intent intent = new Intent(context,InterstitialActivity.class);
        context.startActivity(intent);
    }

    public InterstitialAd getAd(){
        return ad;
    }

    public int getOrientation(){
        LogUtils.logChunkedError("InterstitialController","getOrientation orientation:"+orientation);
        return orientation;
    }

    // maps the context's configuration orientation to a requested screen orientation
    public int resolveOrientation(Context context){
        // Example: Configuration.ORIENTATION_PORTRAIT maps to SCREEN_ORIENTATION_PORTRAIT, and any
        // value other than landscape or portrait, such as ORIENTATION_UNDEFINED, falls through to
        // landscape.
        int orientation = context.getResources().getConfiguration().orientation;
        LogUtils.logChunkedError("InterstitialController","getOrientation context orientation:"+orientation);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
