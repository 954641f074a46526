package com.talvirio.sdk.utils;

import android.app.Activity;
import android.os.Bundle;

import com.talvirio.sdk.R;

/**
 * Translucent screen with a progress indicator, shown while an ad click resolves. The running
 * instance registers itself in the static field that LoadingDialogUtils.dismissDialog finishes.
 */
public class LoadingDialog extends Activity {

    public static LoadingDialog instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nox_activity_loading_dialog);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer dialog may already have replaced this one.
        if (instance == this) {
            instance = null;
        }
    }
}
