/*
 * A blocking notice that the visit location is outside the user's area. Confirm dismisses it and
 * finishes the host activity. Contact opens a VisitSpannedAreaDialog for the same customer and
 * closes this one. Back and outside touches are disabled, so the user must pick one of the two
 * buttons.
 */
package com.zenvovel.bd.ui.dialog.visit;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

/**拜访位置超限*/
public class VisitDistanceExceedDialog extends HsBaseDialog {

    public TextView warningText, confirmButton, contactButton;
    /**
     * Kept so confirm can finish the screen, and handed to the application dialog opened by
     * contact.
     */
    public Activity activity;
    public String customerId;
    public VisitDistanceExceedDialog(Activity activity,String customerId) {
        super(activity);
        this.customerId=customerId;
        this.activity = activity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_visit_distance_exceed;
    }

    public final void initView(){
        warningText = (TextView) findViewById(R.id.warningText);
        // The confirm button is bound to the view whose id is confirmText.
        confirmButton = (TextView) findViewById(R.id.confirmText);
        contactButton = (TextView) findViewById(R.id.contactButton);

    }


    @Override
    public void onBindView(View view) {
        initView();
        warningText.setText(Html.fromHtml("<font>拜访位置已经" +
                "<font color='#FE6719'>超出您所负责的区域，违反公司规定</font>，不可拜访！如有疑问请联系对应企划。</font>"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application dialog is shown before this one is dismissed, on the same
                // activity and for the same customer id.
                VisitSpannedAreaDialog dialog=new VisitSpannedAreaDialog(activity,customerId);
                dialog.show();
                dismiss();
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
