/*
 * Hosts the shared WebView from WebViewController in a full-screen, orientation-locked activity.
 * onCreate exits at once when the SDK is unavailable. Otherwise it sets up the window, builds a
 * layout with the web view and a bottom-banner stub, asks the controller to load its page and, for
 * video ads, fills in the banner. The back key is held until the controller reports a play result.
 * Lifecycle callbacks pass visibility and timer changes to the controller, and onDestroy has the
 * controller destroy the web view and release the ad.
 */
package com.talvirio.sdk.ads.videoplay.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.entity.VideoAdEntity;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.salog.SALogTracker;
import com.talvirio.sdk.utils.GlideLoader;
import com.talvirio.sdk.utils.RoundedCornerTransform;
import com.bumptech.glide.request.RequestOptions;

public class AdContainerActivity extends Activity {
    /**
     * Lets the owner hear whether opening the ad from the banner succeeded. Results are delivered
     * on the UI thread.
     */
    public interface ContainerCallback {
        void onOpenSuccess();
        void onOpenFailed(int code, String message);
    }
    
    private WebView webView;
    RelativeLayout rootLayout;
    
    private ContainerCallback containerCallback;
    private ViewStub bottomBannerStub;
    private LinearLayout bottomBannerRoot;
    private ImageView bottomBannerImage;
    private TextView bottomBannerTitle;
    private Bundle savedState = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!Telnono.getInstance().isSDKAvailable()){
            finish();
            return;
        }

        // setupWindow must run before setContentView because Android requires requestWindowFeature
        // to be called before any content is added.
        setupWindow();
        buildLayout();
        setContentView(rootLayout);
        
        initBottomBanner();
    }


    /**
     * Builds the root layout holding the web view and the bottom banner stub.
     */
    private void buildLayout() {

        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The activity is bound before the web view is fetched. The view belongs to the
        // controller, which is asked to destroy it in onDestroy.
        WebViewController.getInstance().bindActivity(this);
        webView = WebViewController.getInstance().getWebView();
        // A tap on the page resumes the web view's timers, as onResume also does.
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewController.getInstance().resumeWebTimers();
            }
        });
        
        rootLayout.removeAllViews();
        rootLayout.addView(webView, webParams);
        
        RelativeLayout.LayoutParams stubParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stubParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        // The banner layout waits uninflated in a stub at the bottom and is inflated only for
        // video ads.
        bottomBannerStub = new ViewStub(this);
        bottomBannerStub.setLayoutResource(R.layout.layout_video_bottom_banner);
        rootLayout.addView(bottomBannerStub, stubParams);
    }

    /**
     * May be called off the UI thread, so the change is posted to it. The video-ad check matters
     * because bottomBannerTitle is only found after the stub is inflated for a video ad.
     */
    public void hideBottomBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(WebViewController.getInstance().isVideoAd()) {
                    ((View)bottomBannerTitle.getParent()).setVisibility(View.GONE);
                }
            }
        });
    }

    private void initBottomBanner() {

        // The controller page is loaded for every ad type; the banner work below runs only for
        // video ads.
        WebViewController.getInstance().loadControllerPage();

        if(WebViewController.getInstance().isVideoAd()) {
            bottomBannerStub.inflate();
            bottomBannerImage =  findViewById(R.id.videoBottomBannerImage);
            bottomBannerRoot = findViewById(R.id.videoBottomBannerRootLayout);
            bottomBannerTitle = findViewById(R.id.videoBottomBannerTitle);

            VideoAd ad = WebViewController.getInstance().getVideoAd();
            // With no ad or no entity, the banner stays inflated but unfilled and has no click
            // handler.
            if(ad == null) {
                return;
            }

            VideoAdEntity adEntity = ad.getEntity();
            if(adEntity == null) {
                return;
            }

            // An empty icon URL hides the image. Otherwise the icon is loaded with rounded corners
            // and shows a default placeholder while it loads.
            if (TextUtils.isEmpty(adEntity.getIconImg())) {
                bottomBannerImage.setVisibility(View.GONE);
            } else {
                GlideLoader.with(this)
                        .load(adEntity.getIconImg())
                       .apply(RequestOptions.bitmapTransform(new RoundedCornerTransform(this)))
                        .apply(RequestOptions.placeholderOf(R.drawable.banner_icon_default)).
                        into(bottomBannerImage);
            }

            bottomBannerTitle.setText(adEntity.getGameName());


            ((View)bottomBannerTitle.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A banner tap reports the click and tracks "banner_click" before opening the
                    // ad in the background.
                    Telnono.getInstance().adClick(ad);

                    SALogTracker.getInstance().trackVideoEvent(ad.getPlacementId(), "banner_click");

                    AppUtils.openAdInBackground(AdContainerActivity.this, ad, new OnAdClickOpenListener() {
                        @Override
                        public void openSuccess() {
                                // The open result may arrive off the UI thread, so the callback is
                                // posted to it. If no callback is set, the result is dropped.
                                AdContainerActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(containerCallback != null) {
                                            containerCallback.onOpenSuccess();
                                        }
                                    }
                                });
                        }

                        @Override
                        public void openFailed(final int code,final String message) {
                            AdContainerActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(containerCallback != null) {
                                        containerCallback.onOpenFailed(code, message);
                                    }
                                }
                            });
                        }
                    });
                }
            });
           
        }
    }
    
    public void setContainerCallback(ContainerCallback callback) {
        this.containerCallback = callback;
    }

    public void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Only the controller's portrait value locks portrait; any other value, including
        // undefined, locks landscape.
        if(WebViewController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    public void onBackPressed() {
        // Before a play result arrives, a back press does nothing. After it, the back press closes
        // the ad through the controller rather than finishing the activity directly.
        if(WebViewController.getInstance().isPlayResultReceived()) {
            WebViewController.getInstance().closeAdContainer();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key events are consumed until the play result arrives, so the default back handling
        // cannot run during playback.
        if(!WebViewController.getInstance().isPlayResultReceived() && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on while the activity is visible; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WebViewController.getInstance().resumeWebTimers();

        WebViewController.getInstance().notifyViewVisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WebViewController.getInstance().notifyViewInvisible();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedState = outState;
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.e("AdContainerActivity","onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller destroys its web view and releases the ad before the local reference is
        // dropped.
        WebViewController.getInstance().destroyWebView();
        WebViewController.getInstance().releaseAd();
        if (webView != null) {
            webView.destroy();
            webView = null;
            rootLayout.removeView(webView);
        }
    }


}
