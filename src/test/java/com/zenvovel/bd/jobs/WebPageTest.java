package com.zenvovel.bd.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import stubserver.StubServer;
import user.UserStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The generic web page opened with a URL from the server, its token, and the page's saveImages bridge. */
@RunWith(AppTestRunner.class)
public class WebPageTest {

    private static WebView pageOf(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = pageOf(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void theServersPageOpensWithTheTokenAndCanSaveImages() throws Exception {
        AppDriver phone = MineTest.openMine("13800000005");
        phone.tap("llLink");
        assertEquals(WebActivity.class, phone.top().getClass());
        WebView page = pageOf(phone.top().getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(page);
        assertTrue(shadow.getLastLoadedUrl().endsWith("/keepAlive"));
        assertEquals(UserStore.getWorkToken(), shadow.getLastAdditionalHttpHeaders().get("token"));

        // the page's script calls android.saveImages([...])
        Object bridge = shadow.getJavascriptInterface("android");
        Method save = bridge.getClass().getMethod("saveImages", String[].class);
        save.setAccessible(true);
        save.invoke(bridge, (Object) new String[]{StubServer.baseUrl() + "/files/poster.png"});
        phone.waitSeconds(2);
        assertEquals("图片下载成功", AppDriver.latestToast());
        assertEquals("javascript:saveImagesResponse('true')", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void aTelLinkInThePageOpensTheDialer() throws Exception {
        AppDriver phone = MineTest.openMine("13800000005");
        phone.tap("llLink");
        WebView page = pageOf(phone.top().getWindow().getDecorView());
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        client.shouldOverrideUrlLoading(page, "tel:4000000000");
        android.content.Intent dial = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
