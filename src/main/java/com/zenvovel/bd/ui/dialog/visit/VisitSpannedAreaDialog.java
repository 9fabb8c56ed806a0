/*
 * Applies to visit a customer outside the user's area. The user types a reason, and a counter
 * shows its length out of 30. Submit sends the reason, the current user id and the customer id to
 * insertCrossVisit. On success this dialog closes and a confirmation dialog appears, whose button
 * finishes the host activity. Cancel dismisses and finishes the activity. Back and outside touches
 * are disabled, so submit or cancel must be used.
 */
package com.zenvovel.bd.ui.dialog.visit;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.zenvovel.http.AkUserManager;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import api.ApiService;

import callback.ConfirmCallback;

import toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**越区申请*/
public class VisitSpannedAreaDialog extends HsBaseDialog {

    public EditText reasonInput;
    public Activity activity;
    public TextView countText, submitButton, cancelButton;
    public String customerId;

    public VisitSpannedAreaDialog(Activity activity, String customerId) {
        super(activity);
        this.customerId = customerId;
        this.activity = activity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_visit_spanned_area;
    }

    /**
     * Runs only after the submit handler has checked that the reason is not empty. The map is
     * wrapped in AKRequestModel and sent as a JSON request body.
     */
    public final void submitApply() {
        Map<String, Object> map = new HashMap<>();
        map.put("applyReason", reasonInput.getText().toString());
        map.put("applyUid", AkUserManager.getUid());
        map.put("customerId", customerId);
        AKRequestModel<Map<String, Object>> requestModel = new AKRequestModel<>(map);
        RetrofitManager.getInstance().create(ApiService.class)
                .insertCrossVisit(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccees(AKResponseModel<String> responseModel) {
                        // This dialog closes first; the confirmation dialog is built on the same
                        // context and finishes the activity when confirmed.
                        dismiss();
                        new CommonDialogBuilder(getContext(), true)
                                .setTitleVisible(true)
                                .setTitleText("申请成功")
                                .setMessage("请尽快联系对应企划审批，审批通过以后可拜访该门店")
                                .setExtraButtonText("确定")
                                .setListeners(null, new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        activity.finish();
                                    }
                                }).display();
                    }

                    // Errors do nothing here, so the dialog stays open and the user can submit
                    // again or cancel.
                    @Override
                    public void onCodeError(AKResponseModel<String> responseModel, Throwable e) {

                    }
                });
    }

    public final void initView() {
        reasonInput = (EditText) findViewById(R.id.applyReasonInput);
        countText = (TextView) findViewById(R.id.countText);
        submitButton = (TextView) findViewById(R.id.submitButton);
        cancelButton = (TextView) findViewById(R.id.cancelText);
    }

    @Override
    public void onBindView(View view) {
        initView();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters of the whole current text, e.g. "abc" shows "3/30"; the 30
                // appears only in the displayed text.
                countText.setText(reasonInput.getText().toString().length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty reason is rejected; spaces count as input.
                if (reasonInput.getText().toString().length() == 0) {
                    ToastUtil.show("请输入申请原因");
                } else {
                    submitApply();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the application also leaves the screen, as confirm does in the
                // out-of-area notice.
                dismiss();
                activity.finish();
            }
        });
    }
}
