/*
 * Entry screen that closes at once when relaunched over an existing task, and otherwise routes to
 * the poster page and closes. On first launch it first shows an agreement dialog and waits; only
 * agreeing marks the first launch done, navigates and closes.
 */
package com.zenvovel.bd.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zenvovel.bd.R;
import com.zenvovel.bd.ui.dialog.LauncherDialog;
import com.hs.suite.app.HsFragmentActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import user.UserStore;

public class LauncherActivity extends HsFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // A launcher tap while the app's task already exists would stack a second entry screen;
        // closing it leaves the user on the existing screen.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // 首次启动先弹出协议对话框，同意后再跳转
        if (UserStore.isFirstOpen()) {
            LauncherDialog launcherDialog = new LauncherDialog(this);
            launcherDialog.show();
            launcherDialog.setSetOnAgreementListener(new LauncherDialog.OnAgreementListener() {
                @Override
                public void onAgree() {
                    UserStore.markFirstOpenDone();
                    ARouter.getInstance().build("/poster/poster").navigation();
                    // Finishing removes this screen, so going back from the poster page does not
                    // return here.
                    finish();
                }
            });
        } else {
            ARouter.getInstance().build("/poster/poster").navigation();
            finish();
        }
    }
}
