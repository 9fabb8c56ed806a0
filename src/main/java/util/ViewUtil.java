package util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View 工具
 */
public class ViewUtil {

    /**
     * 设置背景并保留原有 padding（带 padding 的背景会改掉 View 的 padding）
     */
    public static void setBackground(View view, Drawable drawable) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(left, top, right, bottom);
    }
}
