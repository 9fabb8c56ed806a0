/*
 * Wraps a CustomWebView and a progress button, inflated from a layout, in one RelativeLayout that
 * loads pages with the user's session. setUrl writes the work token, user info and common request
 * parameters as cookies, loads the URL with a token header and then installs a page client and a
 * chrome client. The page client defers images until the load finishes and reports the title and
 * completion to the optional listeners, while the chrome client drives the progress button. A
 * file-chooser request from the page is kept in filePathCallback, permissions are requested, and
 * the photo dialog answers that callback with a picked file or with null.
 */
package com.zenvovel.bd.ui.web.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import app.util.JsonUtils;

import com.zenvovel.bd.R;
import com.zenvovel.bd.ui.dialog.ChoosePhotoDialog;
import com.zenvovel.http.net.AKRequestModel;
import com.hs.suite.ui.widget.button.HsProgressButton;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import common.PhotoPicker;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;

import user.UserStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebWebView extends RelativeLayout {
    public HsProgressButton progressButton;
    public TitleListener titleListener;
    public LoadFinishListener loadFinishListener;
    public CustomWebView webView;
    /**
     * Pending answer to the page's file chooser; each path that answers it sets it back to null,
     * so one request gets at most one reply.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public interface TitleListener {
        void onTitleReceived(String title);
    }

    public ChoosePhotoDialog choosePhotoDialog;

    public interface LoadFinishListener {
        void onLoadFinished();
    }

    public ChoosePhotoDialog getChoosePhotoDialog() {
        return choosePhotoDialog;
    }

    /**
     * This constructor does not call initViews, so progressButton and webView stay null until
     * initViews runs; setUrl and setCookie dereference webView and need it first.
     */
    public WebWebView(Context context) {
        super(context);
    }


    public WebWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WebWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflated with a null parent and then added, so the root layout parameters from the XML
        // are not applied against this view.
        View webLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_web_web_view, null);
        addView(webLayout);

        // progressButton is looked up through this view's hierarchy and webView through the
        // inflated layout; both ids come from layout_web_web_view.
        progressButton = findViewById(R.id.progress_web);
        webView = webLayout.findViewById(R.id.web_view);
    }

    public void setOnGetTitleListener(TitleListener listener) {
        this.titleListener = listener;
    }

    public void setOnLoadFinish(LoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    /**
     * Writes the same four cookies as setUrl but loads nothing and installs no clients.
     */
    public void setCookie(String originUrl) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", UserStore.getWorkToken());
        List<String> browseCookies = new ArrayList<>();
        // Each cookie string has the name=value form; for a token abc this gives "oa-token=abc",
        // and the token is read from UserStore again for each cookie.
        browseCookies.add(String.format("oa-token=%s", UserStore.getWorkToken()));
        browseCookies.add(String.format("akbd-token=%s", UserStore.getWorkToken()));
        // The user info is serialized to JSON and inserted into the cookie value unchanged by
        // String.format.
        String userInfo = JsonUtils.toJson(UserStore.getUserInfo());
        browseCookies.add(String.format("akbd-userInfo=%s", userInfo));
        AKRequestModel.CommonParams commonParams = new AKRequestModel.CommonParams();
        String common = commonParams.toCommonParams();
        browseCookies.add(String.format("akbd-common=%s", common));
        webView.syncCookies(getContext(), webView, originUrl, browseCookies);
    }

    public void setUrl(String originUrl) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", UserStore.getWorkToken());
        List<String> browseCookies = new ArrayList<>();
        browseCookies.add(String.format("oa-token=%s", UserStore.getWorkToken()));
        browseCookies.add(String.format("akbd-token=%s", UserStore.getWorkToken()));
        String userInfo = JsonUtils.toJson(UserStore.getUserInfo());
        browseCookies.add(String.format("akbd-userInfo=%s", userInfo));
        AKRequestModel.CommonParams commonParams = new AKRequestModel.CommonParams();
        String common = commonParams.toCommonParams();
        browseCookies.add(String.format("akbd-common=%s", common));
        // Cookies are synced before loadUrl so the first request for originUrl carries them
        // together with the token header from headers.
        webView.syncCookies(getContext(), webView, originUrl, browseCookies);
        webView.loadUrl(originUrl, headers);

        // The button hides itself when it reports completion; ChromeClient feeds it progress
        // values out of 100.
        progressButton.setOnProgressListener(new HsProgressButton.OnProgressListener() {
            @Override
            public void onComplete() {
                progressButton.setVisibility(GONE);
            }
        });

        // Each setUrl call installs fresh client instances, which read this view's listener fields
        // when they fire.
        webView.setWebViewClient(new PageViewClient());

        webView.setWebChromeClient(new ChromeClient());
        webView.requestFocus(View.FOCUS_DOWN);
    }

    public class PageViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Images are blocked while the page loads and re-enabled in onPageFinished, so the
            // page renders before its network images are fetched.
            webView.getSettings().setBlockNetworkImage(true);
            webView.getSettings().setLoadsImagesAutomatically(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load instead of proceeding with it.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only tel: links are handled; every other navigation is blocked
            if (url.startsWith("tel:")) {
                // For example, tel:12345 opens the dialer with 12345 filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                getContext().startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            Log.d("goBack", url);
            // Undoes the image blocking set in onPageStarted, then notifies the title listener
            // before the load-finished listener.
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
            if (titleListener != null) {
                titleListener.onTitleReceived(view.getTitle());
            }
            if (loadFinishListener != null) {
                loadFinishListener.onLoadFinished();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    public CustomWebView getWebView() {
        return webView;
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            // Returning false leaves the alert to the WebView's default handling.
            return false;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // The title is pushed on each progress step as well as on page finish, so the listener
            // can be called many times per load.
            if (titleListener != null) {
                titleListener.onTitleReceived(webView.getTitle());
            }
            // newProgress runs from 0 to 100 and is passed with 100 as the maximum.
            progressButton.animateProgress(newProgress, 100);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // Returning true commits to answering valueCallback later; an earlier unanswered
            // callback is overwritten here.
            filePathCallback = valueCallback;
            requestPermissions();
            return true;
        }
    }

    public final void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        XXPermissions.with(getContext()).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // When never is true the permission settings screen is opened; in either case the
                // chooser is answered with null so the page is not left waiting.
                if (never) {
                    XXPermissions.startPermissionActivity(getContext(), permissions);
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }

            @Override
            public void onGranted(List<String> list, boolean all) {
                if (all) {
                    if (choosePhotoDialog == null) {
                        // The dialog is created once and then reused; getContext() must be an
                        // Activity or this cast throws ClassCastException.
                        choosePhotoDialog = new ChoosePhotoDialog((Activity) getContext());
                    }
                    // The chosen flag is reset before each show because the same dialog instance
                    // serves later requests.
                    choosePhotoDialog.chosen = false;
                    choosePhotoDialog.show();

                    choosePhotoDialog.getPicker().setOnChooseImageChangeListener(new PhotoPicker.ImageChooseListener() {
                        @Override
                        public void onImageChosen(File file) {
                            // A picked file is answered as a one-element array holding its file
                            // URI and the callback is cleared, so a later dismissal finds null and
                            // sends nothing more.
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                                filePathCallback = null;
                            }
                        }
                    });


                    choosePhotoDialog.setOnDimissListener(new ChoosePhotoDialog.DismissListener() {
                        @Override
                        public void onDismissed() {
                            // Dismissing without a pick answers null, which tells the WebView the
                            // chooser was cancelled.
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                            }
                        }
                    });


                }
            }
        });
    }
}
