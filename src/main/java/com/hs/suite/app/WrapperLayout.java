/*
 * Wraps a content view in an HsWindowInsetLayout subclass, with the content filling it at
 * match-parent size; the view is either inflated from a layout resource or given directly.
 */
package com.hs.suite.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.hs.suite.ui.widget.HsWindowInsetLayout;

public class WrapperLayout extends HsWindowInsetLayout {

    public WrapperLayout(Context context) {
        this(context, null);
    }

    public WrapperLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static WrapperLayout fromLayout(Context context, @LayoutRes int layoutResID) {
        WrapperLayout wrapper = new WrapperLayout(context);
        // Inflated against the wrapper without attaching, so the root's XML layout attributes are
        // parsed for this parent; addView then replaces them with match-parent params.
        View contentView = LayoutInflater.from(context).inflate(layoutResID, wrapper, false);
        wrapper.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        return wrapper;
    }

    public static WrapperLayout fromView(View contentView) {
        WrapperLayout wrapper = new WrapperLayout(contentView.getContext());
        // The view must not already have a parent, because addView throws IllegalStateException if
        // it does.
        wrapper.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        return wrapper;
    }

}
