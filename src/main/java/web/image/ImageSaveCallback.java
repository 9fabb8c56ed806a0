/*
 * Reports an image-save outcome back to the page by calling its global saveImagesResponse
 * JavaScript function.
 */
package web.image;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.zenvovel.bd.ui.web.view.CustomWebView;

public class ImageSaveCallback {

    public Activity activity;
    public CustomWebView webView;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ImageSaveCallback(Activity activity, CustomWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void notifyResult(boolean success) {
        // The boolean arrives quoted, as a string; success true gives
        // "javascript:saveImagesResponse('true')".
        String funStr = "javascript:" + "saveImagesResponse" + "('" + success + "')";
        // WebView calls belong on the UI thread, which is why JsImageSaver posts this call there;
        // the null callback discards any return value.
        webView.evaluateJavascript(funStr, null);
    }
}
