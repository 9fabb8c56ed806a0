/*
 * Hosts content in a FrameLayout and passes window insets to a WindowInsetHelper built with this
 * view as both target and handler. Insets arrive through the handler's onApplyWindowInsets or, on
 * API 19 and 20, through fitSystemWindows. They are requested again each time the view attaches to
 * a window.
 */
package com.hs.suite.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import insets.WindowInsetHelper;
import insets.WindowInsetsHandler;
import log.LogUtils;

public class HsWindowInsetLayout extends FrameLayout implements WindowInsetsHandler {

    public WindowInsetHelper insetHelper = new WindowInsetHelper(this, this);

    public HsWindowInsetLayout(Context context) {
        this(context, null);
    }

    public HsWindowInsetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HsWindowInsetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onApplyWindowInsets(WindowInsetsCompat insets) {
        return insetHelper.applyInsets(this, insets);
    }

    public boolean applyInsetsLegacy(Rect insets) {
        return insetHelper.applyInsetsLegacy(this, insets);
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        LogUtils.debug("fitSystemWindows: %s", insets);
        // On API 19 and 20 the rectangle goes to the helper's legacy path; every other level keeps
        // the default framework handling.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            return applyInsetsLegacy(insets);
        } else {
            return super.fitSystemWindows(insets);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a fresh inset dispatch once attached, so this view receives insets after it
        // joins a window.
        ViewCompat.requestApplyInsets(this);
    }

    @Override // 横屏转竖屏，刘海可能会影响到顶部，需手动调用 requestApplyInsets，才能重走到 onApplyWindowInsets
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewCompat.requestApplyInsets(this);
    }

}
