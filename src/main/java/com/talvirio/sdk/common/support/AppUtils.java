package com.talvirio.sdk.common.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.listener.OnAdOpenListener;
import com.talvirio.sdk.common.result.StatusResult;
import com.talvirio.sdk.core.dispatcher.AdOpenDispatcher;
import com.talvirio.sdk.core.exception.SdkException;
import com.talvirio.sdk.entity.KSAdEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.utils.LoadingDialogUtils;
import com.talvirio.sdk.utils.RedirectResolver;

public class AppUtils {
    /**
     * 获取应用程序VersionCode
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws, so 0 means "unknown" to callers.
        int versionCode = 0;
        try {
            // Flags 0 ask for no extra package data; only the basic fields read here are needed.
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用程序VersionName
     */
    public static String getVersionName(Context context) {
        // Stays null when the lookup fails, so callers must handle a null name.
        String versionName = null;
        try {
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // A context that is not an Activity can only start an activity with NEW_TASK, and this
        // method accepts any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // True only when startActivity did not throw. For example, a URI that no installed
            // activity handles throws, and the method returns false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static PackageInfo getPackageInfo(Context context, int flags) {
        PackageManager localPackageManager = context.getPackageManager();
        // Stays null if the lookup throws, which is why getAppName wraps its use of the result in
        // a catch.
        PackageInfo packageInfo = null;
        try {
            packageInfo = localPackageManager.getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    /**
     * 获取应用程序的名称
     */
    public static String getAppName(Context context) {
        // Empty string on any failure, including a null PackageInfo from getPackageInfo.
        try {
            PackageInfo packageInfo = getPackageInfo(context, 0);
            PackageManager packageManager = context.getPackageManager();
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        // Null only if getPackageName itself throws.
        String packageName = null;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {

        }
        return packageName;
    }


    /**
     * open ad   in background
     */
    public static void openAdInBackground(final Context ctx, final NoxAd ad, final OnAdClickOpenListener onAdClickOpenListener) {
        // The dialog is shown on the calling thread before the work starts, and openAd dismisses
        // it on its exits. The lookup and the redirect following then run on a fresh thread with a
        // limit of 10 redirects, so openAd's own listener calls arrive on that thread.
        LoadingDialogUtils.showDialog(ctx);
        new Thread(new Runnable() {
            @Override
            public void run() {
                openAd(ctx, ad, onAdClickOpenListener, 10);
            }
        }).start();
    }


    /**
     * open ad
     */
    public static void openAd(final Context ctx, NoxAd ad, final OnAdClickOpenListener onAdClickOpenListener, int maxRedirects) {

        // On every early failure, the dialog is dismissed before the listener, if any, is told.
        if (ad == null || TextUtils.isEmpty(ad.getPlacementId())) {
            LoadingDialogUtils.dismissDialog();
            if (onAdClickOpenListener != null) {
                onAdClickOpenListener.openFailed(-1, "placement info error");
            }
            return;
        }

        String placementId = ad.getPlacementId();
        // The placement's ad type decides below which cache supplies the click URL.
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
        if (placementEntity == null) {
            LoadingDialogUtils.dismissDialog();
            if (onAdClickOpenListener != null) {
                onAdClickOpenListener.openFailed(2002, AiadMessage.getMsg(ctx, 2002));
            }
            return;
        }

        String toOpenUrl = null;

        // A type outside 1 to 5 leaves toOpenUrl null, and the null is passed to resolveRedirects
        // as it is.
        if (placementEntity.getAdType().intValue() == 3) {//reward video ad
            VideoAd videoAd = AdPlacementManager.getInstance().getCurrentRewardVideoPlacementSource(placementId);
            if (videoAd != null && videoAd.getEntity() != null) {
                toOpenUrl = videoAd.getEntity().getClickThrough();
            }
        } else if (placementEntity.getAdType().intValue() == 1) {//common video ad
            VideoAd videoAd = AdPlacementManager.getInstance().getCurrentVideoPlacementSource(placementId);
            if (videoAd != null && videoAd.getEntity() != null) {
                toOpenUrl = videoAd.getEntity().getClickThrough();
            }
        } else if (placementEntity.getAdType().intValue() == 2) {//native ad

            if (TextUtils.isEmpty(ad.getAdId())) {//must have adid,if not ,return error
                LoadingDialogUtils.dismissDialog();
                if (onAdClickOpenListener != null) {
                    onAdClickOpenListener.openFailed(2002, AiadMessage.getMsg(ctx, 2002));
                }
                return;
            }
            // Native ads are looked up by ad id, whereas every other type here is looked up by
            // placement id. This is why a missing ad id fails early for native ads only.
            NativeAd  nativeAd = AdPlacementManager.getInstance().getCurrentNativePlacementSource(ad.getAdId());
            if (nativeAd != null) {
                toOpenUrl = nativeAd.getLinkUrl();
            }
        } else if (placementEntity.getAdType().intValue() == 4) {//banner ad
            BannerAd currentBannerPlacementSource = AdPlacementManager.getInstance().getCurrentBannerPlacementSource(placementId);
            if (currentBannerPlacementSource != null) {
                toOpenUrl = currentBannerPlacementSource.getClickThrough();
            }
        }else if (placementEntity.getAdType().intValue() == 5) {//interstitial ad
            InterstitialAd currentInterstitialPlacementSource = AdPlacementManager.getInstance().getCurrentInterstitialPlacementSource(placementId);
            if(currentInterstitialPlacementSource!=null){
                // An interstitial uses the click-through of its video source when it has one, and
                // otherwise the link of its native source.
                if(currentInterstitialPlacementSource.getVideoSource()!=null){
                    toOpenUrl = currentInterstitialPlacementSource.getVideoSource().getClickThrough();
                }else{
                    toOpenUrl = currentInterstitialPlacementSource.getNativeSource().getLinkUrl();
                }
            }

        }

        try {
            LogUtils.logChunkedDebug("BannerContext", "Start Tracker Link : " + toOpenUrl);

            // maxRedirects caps the number of hops followed. The final URL decides the branch: a
            // market link opens the store, and anything else opens in a web handler.
            String openMarketUrl = RedirectResolver.resolveRedirects(toOpenUrl, maxRedirects);
            LogUtils.logChunkedDebug("BannerContext", "Open App Url: " + openMarketUrl);
            // An empty result, or one whose path contains an error page name, ends with 2003 and
            // never reaches an intent.
            if (isInvalidUrl(openMarketUrl)) {
                LoadingDialogUtils.dismissDialog();
                if (onAdClickOpenListener != null) {
                    onAdClickOpenListener.openFailed(2003, AiadMessage.getMsg(ctx, 2003));
                }
                return;
            }
            // A market link is passed on to openMarket, which dismisses the dialog only when
            // AdOpenDispatcher reports back. The dialog therefore stays up until then, not until
            // this method returns.
            if (openMarketUrl.startsWith("market://")) {//if market url ,open market
                openMarket(ctx, openMarketUrl, onAdClickOpenListener);
            } else {//open in web
                boolean openSuccess = openUrl(ctx, openMarketUrl);
                // The dialog is dismissed before either callback, so a listener that shows its own
                // UI doesn't overlap the loading dialog.
                LoadingDialogUtils.dismissDialog();
                if (openSuccess) {
                    if (onAdClickOpenListener != null) {
                        onAdClickOpenListener.openSuccess();
                    }
                } else {//open url failed  callback openfailed
                    if (onAdClickOpenListener != null) {
                        onAdClickOpenListener.openFailed(2022, AiadMessage.getMsg(ctx, 2022));
                    }
                }
            }

        } catch (SdkException e) {
            // Both catch blocks react the same way: they dismiss the dialog and report 2022.
            e.printStackTrace();
            LoadingDialogUtils.dismissDialog();
            if (onAdClickOpenListener != null) {
                onAdClickOpenListener.openFailed(2022, AiadMessage.getMsg(ctx, 2022));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogUtils.dismissDialog();
            if (onAdClickOpenListener != null) {
                onAdClickOpenListener.openFailed(2022, AiadMessage.getMsg(ctx, 2022));
            }
        }
    }


    private static boolean isInvalidUrl(String url) {

        // Null and empty both count as invalid.
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        int index = url.indexOf("?");
        if (index > 0) {
            url = url.substring(0, index);
        }

        if (url.trim().contains("404.html") || url.trim().contains("505.html")) {
            return true;
        }
        return false;
    }


    /**
     * Shared mutable default: it starts as this fixed string and is replaced the first time
     * loadUserAgent reads a WebView's value.
     */
    public static String userAgent = "Mozilla/5.0 (Linux; Android 4.4.2; NoxW Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";

    /**
     * 获取UA
     */
    public static String loadUserAgent(Context context) {
        // If creating the WebView or reading its settings throws, the method returns whatever
        // userAgent held before, which is the built-in string until a read succeeds.
        String ua = userAgent;
        try {
            WebView webView = new WebView(context);
            webView.layout(0, 0, 0, 0);
            WebSettings webSettings = webView.getSettings();
            ua = webSettings.getUserAgentString();
            // Stored in the static field so later readers of userAgent get the WebView value
            // without building another WebView.
            userAgent = ua;
        } catch (Exception e) {
            // keep the previous user agent
        }
        return ua;
    }


    /**
     * open market
     */
    private static void openMarket(final Context ctx, String openMarketUrl, final OnAdClickOpenListener onAdClickOpenListener) {
        LogUtils.logChunkedError("AppUtils", "doOpenMarket");
        // The result arrives through this listener instead of a return value, so the dialog and
        // the caller's listener are handled inside finish.
        AdOpenDispatcher.getInstance().openMarket(ctx, openMarketUrl, new OnAdOpenListener() {
            @Override
            public void finish(StatusResult<KSAdEntity> statusResult) {
                LoadingDialogUtils.dismissDialog();
                // Only status 2031 counts as success. Status 2032 and any other status both end as
                // failure 2022.
                if (statusResult.getStatus() == 2031) {
                    if (onAdClickOpenListener != null) {
                        onAdClickOpenListener.openSuccess();
                    }
                } else if (statusResult.getStatus() == 2032) {
                    if (onAdClickOpenListener != null) {
                        onAdClickOpenListener.openFailed(2022, AiadMessage.getMsg(ctx, 2022));
                    }
                } else {
                    if (onAdClickOpenListener != null) {
                        onAdClickOpenListener.openFailed(2022, AiadMessage.getMsg(ctx, 2022));
                    }
                }
            }
        });
    }

}
