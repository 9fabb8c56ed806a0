/*
 * Base RxJava observer for AKResponseModel replies that turns each outcome into one of two
 * subclass callbacks: onSuccees for a 200 reply with a body and onCodeError for the rest. Stream
 * errors are sorted by exception type into a toast, and HTTP status errors also go to the
 * CodeErrorListener set through setCodeErrorListener. setThread supplies the scheduling, running
 * the request on the IO scheduler and delivering results on the Android main thread.
 */
package com.zenvovel.http.net;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.zenvovel.http.interfaces.CodeErrorListener;

import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeoutException;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.HttpException;

import toast.ToastUtil;

import app.util.JsonUtils;

public abstract class BaseObserver<T> implements Observer<AKResponseModel<T>> {
    public Context mContext;
    /**
     * Static, so one listener serves every observer, and a later setCodeErrorListener call
     * replaces it.
     */
    private static CodeErrorListener codeErrorListener;

    public static void setCodeErrorListener(CodeErrorListener codeErrorListener) {
        BaseObserver.codeErrorListener = codeErrorListener;
    }

    public BaseObserver() {
    }

    /**
     * 线程调度器(泛型接口)
     */
    public static <T> ObservableTransformer<T, T> setThread() {
        // Meant for compose() on the Retrofit observable: subscribeOn picks where the call runs
        // and observeOn picks where this observer's callbacks run.
        return new ObservableTransformer<T, T>() {

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                 return upstream.subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(AKResponseModel<T> model) {
        if (model.isSuccess()) {
            try {


                // A 200 reply without a body is routed to onCodeError with no throwable, so
                // onSuccees never sees a null body.
                if (model.body == null) {
                    ToastUtil.show("");
                    onCodeError(model, null);
                    return;
                }

                onSuccees(model);
            } catch (Exception e) {

                // An exception thrown by onSuccees is only printed; it reaches neither onError nor
                // onCodeError.
                e.printStackTrace();
            }

        } else {
            try {
                int codeMsg = model.responseCode;
                // Replies with codes 10001 and 1001 skip the toast but still reach onCodeError.
                if (codeMsg != 10001 && codeMsg != 1001) {
                    ToastUtil.show(model.responseMsg);

                }
                onCodeError(model, null);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        String msg = "";
        // SocketTimeoutException is not a subclass of the types tested here, so it falls through
        // to its own branch below.
        if (e instanceof ConnectException || e instanceof TimeoutException || e instanceof NetworkErrorException || e instanceof UnknownHostException) {
            msg = "";
            ToastUtil.show(msg);
        } else if (e instanceof JsonParseException) {
            msg = "";
            ToastUtil.show(msg);
        } else if (e instanceof SocketTimeoutException) {
            msg = "";
            ToastUtil.show(msg);
        } else if (e instanceof HttpException) {
            try {
                // The status goes to the listener first, so an error body that does not parse
                // cannot keep it from the session handling.
                if (codeErrorListener != null) {

                    codeErrorListener.httpCodeError(((HttpException) e).code());
                }
                // Loads the whole error body, then reads from a clone so the buffered bytes stay
                // in the source.
                BufferedSource source = ((HttpException) e).response().errorBody().source();
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charset = Charset.forName("UTF-8");
                String str = buffer.clone().readString(charset);
                AKResponseModel responseModel = JsonUtils.fromJson(str, AKResponseModel.class);
                // A reply that parses but has no body gets a fixed message; one with a body shows
                // its responseMsg.
                if (responseModel.body == null) {
                    msg = "";
                    ToastUtil.show(msg);
                } else {
                    msg = "" + responseModel.responseMsg;
                    ToastUtil.show(msg);
                }


            } catch (IOException exception) {
                // I/O failures while reading are only printed, without a toast; other failures,
                // such as a null error body, show one below.
                exception.printStackTrace();
            } catch (Exception exception) {
                msg = "";
                ToastUtil.show(msg);
                exception.printStackTrace();
            }
        } else {
            msg = e.getMessage();
            ToastUtil.show(msg);
        }

        // Every error, whatever its branch, ends in onCodeError with a null model and the original
        // throwable.
        onCodeError(null, e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求成功
     *
     * @param model response
     */
    public abstract void onSuccees(AKResponseModel<T> model);

    /**
     * 错误码
     *
     * @param model model
     */
    public abstract void onCodeError(AKResponseModel<T> model, Throwable trowable);

}
