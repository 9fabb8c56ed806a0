/*
 * Shows the about screen: the version line, rows for update check, the two agreement pages, a
 * dial-out phone number, logout and account cancellation. initView2 binds the views first and then
 * fetches the switch info, whose callback decides whether the cancellation row is visible. Every
 * click goes to the one onClick, which routes by view id. Logout and a successful account
 * cancellation both end with the same steps: stop tracking, open the login route, finish all
 * activities and clear the stored user.
 */
package com.zenvovel.bd.ui.fragment.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovel.akmap.util.TrackPackUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.response.SwitchInfoBean;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.zenvovel.update.UpgradeManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hs.suite.app.HsApplication;

import api.ApiService;

import callback.ConfirmCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import user.UserStore;

import app.util.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered under this route path, which MineFragment navigates to from its about row.
 */
@Route(path = "/mine/aboutWe")
public class AboutWeActivity extends BaseActivity {

    /**
     * Filled by initViews; these stay null until initView2 has run.
     */
    public AkTopBar topBar;
    public TextView versionText, logoutText;
    public LinearLayout phoneLayout, checkUpdateLayout, privacyLayout, userAgreementLayout, cancelAccountLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_about_we;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Views must be bound before loadSwitchInfo, because its asynchronous callback writes to
        // cancelAccountLayout.
        initViews();
        loadSwitchInfo();
    }

    /**
     * Fetches the server switch flags through BaseObserver.setThread and uses only cancelSwitch
     * here.
     */
    public final void loadSwitchInfo() {
        RetrofitManager.getInstance().create(ApiService.class)
                .getSwitchInfo()
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<SwitchInfoBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<SwitchInfoBean> t) {
                        // A cancelSwitch of 0 shows the cancellation row; any other value, such as
                        // 1, hides it.
                        if (t.body.cancelSwitch == 0) {
                            cancelAccountLayout.setVisibility(View.VISIBLE);
                        } else {
                            cancelAccountLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<SwitchInfoBean> tResponse, Throwable e) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.llCheckUpdate:
                // The true argument is passed unchanged to UpgradeManager's update check.
                new UpgradeManager().checkUpdate(this, true);
                break;
            case R.id.llPrivacy:
                // The address is the bd.server system property, or a built-in default base when
                // that property is unset, with the agreement path appended; the web route receives
                // it as the url extra.
                ARouter.getInstance().build("/web/web")
                        .withString("url", System.getProperty("bd.server", "https://www.vendor.example") + "/privacyAgreement")
                        .navigation();
                break;
            case R.id.llUserAgreement:
                ARouter.getInstance().build("/web/web")
                        .withString("url", System.getProperty("bd.server", "https://www.vendor.example") + "/userAgreement")
                        .navigation();
                break;
            case R.id.llPhone:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + getString(R.string.phone_number));
                intent.setData(data);
                startActivity(intent);

                break;
            //退出登录
            case R.id.tvLogout:
                // Nothing is torn down until the user confirms; the first listener slot is left
                // null.
                new CommonDialogBuilder(this)
                        .setMessage("确认要退出登录吗？")
                        .setListeners(null, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // Tracking stops first, the login route is opened before the
                                // running activities are finished, and the stored user is cleared
                                // last.
                                TrackPackUtil.stopTrack();

                                ARouter.getInstance().build("/login/login").navigation();
                                HsApplication.getInstance().finishAllActivities();
                                UserStore.logout();
                            }
                        })
                        .display();
                break;
            //注销账号
            case R.id.llCancelAccount:
                // Confirming only sends the server request; local sign-out waits until logout()
                // succeeds.
                new CommonDialogBuilder(this)
                        .setMessage("确认要注销账号？")
                        .setListeners(null, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                logout();
                            }
                        })
                        .display();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every view and routes all six clickable ones to this activity's onClick, then sets
     * up the top bar and version text.
     */
    public final void initViews() {
        topBar = findViewById(R.id.topBar);
        versionText = findViewById(R.id.tvVersion);

        checkUpdateLayout = findViewById(R.id.llCheckUpdate);
        privacyLayout = findViewById(R.id.llPrivacy);
        userAgreementLayout = findViewById(R.id.llUserAgreement);
        logoutText = findViewById(R.id.tvLogout);
        phoneLayout = findViewById(R.id.llPhone);
        cancelAccountLayout = findViewById(R.id.llCancelAccount);
        checkUpdateLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        cancelAccountLayout.setOnClickListener(this);


        topBar.addLeftBackPressImage();
        topBar.setTitle(getString(R.string.about_us));
        // The version name fills the placeholder in the current_version string resource.
        versionText.setText(getString(R.string.current_version, AppInfo.getVersionName()));


    }

    //注销账号，成功后回到登录页
    public final void logout() {
        // The body holds only the work token from UserStore, wrapped in AKRequestModel and sent as
        // a JSON string.
        Map request = new HashMap();
        request.put("token", UserStore.getWorkToken());
        AKRequestModel requestBody = new AKRequestModel(request);
        RetrofitManager.getInstance().create(ApiService.class)
                .cancelBdUser(JsonRequestBody.JsonRequestBody(requestBody.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccees(AKResponseModel<String> t) {
                        // Same teardown as the logout confirmation, run only after the server
                        // accepts the cancellation.
                        TrackPackUtil.stopTrack();

                        ARouter.getInstance().build("/login/login").navigation();
                        HsApplication.getInstance().finishAllActivities();
                        UserStore.logout();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<String> tResponse, Throwable e) {

                    }
                });

    }


}
