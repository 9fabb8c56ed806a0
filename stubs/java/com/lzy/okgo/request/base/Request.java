package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * Stands in for OkGo's Request (com.lzy.net:okgo, not served by any reachable registry): url and
 * headers of one call, run on OkHttp's pool; the callback hears of it on the main thread.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.set(key, value);
        }
        return (R) this;
    }

    /** 生成 OkHttp 请求 */
    protected abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        OkGo.runOnUiThread(() -> callback.onStart(this));
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliver(callback, Response.<T>error(e, null));
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        deliver(callback, Response.<T>error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw));
                        return;
                    }
                    T body = callback.convertResponse(raw);
                    deliver(callback, Response.success(body, raw));
                } catch (Throwable e) {
                    deliver(callback, Response.<T>error(e, raw));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.runOnUiThread(() -> {
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
