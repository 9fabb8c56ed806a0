/*
 * Turns a ready string into an OkHttp RequestBody through a single static factory method.
 */
package com.zenvovel.http.net;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestBody<T> {
    public static RequestBody JsonRequestBody(String body) {
        return RequestBody.create(body, MediaType.parse(""));
    }
}
