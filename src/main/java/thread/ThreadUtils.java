package thread;

import android.os.Looper;

import handler.MainThreadHandler;

/**
 * 线程切换工具
 */
public class ThreadUtils {

    /**
     * 在主线程执行：已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadHandler.getHandler().post(runnable);
        }
    }
}
