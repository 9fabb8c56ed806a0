/*
 * Asks the update server for the latest version and turns the reply into a single
 * OnUpgradeListener call. checkUpdate stores the context and listener in static fields and sends
 * an OkGo GET carrying a JSON body and a TOKEN header. The async callback then passes the parsed
 * UpdateBean, together with those stored fields, to handleResponse. Because the fields are static,
 * a later call overwrites them, and any response still pending reports to the newest listener.
 * handleResponse compares the server version code with the installed one and checks any
 * already-downloaded APK by MD5 before choosing download or install.
 */
package com.zenvovel.update;

import android.content.Context;
import android.text.TextUtils;

import com.zenvovel.http.AkUserManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.update.bean.ResponseUpgrade;
import com.zenvovel.update.bean.UpdateBean;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.HashMap;

import com.lzy.okgo.callback.StringCallback;

import app.util.AppInfo;
import app.util.JsonUtils;

import com.lzy.okgo.model.Response;

import log.LogUtils;

import t3.Md5Utils;

public class UpgradeCheckTask {

    private static OnUpgradeListener mListener;
    private static Context           mContext;

    public static void checkUpdate(Context context, OnUpgradeListener l) {
        if (context == null && l == null)
            return;

        LogUtils.debug("checkUpdate");

        mContext = context;
        mListener = l;

        HashMap map = new HashMap();

        AKRequestModel model = new AKRequestModel(map);

        // The server base comes from the bd.server system property with a built-in fallback; the
        // request body is an AKRequestModel built from an empty map.
        OkGo.<String>get(System.getProperty("bd.server", "http://update.example") + "/api/update/android")
                .upJson(model.toJsonString())
                .headers("TOKEN", AkUserManager.getToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                LogUtils.debug("success:"+response);
                UpdateBean updateBean = JsonUtils.fromJson(response.body(), UpdateBean.class);
                handleResponse(mContext, updateBean, mListener);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                LogUtils.debug("onError:"+response.code() +"  "+response.message()+ "  "+response.getException());

                // Network and HTTP failures are all reported as -1, the code the listener
                // documents for network problems.
                mListener.onError(-1);
            }
        });
    }

    /**
     * 处理检查版本更新响应
     */
    private static void handleResponse(Context context, UpdateBean updateBean, OnUpgradeListener l) {

        LogUtils.debug("onSuccess, %s", JsonUtils.toJson(updateBean));

        if (updateBean == null) {
            l.onError(-1);
            return;
        }

        if (updateBean.body == null) {
            // A missing body reports the server code when it is not 200 and -1 otherwise; for
            // example, code 500 gives onError(500), while code 200 with no body gives onError(-1).
            l.onError(updateBean.responseCode != 200 ? updateBean.responseCode : -1);
            return;
        }

        ResponseUpgrade data = updateBean.body;

        if (updateBean.responseCode != 200) {
            LogUtils.debug("listener.onError");
            l.onError(updateBean.responseCode);
        } else {

            String versionCode = data.versionCode;

            // A reply without a version code ends here without calling the listener at all.
            if (versionCode == null)
                return;

            int versionCodeInt = Integer.parseInt(versionCode);

            int updateStatus = data.updateStatus;// 1 非强制，2强制更新,0不需要更新。
            String apkMd5 = data.apkMd5;

            // Status 0, or a version code not above the installed one, counts as no update; for
            // example, server 104 against installed 104 calls onNone.
            if (updateStatus == 0 || versionCodeInt <= AppInfo.getVersionCode()) {
                // 与当前版本相比，并不一定是比较新的版本

                LogUtils.debug("listener.onNone");
                l.onNone();
                return;
            }

            File apkFile = UpgradeFiles.getDownloadDesFile(context, data);

            // 本地已存在要更新版本的Apk文件
            if (apkFile != null && apkFile.exists() && !TextUtils.isEmpty(apkMd5)) {
                LogUtils.debug("localMd5: %s", Md5Utils.fileMd5(apkFile));

                // onNewInstall
                if (apkMd5.equalsIgnoreCase(Md5Utils.fileMd5(apkFile))) {
                    l.onNewInstall(data, apkFile);
                } else {
                    LogUtils.warn("local apk file md5 is illegal");
                    UpgradeFiles.clearDownloadFiles(context);
                    l.onNewDownload(data);
                }
                return;
            }

            LogUtils.debug("listener.onNewDownload");
            l.onNewDownload(data);
        }
    }
}
