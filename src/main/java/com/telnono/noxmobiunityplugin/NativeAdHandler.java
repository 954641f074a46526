package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the native views by id. Each is a NoxNativeView placed over the Unity activity's content;
 * the fetched AiadNative goes to the listener, which hands it back to showNative.
 */
public class NativeAdHandler {

    private static final String TAG = "NativeAdHandler";
    private Map<String, NoxNativeView> nativeViews = new HashMap<>();

    public NativeAdHandler() {

    }

    /**
     * A native view already kept under the same id is removed, so the new one takes its place.
     */
    public void registNewNative(NoxAdNativeListener listener) {
        PluginUtils.e(TAG, "registNewNative---id:" + listener.getNativeID());
        removeNative(listener.getNativeID());
    }

    public void createNativeView(NoxAdNativeListener listener) {
        Activity activity = TelnonoSDKUnityPlugin.getCurrentActivity();
        NoxNativeView nativeView = new NoxNativeView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(listener.getWidth(), listener.getHeight());
        params.gravity = Gravity.TOP | Gravity.LEFT;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(nativeView, params);
        nativeView.setTranslationX(listener.getPoX());
        nativeView.setTranslationY(listener.getPoY());
        nativeViews.put(listener.getNativeID(), nativeView);
    }

    public void loadNative(final NoxAdNativeListener listener) {
        PluginUtils.e(TAG, "loadNative---pid:" + listener.getPlacementId());
        TelnonoAdFetcher.build().nativeSize(listener.getWidth(), listener.getHeight())
                .fetchTemplateNative(listener.getPlacementId(), listener.getTemplateId(), new RequestTemplateNativeListener() {
                    @Override
                    public void onRequestFinish(NoxEvent event, AiadNative aiadNative) {
                        listener.onRequestFinish(event, aiadNative);
                    }
                });
    }

    /**
     * Shows the ad in the view kept under the listener's id; without such a view, error -1 goes to
     * the listener instead.
     */
    public void showNative(NoxAdNativeListener listener, AiadNative aiadNative) {
        OnNativeTemplateListenerProxy templateListener = new OnNativeTemplateListenerProxy(listener);
        NoxNativeView nativeView = nativeViews.get(listener.getNativeID());
        if (nativeView == null) {
            templateListener.onTemplateError(-1, "The native view is not created");
            return;
        }
        nativeView.show(aiadNative, templateListener);
    }

    public void hideNative(String id) {
        removeNative(id);
    }

    private void removeNative(String id) {
        NoxNativeView nativeView = nativeViews.remove(id);
        if (nativeView != null) {
            nativeView.destroyAd();
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }
    }
}
