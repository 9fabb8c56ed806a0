package event;

import com.amap.api.location.AMapLocation;

/**
 * EventManager 的订阅者
 */
public interface AppEventListener {

    /**
     * 收到按字符串 key 发送的事件
     */
    void onEvent(String key, Object data);

    /**
     * 收到新的定位结果
     */
    void onLocationChanged(AMapLocation location);
}
