/*
 * Opens a page through ARouter from a TextContentBean. urlType 1 opens the route "/web/web" with
 * the url as its "url" extra, urlType 2 treats the url itself as a route path, and an empty url or
 * any other type does nothing.
 */
package common;

import android.text.TextUtils;

import com.zenvovel.bd.bean.other.TextContentBean;
import com.alibaba.android.arouter.facade.Postcard;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 根据配置的urlType和url跳转对应的页面
 */
public class UrlRouter {

    public static void navigateToUrl(TextContentBean textContentBean) {
        Postcard post;
        if (TextUtils.isEmpty(textContentBean.url)) return;
        switch (textContentBean.urlType) {
            case 1:
                post = ARouter.getInstance()
                        .build("/web/web")
                        .withString("url", textContentBean.url);
                break;
            case 2:
                post = ARouter.getInstance()
                        .build(textContentBean.url);
                break;
            default:
                return;
        }
        post.navigation();
    }

}
