/*
 * Debounces clicks with static state shared by every caller of this class.
 */
package common;

import android.util.Log;

/**
 * 点击防抖守卫
 */
public class ClickGuard {
    public static long debounceInterval = 1000;
    public static long lastClickTime = 0;
    public static int lastClickId = -1;

    public static boolean isFastClick(int viewId) {
        return isFastClickWithin(viewId, debounceInterval);
    }

    public static boolean isFastClickWithin(int viewId, long intervalMs) {
        long now = System.currentTimeMillis();
        long lastTime = lastClickTime;
        if (lastClickId == viewId && lastTime > 0 && now - lastTime < intervalMs) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = now;
        lastClickId = viewId;
        return false;
    }
}
