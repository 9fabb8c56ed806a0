/*
 * Shows one modal loading indicator built from the dialog_loading layout and keeps it in a static
 * field, so any caller can close it through cancle. show wraps createLoadingDialog, which closes a
 * dialog still showing before it builds the next one.
 */
package com.zenvovel.http;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProgressDialog {

    private static TextView tv_status;
    private static Dialog loadingDialog;
    private static android.app.ProgressDialog progressDialog;


    public static Dialog createLoadingDialog(Context context) {
        // Only one dialog is held, so one still showing is closed before it is replaced.
        cancle();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_loading_view);
        loadingDialog = new Dialog(context, com.hs.suite.R.style.HsUi_ToastDialog);// 创建自定义样式dialog
        // Touches outside do not close it, though setCancelable(true) below still lets the back
        // key cancel it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        loadingDialog.setCancelable(true);
        Window window = loadingDialog.getWindow();
        // Wrapped size and centre gravity keep the window as small as the indicator, in the middle
        // of the screen.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void show(Context context) {
        try {
            createLoadingDialog(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancle() {
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing())
            loadingDialog.cancel();
    }

}
