/*
 * Exposes an object named "android" to page JavaScript so a page can ask the app to save images.
 * saveImages first checks storage permission; if it is missing, it requests it and drops that
 * request. Otherwise it shows a progress toast and hands the URLs to an ImageDownloader on either
 * the base64 or the ordinary path. On completion it moves to the UI thread, reports to the page
 * through the callback set with setCallback, and toasts success or failure.
 */
package web.image;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zenvovel.bd.R;
import com.zenvovel.bd.ui.web.view.CustomWebView;

import app.util.JsonUtils;

import toast.ToastUtil;

import permissions.XXPermissions;

import config.AppConfig;

import download.DownloadCallback;
import download.ImageDownloader;

import thread.ThreadUtils;

public class JsImageSaver {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public Activity activity;
    public CustomWebView webView;
    public ImageSaveCallback callback;

    @SuppressLint("JavascriptInterface")
    public JsImageSaver(Activity activity, CustomWebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Pages see the object as window.android only after the next page load following
        // registration.
        this.webView.addJavascriptInterface(createJsInterface(), "android");
    }

    @SuppressLint("JavascriptInterface")
    public final Object createJsInterface() {
        return new Object() {

            // JavaScript bridge methods run on a WebView background thread, not the UI thread.
            @JavascriptInterface
            public void saveImages(String[] urls) {
                saveImages2(urls);
            }

            @JavascriptInterface
            public void saveFile(String urlStr) {
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                }
            }
        };
    }

    public final boolean hasStoragePermission() {
        return XXPermissions.isGranted(activity, STORAGE_PERMISSIONS);
    }

    public final void requestStoragePermission() {
        // When the config says the permission isn't needed, nothing is requested; saveImages2
        // still returns without saving if it isn't granted.
        if (!AppConfig.needStoragePermission) {
            return;
        }

        if (XXPermissions.isGranted(activity, STORAGE_PERMISSIONS)) {
            return;
        }

        // The result arrives in the activity's permission callback with request code 0; the
        // pending URLs are not kept, so the page must call saveImages again.
        activity.requestPermissions(STORAGE_PERMISSIONS, 0);
    }

    public final void saveImages2(String[] urls) {
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }

        ToastUtil.showToast("图片下载中", R.mipmap.ic_toast);
        ImageDownloader fileDownloader = new ImageDownloader(activity);

        // The whole array is serialized, so a single base64 entry sends every URL to
        // downloadBase64.
        String json = JsonUtils.toJson(urls);

        if (json.indexOf("base64") != -1) {
            fileDownloader.downloadBase64(urls, new DownloadCallback() {
                @Override
                public void onFinished(boolean success) {
                    // The callback and the toasts touch the WebView and UI, so they are posted to
                    // the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // setCallback must have been called before a download finishes, since
                            // callback is dereferenced here.
                            callback.notifyResult(success);
                            if (success) {
                                ToastUtil.showToast("图片下载成功", R.mipmap.ic_toast);
                            } else {
                                ToastUtil.showToast("图片下载失败");
                            }
                        }
                    });
                }
            });
        } else {
            fileDownloader.downloadImages(urls, new DownloadCallback() {
                @Override
                public void onFinished(boolean success) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.notifyResult(success);
                            if (success) {
                                ToastUtil.showToast("图片下载成功", R.mipmap.ic_toast);
                            } else {
                                ToastUtil.showToast("图片下载失败");
                            }
                        }
                    });
                }
            });
        }
    }

    public void setCallback(ImageSaveCallback callback) {
        this.callback = callback;
    }
}
