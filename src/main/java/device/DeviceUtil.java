package device;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算（系统 DisplayMetrics）
 */
public class DeviceUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(int sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static float getDensity() {
        return metrics().density;
    }

    /**
     * 同 getDensity
     */
    public static float getScale() {
        return getDensity();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
