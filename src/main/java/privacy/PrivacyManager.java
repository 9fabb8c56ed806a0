package privacy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏（沉浸式）工具。
 * apply：窗口自己绘制系统栏背景（setStatusBarColor 生效的前提）；
 * enable / disable：内容延伸到透明状态栏下 / 恢复主题的状态栏颜色和普通布局；
 * init：状态栏使用深色图标（浅色背景页面）。
 */
public class PrivacyManager {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    public static void apply(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void enable(Activity activity) {
        apply(activity);
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | IMMERSIVE_FLAGS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void disable(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~IMMERSIVE_FLAGS);
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.statusBarColor, value, true)) {
            window.setStatusBarColor(value.data);
        }
    }

    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
