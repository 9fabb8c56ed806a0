package insets;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * 把窗口 insets（状态栏、导航栏占用的区域）交给容器：容器收到 insets 后，
 * 对 fitsSystemWindows 的子 View 设置对应的 padding，其余子 View 不变。
 */
public class WindowInsetHelper {

    public WindowInsetHelper(ViewGroup viewGroup, final WindowInsetsHandler handler) {
        ViewCompat.setOnApplyWindowInsetsListener(viewGroup, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return handler.onApplyWindowInsets(insets) ? insets.consumeSystemWindowInsets() : insets;
            }
        });
    }

    public boolean applyInsets(ViewGroup viewGroup, WindowInsetsCompat insets) {
        Rect rect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return applyInsetsLegacy(viewGroup, rect);
    }

    /**
     * @return 是否有子 View 使用了 insets
     */
    public boolean applyInsetsLegacy(ViewGroup viewGroup, Rect insets) {
        boolean consumed = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (!child.getFitsSystemWindows()) {
                continue;
            }
            child.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            consumed = true;
        }
        return consumed;
    }
}
