package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler（主 Looper），全局共用一个实例
 */
public class MainThreadHandler {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler getInstance() {
        return getHandler();
    }
}
