/*
 * Defines where upgrade APKs live: an upgrade_dw folder inside internal files storage, with one
 * file per version name.
 */
package com.zenvovel.update;

import android.content.Context;

import com.zenvovel.update.bean.ResponseUpgrade;

import java.io.File;

import u3.FileUtils;

public class UpgradeFiles {

    public static File getDownloadDesFile(Context context, ResponseUpgrade ru) {
        File saeveDir = new File(context.getFilesDir() + "/upgrade_dw/");

        if (!saeveDir.exists()) {
            saeveDir.mkdirs();
        }

        // The name depends only on the trimmed versionName, so the check and download tasks agree
        // on the path; for example, " 2.1.0 " gives ak_bd-2.1.0.apk.
        String fileName = String.format("%s-%s.apk", "ak_bd", ru.versionName.trim());
        File desFile = new File(saeveDir, fileName);

        return desFile;
    }

    public static void clearDownloadFiles(Context context) {
        // 删除升级下载目录
        FileUtils.deleteFile(new File(context.getFilesDir() + "/upgrade_dw/"));
    }
}
