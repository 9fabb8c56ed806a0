/*
 * Shows the revenue list as a web page whose base address comes from the bd.server system
 * property, with a built-in default used when the property is not set.
 */
package com.zenvovel.bd.ui.fragment.data.fragment;

import android.os.Bundle;
import android.view.View;

import com.zenvovel.bd.R;
import com.zenvovel.bd.ui.web.view.WebWebView;
import com.hs.suite.app.HsFragment;

public class RevenueListFragment extends HsFragment {

    public WebWebView webView;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_revenue_list;
    }

    @Override
    public void initViews(View layout, Bundle savedInstanceState) {
        webView = layout.findViewById(R.id.webview);
        webView.setUrl(System.getProperty("bd.server", "https://app.example") + "/revenueList");
    }

    /**
     * Applies cookies again for the same revenue list address, and does nothing before initViews
     * has bound the web view.
     */
    public void syncCookie() {
        if (webView != null) {
            webView.setCookie(System.getProperty("bd.server", "https://app.example") + "/revenueList");
        }
    }
}
