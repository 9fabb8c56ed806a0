/*
 * A WebView that gets the same setup from every constructor. It removes three named JavaScript
 * interfaces and hides the zoom buttons. It turns on JavaScript and DOM storage, turns off caching
 * and fixes text zoom at 100%. It appends an app identifier with version, SDK level, screen size
 * and density to the user agent. Mixed http/https content is allowed only when the config flag is
 * set, and content debugging is enabled only in debug builds on KitKat and later.
 */
package com.hs.suite.ui.widget.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;
import android.widget.ZoomControls;

import java.lang.reflect.Field;

import app.util.AppInfo;

import device.DeviceUtil;

import config.AppConfig;

import log.LogUtils;

/**
 * 封装WebView的设置<br/>
 * <p>
 * 设置UA<br/>
 * 关闭缩放按钮<br/>
 * 开启支持JS<br/>
 * 允许使用缩放按钮<br/>
 * 允许自适应屏幕
 * <p/>
 */
public class HsWebView extends WebView {

    public HsWebView(Context context) {
        super(context);

        configureSettings(context);
    }

    public HsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureSettings(context);
    }

    public HsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        configureSettings(context);
    }

    /**
     * Reflection swaps WebView's private zoom controller for a new one whose controls are GONE; if
     * the field is absent or anything else throws, the outer catch swallows it so construction
     * still completes.
     */
    public final void disableZoomButtons() {
        this.getSettings().setDisplayZoomControls(false);
        try {
            Class<?> webViewClass = WebView.class;
            Field field = webViewClass.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(this);
            ZoomControls view = (ZoomControls) mZoomButtonsController.getZoomControls();
            view.setVisibility(View.GONE);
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

    public final void configureSettings(Context context) {

        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        disableZoomButtons();

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        // Wide viewport with overview mode lays a page out at its declared viewport width, then
        // scales it down to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setTextZoom(100);
        settings.setBlockNetworkImage(false);

        // 允许混合内容（http和https）
        if (AppConfig.allowMixedContent) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // For example, a 1080x1920 screen, version name 1.2.0, SDK 30 and density 3.0 give
        // "App/1.2.0 (Android; 30; Screen/1080x1920; Scale/3.0)".
        String screenSize = DeviceUtil.getScreenWidth() + "x" + DeviceUtil.getScreenHeight();
        String appVersion = AppInfo.getVersionName();
        String osVersion = Build.VERSION.SDK_INT + "";
        String ua = "App/" + appVersion + " (Android; " + osVersion + "; Screen/" + screenSize + "; Scale/" + DeviceUtil.getDensity() + ")";

        String baseUA = getSettings().getUserAgentString();
        // The contains check stops a repeated configureSettings call from appending the same
        // suffix twice.
        if (baseUA == null || !baseUA.contains(ua)) {
            getSettings().setUserAgentString(baseUA + " " + ua);
        }

        // 开启调试模式
        if (LogUtils.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(true);
        }
    }

}
