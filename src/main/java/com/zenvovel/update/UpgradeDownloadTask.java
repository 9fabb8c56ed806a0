/*
 * Downloads the APK at the ResponseUpgrade's URL with OkGo into the path from
 * UpgradeFiles.getDownloadDesFile. Progress, success and failure are forwarded to an
 * OnDownloadListener. Missing arguments return without any callback, and a lack of network is
 * reported through onError before any request is made.
 */
package com.zenvovel.update;

import android.content.Context;

import com.zenvovel.update.bean.ResponseUpgrade;

import java.io.File;

import com.lzy.okgo.OkGo;

import com.lzy.okgo.callback.FileCallback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import log.LogUtils;

import com.lzy.okgo.request.base.Request;

import w3.NetworkUtils;

public class UpgradeDownloadTask {

    public static void startDownload(Context context, ResponseUpgrade ru, final OnDownloadListener l) {
        if (context == null || ru == null || l == null)
            return;

        if (!NetworkUtils.isNetworkConnected()) {
            l.onError("network is disconnect");
            return;
        }

        final OnDownloadListener listener = l;
        String downloadUrl = ru.downloadUrl;

        LogUtils.debug("download url: %s", downloadUrl);

        File desFile = UpgradeFiles.getDownloadDesFile(context, ru);

        OkGo.<File>get(downloadUrl)
                .execute(new FileCallback(desFile.getParentFile().getAbsolutePath(), desFile.getName()) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                LogUtils.debug("onStart");
            }

            @Override
            public void onSuccess(Response<File> response) {
                LogUtils.debug("onSuccess");
                listener.onSuccess(response.body());
            }

            @Override
            public void downloadProgress(Progress progress) {
                LogUtils.debug("progress=" + progress.fraction * 100);
                // fraction runs from 0 to 1 and is truncated to a whole percent; for example,
                // 0.537 becomes 53.
                int process = (int)(progress.fraction * 100);
                listener.onProgress(process);
            }

            @Override
            public void onError(Response<File> response) {
                LogUtils.error(response.getException());
                // The exception is only logged; the listener always receives the same fixed
                // message.
                listener.onError("download occur error");
            }

            @Override
            public void onFinish() {
                LogUtils.debug("onFinish");
            }
        });
    }
}
