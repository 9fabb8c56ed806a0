/*
 * Base activity that plays a fixed slide transition on every start and finish, and switches
 * immersive mode on or off through PrivacyManager.
 */
package com.hs.suite.app;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.hs.suite.R;

import privacy.PrivacyManager;

import log.LogUtils;

public class HsBaseActivity extends AppCompatActivity {

    public boolean immersive = false;

    public int mode;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hsui_act_slide_in_left, R.anim.hsui_act_slide_out_right);
    }

    public int getMode() {
        return mode;
    }

    public void setImmersiveMode(boolean enable) {
        // Repeated enable calls are ignored once immersive mode is on; a disable call is always
        // forwarded.
        if (this.immersive && enable) {
            return;
        }
        this.immersive = enable;
        if (enable) {
            PrivacyManager.enable(this);
        } else {
            PrivacyManager.disable(this);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Any exception from starting, such as no activity matching the intent, is logged instead
        // of thrown, and the transition below is still applied.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(e, "startActivitySafely error");
        }
        overridePendingTransition(R.anim.hsui_act_slide_in_right, R.anim.hsui_act_slide_out_left);
    }
}
