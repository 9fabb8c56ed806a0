/*
 * Runs a sign-in screen that uses a phone number and an SMS code. initView2 looks up the views,
 * wires clicks and text watchers, fetches the register switch and builds the agreement links. A
 * send-code tap must pass an 11-character check and the canSendCode gate before sendCode asks the
 * server for a code with codeType 1. On success a countdown from 60 runs on the send-code label.
 * The login button is enabled only while the phone field holds 11 characters and the code field 6.
 * login re-checks those lengths and the agreement box before posting, and on success it saves the
 * returned user info, opens the home route and finishes this screen.
 */
package com.zenvovel.bd.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.zenvovel.bd.R;

import api.ApiService;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.LoginBean;
import com.zenvovel.bd.bean.response.SwitchInfoBean;
import com.zenvovel.bd.bean.response.UserInfoBean;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Route;

import common.CountdownTimer;

import toast.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import user.UserStore;

/**
 * 登录页面
 */
@Route(path = "/login/login")
public class LoginActivity extends BaseActivity {
    public CheckBox agreeCheckBox;
    public TextView agreementText;
    public EditText phoneInput, codeInput;
    public Button loginButton;
    /**
     * Both are clickable labels handled by onClick; registerView starts hidden and is shown only
     * when the register switch reply allows it.
     */
    public TextView sendCodeView, registerView;
    /**
     * Gates the send-code tap. A send tap and countdown ticks with a non-zero time clear it. A
     * failed send and the tick that reaches 0 set it back.
     */
    public boolean canSendCode = true;

    /**
     * The layout must contain every id that initViews looks up: findViewById returns null for an
     * absent id, and the listener setup that follows would then throw.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * initViews runs first because initAgreementText writes into agreementText, which initViews
     * assigns.
     */
    @Override
    public void initView2(Bundle savedInstanceState) {
        initViews();
        initAgreementText();
    }

    /**
     * One handler serves the login button, the send-code label and the register label, all wired
     * in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_send_code:
                String phone = phoneInput.getText().toString().trim();
                // The trimmed text must be non-empty and at least 11 characters; a 12-digit entry
                // still passes here, although the login button stays disabled for it.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    showToast("请输入11位手机号");
                    return;
                }
                // The length check comes before the gate, so a bad number only shows a toast and
                // leaves canSendCode untouched. Clearing the flag before the request blocks a
                // second tap while the call is in flight.
                if (!canSendCode)
                    return;
                canSendCode = false;
                sendCode();
                break;
            case R.id.tv_register:
                //注册
                ARouter.getInstance()
                        .build("/login/register")
                        .navigation();
                break;
        }
    }

    /**
     * On entry canSendCode is already false. Only the error callback or the countdown's final tick
     * sets it back to true.
     */
    public final void sendCode() {

        LoginBean loginBean = new LoginBean();
        // The trimmed text is sent, the same value checked in onClick.
        loginBean.mobile = phoneInput.getText().toString().trim();
        // The login screen sends codeType 1; the register screen sends 2 to the same getBdUserCode
        // call.
        loginBean.codeType = 1;
        AKRequestModel<LoginBean> akRequestModel = new AKRequestModel<>(loginBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .getBdUserCode(JsonRequestBody.JsonRequestBody(akRequestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onCodeError(AKResponseModel<String> model, Throwable throwable) {
                        // The gate is reopened first so that any failure lets the user tap again.
                        // A response code of 10001 also opens the dialog; other codes, or a null
                        // model, show nothing here.
                        canSendCode = true;
                        if (model != null) {
                            if (model.responseCode == 10001) {
                                //账号已停用
                                new CommonDialogBuilder(LoginActivity.this, true)
                                        .setTitleVisible(true)
                                        .setTitleText("账号已停用")
                                        .setMessage("如有疑问请联系公司企划人员")
                                        .display();
                            }
                        }
                    }

                    @Override
                    public void onSuccees(AKResponseModel<String> model) {
                        // The code field is made focusable and given focus so that typing goes
                        // straight into it.
                        codeInput.setFocusable(true);
                        codeInput.setFocusableInTouchMode(true);
                        codeInput.requestFocus();
                        ToastUtil.show("验证码获取成功");

                        // Each successful send creates its own timer started at 60. A tick with
                        // time 42, for example, shows '42秒后重发' in grey, and the tick with 0
                        // restores the original label and primary colour.
                        CountdownTimer countdownTimer = new CountdownTimer();
                        countdownTimer.start(LoginActivity.this, 60, new CountdownTimer.TickListener() {
                            @Override
                            public void onTick(int time) {
                                if (time != 0) {
                                    // Setting the flag to false on every non-zero tick keeps the
                                    // gate closed for the whole countdown.
                                    canSendCode = false;
                                    sendCodeView.setText(time + "秒后重发");
                                    sendCodeView.setTextColor(getColor(R.color.color_999999));
                                } else {
                                    sendCodeView.setText("获取验证码");
                                    canSendCode = true;
                                    sendCodeView.setTextColor(getColor(R.color.colorPrimary));

                                }
                            }
                        });
                    }
                });

    }

    /**
     * 获取注册开关
     */
    public final void loadRegisterSwitch() {
        // The entry is hidden before the request, so it stays hidden if the call fails, because
        // onCodeError below leaves it alone.
        registerView.setVisibility(View.GONE);
        RetrofitManager.getInstance().create(ApiService.class)
                .getSwitchInfo()
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<SwitchInfoBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<SwitchInfoBean> model, Throwable throwable) {

                    }

                    @Override
                    public void onSuccees(AKResponseModel<SwitchInfoBean> model) {

                        // A registerSwitch of 0 shows the register entry; any other value hides
                        // it.
                        registerView.setVisibility(model.body.registerSwitch == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Every view field is assigned before any listener is wired or updateLoginEnabled runs, since
     * both read those fields.
     */
    public final void initViews() {
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        loginButton = findViewById(R.id.btn_login);
        sendCodeView = findViewById(R.id.tv_send_code);
        agreeCheckBox = findViewById(R.id.checkbox);
        agreementText = findViewById(R.id.tv_agreement);
        registerView = findViewById(R.id.tv_register);
        loginButton.setOnClickListener(this::onClick);
        sendCodeView.setOnClickListener(this::onClick);
        registerView.setOnClickListener(this::onClick);

        // 初始化按钮状态
        updateLoginEnabled();
        //获取注册开关
        loadRegisterSwitch();
        // Both watchers recompute the button state on each edit, so the button always matches the
        // current text lengths; the before and after callbacks are unused.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * The check uses the raw, untrimmed lengths and needs exact values. An 11-character phone with
     * a 6-character code enables the button; 10 or 12 phone characters, or 5 or 7 code characters,
     * disable it.
     */
    public final void updateLoginEnabled() {
        loginButton.setEnabled(phoneInput.length() == 11 && codeInput.length() == 6);
    }

    /**
     * Two spans on one line each open the /web/web route with a URL built from the bd.server
     * system property (or its default) plus a path.
     */
    public final void initAgreementText() {
        // The span offsets are fixed indices into this 25-character text. Index 2 is the first 《
        // and 12 its 》, so [2,13) covers the user agreement title. Index 13 is the joining
        // character and stays plain. Index 14 is the second 《 and 24 the last 》, so [14, length)
        // covers the privacy title. Editing the text means recomputing these offsets.
        SpannableStringBuilder ssb = new SpannableStringBuilder("同意《云帆办公台用户协议》和《云帆办公台隐私协议》");

        // 隐私协议点击事件
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 跳转到隐私协议页面
                ARouter.getInstance().build("/web/web").withString("url", System.getProperty("bd.server", "https://docs.example") + "/privacyAgreement").navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super.updateDrawState is not called, so only this colour applies and
                // ClickableSpan's default underline is not drawn.
                ds.setColor(getColor(R.color.colorPrimary));
            }
        }, 14, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 用户协议点击事件
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 跳转到用户协议页面
                ARouter.getInstance().build("/web/web").withString("url", System.getProperty("bd.server", "https://docs.example") + "/userAgreement").navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getColor(R.color.colorPrimary));
            }
        }, 2, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.setText(ssb);
        // LinkMovementMethod routes taps on the text to the spans' onClick; without it the spans
        // are drawn but never respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the coloured background a span shows while pressed.
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * 验证码登录
     */
    public final void login() {
        // Minimum trimmed lengths are re-checked here, then the agreement box. Each failure shows
        // a toast and sends no request.
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (phone.length() < 11) {
            showToast("请输入11位手机号");
            return;
        }
        if (code.length() < 6) {
            showToast("请输入6位验证码");
            return;
        }


        // 判断是否勾选同意协议
        if (!agreeCheckBox.isChecked()) {
            // 显示提示Toast
            showToast("请先勾选页面下方的同意《云帆办公台用户协议》和《云帆办公台隐私协议》");
            // 终止登录流程
            return;
        }
        // Unlike sendCode, no codeType is set; the request carries only the phone and the code.
        LoginBean loginBean = new LoginBean();
        loginBean.mobile = phone;
        loginBean.code = code;
        AKRequestModel<LoginBean> akRequestModel = new AKRequestModel<>(loginBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .loginByCode(JsonRequestBody.JsonRequestBody(akRequestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<UserInfoBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<UserInfoBean> model, Throwable throwable) {
                        // Only code 10001 opens a dialog. Other errors and a null model produce
                        // nothing from this callback.
                        if (model != null) {
                            if (model.responseCode == 10001) {
                                //账号已停用
                                new CommonDialogBuilder(LoginActivity.this, true)
                                        .setTitleVisible(true)
                                        .setTitleText("账号已停用")
                                        .setMessage("如有疑问请联系公司企划人员")
                                        .display();
                            }
                        }
                    }

                    // The user info is stored before navigating to home.
                    @Override
                    public void onSuccees(AKResponseModel<UserInfoBean> model) {
                        //保存用户信息
                        UserStore.saveUserInfo(model.body);
                        //登录成功 进入首页
                        ARouter.getInstance()
                                .build("/home/home")
                                .navigation();
                        // finish removes the login screen, so back from home does not return to
                        // it.
                        finish();
                    }
                });
    }


}
