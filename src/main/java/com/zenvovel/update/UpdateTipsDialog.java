/*
 * Two-button confirmation shown before the storage permission request; cancel only dismisses,
 * while confirm dismisses and then calls the listener's sure().
 */
package com.zenvovel.update;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hs.suite.ui.widget.dialog.HsBaseDialog;

/**
 * 更新提示弹窗
 */
public class UpdateTipsDialog  extends HsBaseDialog {

    private TextView btnConfirm;
    private TextView btnCancel;
    private UpdateClickListener listener;

    public UpdateTipsDialog(Context context, UpdateClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_update_tips;
    }

    /**
     * Wires the two buttons of dialog_update_tips; it runs from onBindView, once the layout views
     * exist.
     */
    private void initView() {
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the listener's action, such as AkUpdageDialog's
                // permission request, runs after this dialog has started closing.
                dismiss();
                listener.sure();
            }
        });
    }

    @Override
    public void onBindView(View view) {
        initView();
    }

    public interface UpdateClickListener {
        void sure();
    }
}
