/*
 * A configurable message dialog built by chaining setters and finished with display(). The setters
 * only store values. display() shows the dialog, then copies the title, icon, message and button
 * texts into the views that onBindView looked up. onBindView also hides the title by default and
 * switches to a single extra button when compactButtons is set. It wires every button to run its
 * callback, if any, and then dismiss.
 */
package com.zenvovel.bd.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import callback.CancelListener;
import callback.ConfirmCallback;

public class CommonDialogBuilder extends HsBaseDialog {

    public String message;
    public TextView messageView;
    public String confirmText;
    public TextView confirmButton;
    public String cancelText;
    public TextView cancelButton;
    /**
     * The types are crossed: confirmListener is a CancelListener (invoked with onCancel()) and
     * cancelListener is a ConfirmCallback (invoked with onConfirm()).
     */
    public CancelListener confirmListener;
    public ConfirmCallback cancelListener;
    public TextView extraButton;
    public String extraButtonText;
    public LinearLayout buttonContainer;
    /**
     * When true, the two-button row is hidden and only extraButton shows. It can only be set
     * through the two-argument constructor.
     */
    public boolean compactButtons;
    public String title;
    public TextView titleView;
    /**
     * Defaults to false, so the title stays hidden unless setTitleVisible(true) is called before
     * display().
     */
    public boolean titleVisible;
    public int iconResId;
    public ImageView iconView;
    public boolean iconVisible;

    public CommonDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Each setter returns this for chaining and only stores its value, so a setter called after
     * display() does not change the views already shown.
     */
    public CommonDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * Either listener may be null; the click handlers check before calling.
     */
    public CommonDialogBuilder setListeners(CancelListener confirmListener, ConfirmCallback cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public CommonDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialogBuilder(Context context, boolean compactButtons) {
        super(context);
        this.compactButtons = compactButtons;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_common_dialog;
    }

    public CommonDialogBuilder setExtraButtonText(String extraButtonText) {
        this.extraButtonText = extraButtonText;
        return this;
    }

    public CommonDialogBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * The view fields are assigned only in onBindView, so this relies on show() having bound the
     * layout before they are written.
     */
    public void display() {
        show();
        titleView.setText(title);
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        // The icon is only ever switched on here. With iconVisible false, its visibility stays as
        // the layout defines it.
        if (iconVisible) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconResId);
        }

        // The message is parsed as HTML, so tags in it render as formatting.
        messageView.setText(Html.fromHtml(message));
        // Null or empty texts leave the button labels from the layout in place.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(extraButtonText)) {
            extraButton.setText(extraButtonText);
        }
    }

    public CommonDialogBuilder setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    public CommonDialogBuilder setIcon(boolean iconVisible, int iconResId) {
        this.iconVisible = iconVisible;
        this.iconResId = iconResId;
        return this;
    }

    @Override
    public void onBindView(View view) {
        titleView = view.findViewById(R.id.dialogTitle);
        messageView = view.findViewById(R.id.content);
        confirmButton = view.findViewById(R.id.confirm);
        cancelButton = view.findViewById(R.id.cancel);
        buttonContainer = view.findViewById(R.id.buttons);
        extraButton = view.findViewById(R.id.extraButton);
        iconView = view.findViewById(R.id.icon);

        titleView.setVisibility(View.GONE);

        // Compact mode swaps the two-button row for the single extra button.
        if (compactButtons) {
            buttonContainer.setVisibility(View.GONE);
            extraButton.setVisibility(View.VISIBLE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onConfirm();
                }
                dismiss();
            }
        });

        // The extra button fires the same callback as the cancel button, so in compact mode
        // cancelListener is the only callback that can run.
        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onConfirm();
                }
                dismiss();
            }
        });
    }
}
