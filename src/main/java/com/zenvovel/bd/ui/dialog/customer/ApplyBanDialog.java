/*
 * Shows a dialog that asks for a reason before applying for a ban or for lifting one, with isBan
 * choosing which texts appear. The reason is trimmed and, if non-empty, handed to the listener in
 * a one-entry map under the key "string", after which the dialog closes; cancel closes it without
 * calling the listener.
 */
package com.zenvovel.bd.ui.dialog.customer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import callback.ApplyBanListener;

import java.util.HashMap;
import java.util.Map;

import toast.ToastUtil;

/**
 * 客户管理-封禁申请弹框
 * */
public class ApplyBanDialog extends HsBaseDialog implements View.OnClickListener {
    public ApplyBanListener callback;
    public TextView titleText,cancelButton,confirmButton, headerText, reasonLabel;
    public EditText reasonInput;
    public String customerName;
    public boolean isBan;
    public ApplyBanDialog(Context context, boolean isBan, String customerName, ApplyBanListener callback) {
        super(context);
        this.callback = callback;
        this.customerName = customerName;
        this.isBan = isBan;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_apply_ban;
    }

    /**
     * Looks up the views and wires both buttons to onClick; the text fields stay null until this
     * runs from onBindView, so setText calls must come after it.
     */
    public final void initView() {
        titleText = findViewById(R.id.name_text);
        reasonInput = findViewById(R.id.reason_input);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.submit_button);
        headerText = findViewById(R.id.header_text);
        reasonLabel = findViewById(R.id.reason_label);

        cancelButton.setOnClickListener(this::onClick);
        confirmButton.setOnClickListener(this::onClick);
    }

    @Override
    public void onBindView(View view) {
        initView();
        titleText.setText(customerName);
        if (isBan) {
            headerText.setText("申请封禁账户");
            reasonInput.setHint("请输入封禁原因");
            reasonLabel.setText("封禁原因:");
        } else {
            headerText.setText("申请解除封禁");
            reasonInput.setHint("请输入解封原因");
            reasonLabel.setText("解封原因:");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                break;
            case R.id.submit_button:
                // Trimming makes input of only spaces count as empty, which keeps the dialog open
                // with a toast instead of calling back.
                String reason = reasonInput.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.show(isBan ? "请输入封禁原因" : "请输入解封原因");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("string", reason);
                callback.onApply(map);
                break;
            // Any other view id returns before dismiss, so only the two buttons close the dialog.
            default:
                return;
        }
        dismiss();
    }
}
