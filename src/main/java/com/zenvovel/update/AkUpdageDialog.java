/*
 * Shows the upgrade prompt for a ResponseUpgrade: a title with the version name, HTML release
 * notes, a close button and a progress button that either installs an APK already on disk or
 * downloads one first. A tap on the button checks storage permission first. If it is missing, the
 * tap asks through UpdateTipsDialog and the host activity; otherwise it goes to UpgradeManager to
 * download or install. The download callback updates mApkFile and mSatus, so later taps install
 * instead of downloading again. When updateStatus is 2 (forced) the dialog cannot be closed by the
 * user: the close button is hidden and back exits the whole app.
 */
package com.zenvovel.update;

import android.Manifest;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvovel.update.bean.ResponseUpgrade;
import com.hs.suite.app.HsApplication;
import com.hs.suite.ui.widget.button.HsProgressButton;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import java.io.File;

import s3.BuildConfig;

import log.LogUtils;

import permissions.XXPermissions;

public class AkUpdageDialog extends HsBaseDialog {

    private static final int REQUEST_IMAGE_CODE = 101;
    private static int STATUS_WAIT_DOWNLOAD = 1;
    private static int STATUS_DOWNLOADING = 2;
    private static int STATUS_WAIT_INSTALL = 3;

    /**
     * 所需的全部权限
     */
    private static final String[] NECESSARY_PERMISSION = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };

    private HsProgressButton mBtnUpgrade;

    private ResponseUpgrade mResponseUpgrade;

    @Nullable
    private File mApkFile;

    /**
     * Holds one of the STATUS_* values; only STATUS_DOWNLOADING is ever tested, to ignore taps
     * while a download is running.
     */
    private int mSatus;

    /**
     * Kept as an Activity because the permission check and requestPermissions need an Activity
     * rather than the dialog's context.
     */
    public  Activity activity;

    /**
     * Both cancel paths are disabled, so the dialog closes only through the close button, the back
     * key handled in onBackPressed, or the download and install callbacks.
     */
    public AkUpdageDialog(Activity activity, ResponseUpgrade ru, @Nullable File apkFile) {
        super(activity);
        this.activity = activity;
        mResponseUpgrade = ru;
        mApkFile = apkFile;

        // 禁止点击背景取消
        setCancelable(false);
        // 禁止点击外部取消
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_app_update;
    }

    @Override
    public void onBackPressed() {
        // Status 2 means a forced update: back does not dismiss but finishes every activity
        // through HsApplication, so the old version cannot keep running behind the dialog.
        if (mResponseUpgrade.updateStatus != 2) {
            super.onBackPressed();
        } else {
            // 强制更新，则直接退出程序
            HsApplication.getInstance().finishAllActivities();
        }
    }

    @Override
    public void onBindView(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);

        tvTitle.setText(getContext().getString(R.string.upgrade_dialog_tilte, mResponseUpgrade.versionName));
        tvDesc.setText(Html.fromHtml(mResponseUpgrade.modifyContent));

        View btnClose = view.findViewById(R.id.btn_close);
        if (mResponseUpgrade.updateStatus == 2) {
            btnClose.setVisibility(View.GONE);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnUpgrade = (HsProgressButton) view.findViewById(R.id.btn_upgrade);
        // An APK passed in from onNewInstall puts the button straight into the install state;
        // otherwise it starts in the download state.
        if (mApkFile != null && mApkFile.exists()) {
            mSatus = STATUS_WAIT_INSTALL;
            mBtnUpgrade.setText(R.string.upgrade_dialog_btn_install);
        } else {
            mSatus = STATUS_WAIT_DOWNLOAD;
            mBtnUpgrade.setText(R.string.upgrade_dialog_btn_download);
        }

        mBtnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnUpgradeClick();
            }
        });
    }

    private boolean isStoragePermGranted() {
        return XXPermissions.isGranted(activity, NECESSARY_PERMISSION);
    }

    private void onBtnUpgradeClick() {
        // Without storage permission nothing is downloaded or installed; confirming the tips
        // dialog only makes the system request, so the user has to tap the button again
        // afterwards.
        if (!isStoragePermGranted()) {

            new UpdateTipsDialog(getContext(), new UpdateTipsDialog.UpdateClickListener() {
                @Override
                public void sure() {
                    requestStoragePerm();
                }
            }).show();

            return;
        }


        if (mApkFile != null && mApkFile.exists()) {
            // 安装新版本
            UpgradeManager.installApkFile(getContext(), mApkFile);
            if (mResponseUpgrade.updateStatus != 2) {
                // 非强制更新时，开始安装后关闭弹框
                dismiss();
            }
        } else {
            // Stops repeated taps from starting parallel downloads into the same file.
            if (mSatus == STATUS_DOWNLOADING)
                return;

            mSatus = STATUS_DOWNLOADING;

            mBtnUpgrade.resetProgress();
            // Starts an animated progress before real values arrive; onProgress later overwrites
            // it with the actual percentage.
            mBtnUpgrade.animateProgress(55, 10000);

            UpgradeManager.startDownload(getContext(), mResponseUpgrade, new OnDownloadListener() {
                @Override
                public void onSuccess(File file) {
                    // Storing the file and switching state means a later tap, for example while a
                    // forced-update dialog stays open, takes the install branch without
                    // downloading again.
                    mApkFile = file;
                    mSatus = STATUS_WAIT_INSTALL;
                    mBtnUpgrade.setText(R.string.upgrade_dialog_btn_install);
                    UpgradeManager.installApkFile(getContext(), file);

                    if (mResponseUpgrade.updateStatus != 2) {
                        // 非强制更新时，开始安装后关闭对话框
                        dismiss();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    LogUtils.debug("onProgress: %d", progress);
                    mBtnUpgrade.setProgress(progress);
                }

                @Override
                public void onError(String error) {
                    LogUtils.debug("onError: %s", error);

                    // Any download failure closes the dialog, including a forced update.
                    dismiss();
                }
            });
        }
    }


    private void requestStoragePerm() {
        // When the build flag turns permission checks off, no request is made, and confirming the
        // tips dialog does nothing further.
        if (!BuildConfig.permissionCheckEnabled)
            return;

        Activity activity = this.activity;

        String[] perms = NECESSARY_PERMISSION;

        if (XXPermissions.isGranted(activity, perms)) {
            return;
        }

        // The result is delivered to the host activity's onRequestPermissionsResult, not to this
        // dialog.
        activity.requestPermissions(perms, 0);
    }


}
