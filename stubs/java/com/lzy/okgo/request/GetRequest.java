package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * Stands in for OkGo's GetRequest (com.lzy.net:okgo, not served by any reachable registry).
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    /** GET 不能带请求体（OkHttp 不允许），所以这段 JSON 不随请求发出 */
    public GetRequest<T> upJson(String json) {
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(url).headers(headers.build()).get().build();
    }
}
