package com.zenvovel.update;

import java.io.File;

/**
 * 安装包下载回调
 */
public interface OnDownloadListener {

    void onSuccess(File file);

    /** 下载进度 0-100 */
    void onProgress(int progress);

    void onError(String error);
}
