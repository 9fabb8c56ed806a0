package com.hs.suite.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hs.suite.R;

/**
 * 对话框基类：子类给出布局（getLayoutResId），在 onBindView 里绑定视图。
 * 视图在第一次 show() 时（onCreate）创建并绑定。
 * type 为 TYPE_BOTTOM 时使用底部样式 HsUi_BottomDialog，宽度铺满屏幕；否则为居中样式 HsUi_BaseDialog。
 */
public abstract class HsBaseDialog extends Dialog {

    /**
     * 底部弹出、宽度铺满的对话框
     */
    public static final int TYPE_BOTTOM = 3;

    public final int type;

    public HsBaseDialog(Context context) {
        this(context, 0);
    }

    public HsBaseDialog(Context context, int type) {
        super(context, type == TYPE_BOTTOM ? R.style.HsUi_BottomDialog : R.style.HsUi_BaseDialog);
        this.type = type;
    }

    public abstract int getLayoutResId();

    public abstract void onBindView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 按布局资源设置，保留布局根节点自己的 layout_* 属性
        setContentView(getLayoutResId());
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = type == TYPE_BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        onBindView(view);
    }

    /**
     * 对话框在窗口中的位置，如 Gravity.BOTTOM
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }
}
