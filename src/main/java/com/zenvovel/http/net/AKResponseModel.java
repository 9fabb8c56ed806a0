/*
 * Envelope for a server reply, holding a status code, a message and a typed body; isSuccess holds
 * only for code 200, which the observers use to choose between success and error handling.
 */
package com.zenvovel.http.net;

import app.util.JsonUtils;

public class AKResponseModel<T> {
    public static final int CODE_SUCCESS = 200;
    // 账号token失效
    public static final int CODE_TOKEN_INVALID = 300;

    public int responseCode;
    public String responseMsg;
    public T body;

    public int getStatus() {
        return responseCode;
    }

    public boolean isSuccess() {
        return CODE_SUCCESS == getStatus();
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
