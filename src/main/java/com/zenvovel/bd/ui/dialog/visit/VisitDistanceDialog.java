/*
 * Collects a free-text reason. Confirm rejects empty input with a toast; otherwise it wraps the
 * text in a map under "content", passes it to the ApplyBanListener and dismisses. Cancel only
 * notifies the CancelListener and leaves dismissing to it.
 */
package com.zenvovel.bd.ui.dialog.visit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import callback.ApplyBanListener;
import callback.CancelListener;

import toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class VisitDistanceDialog extends HsBaseDialog implements View.OnClickListener {

    public EditText reasonInput;
    public TextView cancelButton, confirmButton;
    public ApplyBanListener reasonListener;
    public CancelListener cancelListener;

    public VisitDistanceDialog(Context context, ApplyBanListener listener,CancelListener cancelListener) {
        super(context);
        this.reasonListener = listener;
        this.cancelListener = cancelListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_visit_distance;
    }

    /**
     * Uses the dialog's own findViewById, so it works only after the layout is inflated;
     * onBindView calls it.
     */
    public final void initView() {

        reasonInput = (EditText) findViewById(R.id.reasonInput);
        cancelButton = (TextView) findViewById(R.id.cancelButton);
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        cancelButton.setOnClickListener(this::onClick);
        confirmButton.setOnClickListener(this::onClick);
    }

    @Override
    public void onBindView(View view) {
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is not dismissed here; the cancel listener decides what happens next.
        if(id==R.id.cancelButton){
           cancelListener.onCancel();
        }else if (id == R.id.confirmButton) {
            String reason = reasonInput.getText().toString();
            // TextUtils.isEmpty blocks only an empty string, so whitespace-only text passes.
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.show("请输入原因");
                return;
            }
            // The reason travels under the key "content" in a fresh map for each confirm.
            Map<String, Object> map = new HashMap<>();
            map.put("content", reason);
            reasonListener.onApply(map);
            dismiss();
        }
    }
}
