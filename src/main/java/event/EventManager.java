package event;

import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

import handler.MainThreadHandler;

/**
 * 应用内事件总线：按字符串 key 发送事件，投递给所有已注册的 AppEventListener。
 * 总在主线程投递（在主线程调用时立即投递，否则切到主线程）。
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final List<AppEventListener> listeners = new ArrayList<>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AppEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(AppEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * 发送事件到每个监听者的 onEvent
     */
    public void post(final String key, final Object data) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (AppEventListener listener : snapshot()) {
                    listener.onEvent(key, data);
                }
            }
        });
    }

    /**
     * 发送定位结果到每个监听者的 onLocationChanged
     */
    public void post(final AMapLocation location) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (AppEventListener listener : snapshot()) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /**
     * 投递时用副本遍历，监听者可在回调里注销自己
     */
    private synchronized List<AppEventListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadHandler.getHandler().post(runnable);
        }
    }
}
