/*
 * A FrameLayout meant to host a web view; it supplies layout params that make a child fill the
 * container both ways.
 */
package com.hs.suite.ui.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HsWebViewContainer extends FrameLayout {

    public HsWebViewContainer(Context context) {
        super(context);
    }

    public HsWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns a new instance on each call, so callers may change it freely.
     */
    public FrameLayout.LayoutParams getWebViewLayoutParams() {
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return params;
    }

}
