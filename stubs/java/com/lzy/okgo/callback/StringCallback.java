package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/** Stands in for OkGo's StringCallback (com.lzy.net:okgo, not served by any reachable registry): the body as a string. */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
