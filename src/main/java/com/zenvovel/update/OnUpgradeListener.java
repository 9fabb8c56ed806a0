/*
 * UpgradeCheckTask.handleResponse reports a version check through these methods: no update, a
 * download needed, an MD5-verified local APK ready to install, or an error code.
 */
package com.zenvovel.update;

import com.zenvovel.update.bean.ResponseUpgrade;

import java.io.File;

public interface OnUpgradeListener {

    /**
     * 没有新版本
     */
    void onNone();


    /**
     * 存在新版本,但未下载
     */
    void onNewDownload(ResponseUpgrade ru);


    /**
     * 存在新版本,且已下载
     */
    void onNewInstall(ResponseUpgrade ru, File apkFile);


    /**
     * 失败
     *
     * @param errorCode -1 网络问题, 其他为接口返回的错误码
     */
    void onError(int errorCode);

}
