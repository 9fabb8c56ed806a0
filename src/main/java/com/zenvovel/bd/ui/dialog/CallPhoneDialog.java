/*
 * A bottom-anchored dialog offering to dial a given phone number. The number is stored at
 * construction, shown on the call button in onBindView, and turned into a tel: URI when tapped.
 * ACTION_DIAL opens the dialer with the number filled in rather than placing the call, and both
 * buttons dismiss the dialog.
 */
package com.zenvovel.bd.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

public class CallPhoneDialog extends HsBaseDialog {

    public TextView callButton;
    public TextView cancelButton;
    public String phoneNumber;

    public CallPhoneDialog(Context context, String phoneNumber) {
        super(context, 3);
        setGravity(Gravity.BOTTOM);
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_call_phone;
    }

    @Override
    public void onBindView(View view) {
        callButton = findViewById(R.id.callButton);
        cancelButton = findViewById(R.id.cancelButton);

        callButton.setText("拨打" + phoneNumber);

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNumber);
                intent.setData(data);
                // The dialer is started with the dialog's context, and the dialog closes right
                // after handing off.
                getContext().startActivity(intent);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
