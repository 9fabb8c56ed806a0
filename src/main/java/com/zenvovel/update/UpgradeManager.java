/*
 * Entry point for the update flow: checkUpdate runs UpgradeCheckTask and routes the result to a
 * silent background download, to AkUpdageDialog, or to an optional toast. Download requests are
 * delegated to UpgradeDownloadTask. installApkFile checks the APK's package name and signatures
 * against the running app, then launches the system installer, using a FileProvider URI on Android
 * N and later. A silent download only leaves the file on disk; the next check finds it, verifies
 * its MD5 and offers it for installation.
 */
package com.zenvovel.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.zenvovel.update.bean.ResponseUpgrade;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import java.io.File;
import java.util.Arrays;

import toast.ToastUtil;

import app.util.JsonUtils;

import log.LogUtils;

public class UpgradeManager {


    /**
     * Called by AkUpdageDialog; after the null checks it forwards to UpgradeDownloadTask, which
     * performs the network check.
     */
    public static void startDownload(Context context, ResponseUpgrade ru, final OnDownloadListener l) {
        if (context == null || ru == null)
            return;

        LogUtils.debug("startDownload");

        UpgradeDownloadTask.startDownload(context, ru, l);
    }

    /**
     * 静默下载Apk
     */
    public static void startDownloadSilent(Context context, ResponseUpgrade ru) {
        if (context == null || ru == null)
            return;

        LogUtils.debug("startDownloadSilent");

        // The callbacks are empty, so the only result is the file left in upgrade_dw for a later
        // check to pick up.
        final OnDownloadListener l = new OnDownloadListener() {
            @Override
            public void onSuccess(File file) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(String error) {

            }
        };

        UpgradeDownloadTask.startDownload(context, ru, l);
    }

    private void showUpgradeDialog(Activity context, ResponseUpgrade ru, @Nullable File apkFile) {

        LogUtils.debug("showUpgradeDialog："+ JsonUtils.toJson(ru));
        if (ru == null)
            return;

        HsBaseDialog updateDialog = new AkUpdageDialog(context, ru, apkFile);
        // The dialog is shown only on API 17 and above; on older versions nothing is displayed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LogUtils.debug("showUpdateDialog");
            updateDialog.show();
        }
    }


    /**
     * 检查最新版本
     */
    public void checkUpdate(final Activity context, boolean showToast) {
        if (context == null)
            return;

        LogUtils.debug("checkUpdate");

        // showToast affects only the no-update case; errors from the check are ignored without any
        // message.
        OnUpgradeListener listener = new OnUpgradeListener() {
            @Override
            public void onNone() {
                if(showToast) {
                    ToastUtil.showToast("当前已是最新版本～");
                }
            }

            @Override
            public void onNewDownload(ResponseUpgrade ru) {
                if (ru == null)
                    return;

                // downloadType 0 downloads in the background with no UI; any other value opens the
                // dialog in download mode.
                if (ru.downloadType == 0) {
                    // 后台静默下载
                    LogUtils.debug("后台静默下载");
                    startDownloadSilent(context, ru);

                } else {
                    // 弹窗提示点击下载安装
                    LogUtils.debug("前台下载");
                    showUpgradeDialog(context, ru, null);
                }
            }

            @Override
            public void onNewInstall(ResponseUpgrade ru, File apkFile) {
                showUpgradeDialog(context, ru, apkFile);
            }

            @Override
            public void onError(int errorCode) {

            }
        };

        UpgradeCheckTask.checkUpdate(context, listener);
    }

    public static void installApkFile(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists())
            return;

        try {
            // The APK goes to the installer only if it declares this app's package and carries
            // identical signatures, so a foreign or altered file in upgrade_dw is never offered.
            if (!isSignedAsCurrentApp(context, apkFile)) {
                LogUtils.warn("apk package or signature does not match current app");
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the context passed in need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri;
            // From Android N on, file URIs cannot be handed to other apps, so the APK is shared
            // through a FileProvider whose authority is the package name plus .fileprovider,
            // declared in the manifest for this directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = context.getPackageName() + ".fileprovider";

                LogUtils.info("authority: %s", authority);


                apkUri = FileProvider.getUriForFile(context, authority, apkFile);
                if (apkUri == null) {
                    LogUtils.info("please config fileprovider: upgrade_dw");
                    return;
                }

                // Without this grant the installer could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(apkFile);
            }

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a FileProvider that does not cover this path, is logged here
            // rather than thrown to the caller.
            LogUtils.error(e, "installApkFile error");
        }
    }

    private static boolean isSignedAsCurrentApp(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Returns false early when the archive cannot be parsed or names another package.
            if (archive == null || !context.getPackageName().equals(archive.packageName))
                return false;
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive with no signatures never matches; otherwise Arrays.equals compares the
            // two Signature arrays element by element, in order.
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the current package's own info cannot be found; treated as no match.
            return false;
        }
    }
}
