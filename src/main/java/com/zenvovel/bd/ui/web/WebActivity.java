/*
 * Shows a web page at ARouter path /web/web: the address arrives through the injected url field,
 * the top bar shows the page title, and back navigation walks the WebView history before closing.
 * Image saving is wired by attaching an ImageSaveCallback to a JsImageSaver. Activity results are
 * forwarded to the photo picker of the page's choose-photo dialog.
 */
package com.zenvovel.bd.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.ui.web.view.WebWebView;
import com.zenvovel.bd.view.AkTopBar;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import web.image.ImageSaveCallback;
import web.image.JsImageSaver;

@Route(path = "/web/web")
public class WebActivity extends BaseActivity {

    public AkTopBar topBar;

    public WebWebView webView;

    @Autowired
    public String url;

    public ImageSaveCallback webClient;


    public JsImageSaver webHelper;

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Injection must run before initViews, because initViews passes url to the WebView.
        ARouter.getInstance().inject(this);
        initViews();
    }

    public final void initViews() {
        topBar = (AkTopBar) findViewById(R.id.top_bar);
        webView = (WebWebView) this.findViewById(R.id.web_view);
        topBar.addLeftBackImageBlack(new AkTopBar.BackClickListener() {
            @Override
            public void onBackClick() {
                goBackOrFinish();
            }
        });
        webClient = new ImageSaveCallback(this, webView.getWebView());
        webHelper = new JsImageSaver(this, webView.getWebView());
        webHelper.setCallback(webClient);
        webView.setUrl(url);
        webView.setOnGetTitleListener(new WebWebView.TitleListener() {
            @Override
            public void onTitleReceived(String title) {
                topBar.setTitle(title);
            }
        });
    }

    /**
     * Goes back in history only when there is history and the current page is neither of two fixed
     * entry addresses; on those addresses, or with no history, the activity finishes.
     */
    public final void goBackOrFinish() {
        if (webView.getWebView().canGoBack() && !webView.getWebView().getUrl().equals("http://fat.oa.company" +
                ".example/m/newjhb") && !webView.getWebView().getUrl()
                .equals("http://oa.company" +
                        ".example/m/newjhb")) {
            webView.getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from the picker is printed and swallowed, so a failed result leaves the
        // activity running.
        try {
            if (webView.getChoosePhotoDialog() != null) {
                webView.getChoosePhotoDialog().getPicker().handleActivityResult(data, requestCode, resultCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the top-bar arrow, returns false and does not
        // reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }
}
