/*
 * Configures a Tencent X5 WebView for in-app pages: every constructor runs initSettings, which
 * strips named script bridges, hooks the X5 extension when one is present, hides zoom controls,
 * applies JavaScript, storage and caching settings and appends an app-specific user-agent suffix.
 * syncCookies is a separate entry point that wipes the cookie store and writes a given list of
 * cookie strings for one URL, then reports whether any cookie can be read back for it. The store
 * is the process-wide CookieManager singleton, so the wipe is not limited to this instance.
 */
package com.zenvovel.bd.ui.web.view;

import device.DeviceUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ZoomButtonsController;

import app.util.AppInfo;
import app.util.JsonUtils;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.util.List;

import log.LogUtils;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        initSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    /**
     * 隐藏WebView缩放按钮
     */
    public final void hideZoomControls() {
        // Turning off the display controls covers the settings path; the reflection below also
        // replaces the view's zoom-buttons controller with one whose controls are already hidden.
        final WebSettings settings = getSettings();
        settings.setDisplayZoomControls(false);
        try {
            // If this field is absent on the WebView class, getDeclaredField throws and the outer
            // catch ends the method with no further effect.
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(this);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(this, mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
    }

    public final void initSettings() {
        // Removes JavaScript interfaces under these three names so page scripts cannot reach
        // objects bound to them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        initX5Extension();
        hideZoomControls();

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With this mode an HTTPS page does not load HTTP subresources.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(2);

        // For example, a 1080 by 2340 screen gives "1080x2340".
        String screen = DeviceUtil.getScreenWidth() + "x" + DeviceUtil.getScreenHeight();

        String ua = "App/" + AppInfo.getVersionName() + " (Android; " + Build.VERSION.SDK_INT
                + "; Screen/" + screen + "; Scale/" + DeviceUtil.getScale() + ")";

        // The suffix is appended only when it is not already in the string, so calling
        // initSettings again on the same view does not repeat it.
        String oldUA = this.getSettings().getUserAgentString();
        if (oldUA == null || !oldUA.contains(ua)) {
            this.getSettings().setUserAgentString(oldUA + " " + ua);
        }
        // Remote inspection is switched on only in debug builds and only on API 19 and up, where
        // this static method exists.
        if (LogUtils.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public void initX5Extension() {
        // When the extension is null the method does nothing, and the view keeps only the standard
        // settings applied afterwards.
        IX5WebViewExtension ix5 = getX5WebViewExtension();
        if (ix5 != null) {
            getX5WebViewExtension().setScrollBarFadingEnabled(false);
            //在js中调用window.open，所触发的行为
            getSettingsExtension().setJavaScriptOpenWindowsBlockedNotifyEnabled(true);
            ix5.setWebViewClientExtension(new ProxyWebViewClientExtension() {
                @Override
                public boolean notifyJavaScriptOpenWindowsBlocked(String url, String[] params, ValueCallback<Boolean> callback, boolean ret) {
                    // A blocked window.open is only logged, with its URL and JSON-encoded
                    // parameters.
                    Log.d("xys", url + ",  " + JsonUtils.toJson(params));
                    return false;
                }
            });
        }
    }

    /**
     * Clears all cookies and sets the given ones for the URL.
     * @return whether the URL has any cookie afterwards
     */
    public boolean syncCookies(Context context, CustomWebView webView, String originUrl, List<String> browseCookies) {
        // The webView argument, not this instance, is the view that is granted third-party
        // cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieManager.getInstance().flush(); // 写入持久化存储

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Session and persistent cookies are both cleared before the new ones are written, so the
        // cookies from earlier calls are removed first.
        cookieManager.removeSessionCookie();// 移除
        cookieManager.removeAllCookie();

        // Each string is set as a separate cookie against originUrl, in list order.
        for (int i = 0; i < browseCookies.size(); i++) {
            cookieManager.setCookie(originUrl, browseCookies.get(i));
        }
        String newCookie = cookieManager.getCookie(originUrl);
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
        boolean set = !TextUtils.isEmpty(newCookie);

        return set;
    }


}
