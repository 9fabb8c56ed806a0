/*
 * Shows an agreement prompt that cannot be dismissed by back or outside touch, with text that
 * carries two tappable links. Each link routes to the "/web/web" page with a URL built from the
 * bd.server system property (or a fallback) plus a fixed path. onBindView wires the views, blocks
 * cancelling and builds the linked text. onClick then either hands control to the registered
 * OnAgreementListener or calls the application's finishAllActivities. The dialog never dismisses
 * itself, so closing it after agreement is left to whoever receives onAgree.
 */
package com.zenvovel.bd.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.hs.suite.app.HsApplication;
import com.hs.suite.ui.widget.button.HsRoundButton;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import com.alibaba.android.arouter.launcher.ARouter;

public class LauncherDialog extends HsBaseDialog implements View.OnClickListener {

    public TextView  agreementText;
    public HsRoundButton agreeButton;

    /**
     * Set through setSetOnAgreementListener; it may stay null, in which case tapping agree does
     * nothing.
     */
    public OnAgreementListener agreementListener;

    public LauncherDialog(Context context) {
        super(context);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_launcher_layout;
    }

    @Override
    public void onBindView(View view) {
        agreementText = view.findViewById(R.id.tv_content);
        agreeButton = view.findViewById(R.id.bt_agree);
        // exitText is declared further down; it is the tv_cancel view whose click takes the exit
        // path in onClick.
        exitText = view.findViewById(R.id.tv_cancel);
        agreeButton.setOnClickListener(this::onClick);
        exitText.setOnClickListener(this::onClick);
        // 点击外面不能消失
        setCanceledOnTouchOutside(false);
        // Together with the line above, this leaves the agree and exit buttons as the only ways
        // out of the dialog.
        setCancelable(false);
        setupAgreementText();
    }

    public TextView exitText;

    public final void setupAgreementText() {
        String full = "更多详情，敬请查阅《星河考勤通用户协议》和《星河考勤通隐私协议》";
        SpannableStringBuilder ssb = new SpannableStringBuilder(full);
        // 点击判定
        ssb.setSpan(new android.text.style.ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                // The base comes from bd.server, falling back to a default when the property is
                // unset, with "/userAgreement" appended.
                ARouter.getInstance().build("/web/web").withString("url", System.getProperty("bd.server", "https://portal.example") + "/userAgreement").navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the colour is set and super is not called, so the link is drawn without the
                // default underline.
                ds.setColor(getContext().getColor(R.color.funcTextBlueColor));
            }

        }, 9, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span starts at 21, the second 《 right after 和, and runs to the end of the string,
        // so the second bracketed title becomes the privacy link.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/web/web").withString("url", System.getProperty("bd.server", "https://portal.example") + "/privacyAgreement").navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getColor(R.color.funcTextBlueColor));
            }
        }, 21, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(ssb);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Agree only notifies the listener; the dialog stays shown unless the listener dismisses
        // it.
        if (id == R.id.bt_agree) {
            if (agreementListener != null) {
                agreementListener.onAgree();
            }
        } else if (id == R.id.tv_cancel) {
            HsApplication.getInstance().finishAllActivities();
        }

    }

    /**
     * Stores a single callback; a later call replaces the earlier one, and null clears it.
     */
    public void setSetOnAgreementListener(OnAgreementListener listener) {
        this.agreementListener = listener;
    }

    public interface OnAgreementListener {
        void onAgree();
    }
}
