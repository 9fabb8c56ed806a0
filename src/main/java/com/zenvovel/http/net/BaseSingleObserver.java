/*
 * Single-reply counterpart of BaseObserver: a 200 reply goes to onSuccesss and any other code goes
 * to onCodeError, which by default toasts the server message. onSubscribe calls the overridable
 * onRequestStart hook, the error-code path calls onRequestEnd, and stream errors become a toast
 * chosen by exception type, while HTTP status errors stay silent.
 */
package com.zenvovel.http.net;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.google.gson.JsonParseException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

import toast.ToastUtil;

public abstract class BaseSingleObserver<T> implements SingleObserver<AKResponseModel<T>> {
    public Context mContext;

    public BaseSingleObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // 请求开始
        onRequestStart();
    }

    public void onRequestStart() {

    }

    @Override
    public void onSuccess(AKResponseModel<T> model) {
        // Unlike in BaseObserver, a 200 reply with a null body still goes to onSuccesss.
        if (model.isSuccess()) {
            try {
                onSuccesss(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // onRequestEnd runs only on this error-code path; the success and onError paths do not
            // call it.
            onRequestEnd();
            try {
                onCodeError(model);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onError(Throwable e) {
        String msg = "";

        if (e instanceof ConnectException || e instanceof TimeoutException || e instanceof NetworkErrorException || e instanceof UnknownHostException) {
            msg = "";
        } else if (e instanceof JsonParseException) {
            msg = "";
        } else if (e instanceof SocketTimeoutException) {
            msg = "网络连接超时";
        } else if (e instanceof HttpException) {
            // HTTP status errors return before the toast, so they produce no message.
            return;
        } else {
            msg = e.getMessage();
        }
        ToastUtil.show(msg);
    }

    public void onRequestEnd() {
    }

    /**
     * 请求成功
     *
     * @param model response
     */
    public abstract void onSuccesss(AKResponseModel<T> model);

    /**
     * 错误码
     *
     * @param model model
     */
    public void onCodeError(AKResponseModel<T> model) {
        ToastUtil.show(model.responseMsg);
    }

}
