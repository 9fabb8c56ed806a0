/*
 * Makes every content view set on this activity go through WrapperLayout before it reaches the
 * base class, whether it is given as a layout resource or as a view, and runs PrivacyManager.apply
 * after the base onCreate.
 */
package com.hs.suite.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import privacy.PrivacyManager;

/**
 * Activity whose content view is always wrapped in a {@link WrapperLayout}.
 */
public class HsActivity extends HsBaseActivity {

    /**
     * Holds this activity itself; it is assigned in onCreate, so it is null before then.
     */
    public Context activity;

    public final View wrapLayout(@LayoutRes int layoutResID) {
        return WrapperLayout.fromLayout(this, layoutResID);
    }

    public final View wrapView(View superContentView) {
        return WrapperLayout.fromView(superContentView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        PrivacyManager.apply(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(wrapLayout(layoutResID));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapView(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The given params apply to the wrapper, while the wrapped view always gets match-parent
        // params from fromView.
        super.setContentView(wrapView(view), params);
    }

}
