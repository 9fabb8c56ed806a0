// Stand-in for AMap location SDK (com.amap.api:location) AMapLocationClient. There is no positioning
// device or AMap server here: fixes come from a setting (system properties bd.location.*) or, in tests,
// from setTestLocation(..), and are delivered on the main thread at the option's interval.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端替身。
 * <p>
 * 定位来源（每次出结果时读取，改了即生效）：
 * <ul>
 * <li>测试里 {@link #setTestLocation(AMapLocation)} / {@link #setTestLocation(double, double, String)} 设定的结果；</li>
 * <li>否则系统属性 bd.location.lat / lng / address / province / city / citycode / district / street /
 * streetnum / poiname / type，缺省为杭州西湖区文三路（种子数据里客户所在的一带）。</li>
 * </ul>
 * startLocation 后先投递一次，再按 option 的 interval（毫秒）重复，onceLocation 时只投递一次；都在主线程。
 */
public class AMapLocationClient {

    public static final double DEFAULT_LAT = 30.277400;
    public static final double DEFAULT_LNG = 120.142000;

    private static boolean privacyShow;
    private static boolean privacyAgree;
    private static AMapLocation testLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private int backgroundNotificationId = -1;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
            if (listener != null) {
                listener.onLocationChanged(currentFix());
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShow = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgree = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
        // 运行中换了间隔：从现在起按新间隔重排
        if (started) {
            handler.removeCallbacks(locateTask);
            handler.postDelayed(locateTask, Math.max(1000, this.option.getInterval()));
        }
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locateTask);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    public void onDestroy() {
        stopLocation();
        disableBackgroundLocation(true);
        listener = null;
    }

    /** 后台定位：以前台通知的形式挂出 notification */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notification != null) {
            manager.notify(notificationId, notification);
            backgroundNotificationId = notificationId;
        }
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (backgroundNotificationId != -1 && removeNotification) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(backgroundNotificationId);
            }
        }
        backgroundNotificationId = -1;
    }

    /** 测试用：之后的定位结果都取这一个（null 恢复为系统属性） */
    public static void setTestLocation(AMapLocation location) {
        testLocation = location;
    }

    /** 测试用：经纬度和地址，其余地址字段取系统属性或缺省值 */
    public static void setTestLocation(double latitude, double longitude, String address) {
        AMapLocation location = fromSettings();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAddress(address);
        testLocation = location;
    }

    /** 当前应给出的定位结果：测试设定的，否则来自系统属性 */
    public static AMapLocation currentFix() {
        AMapLocation fix = testLocation != null ? testLocation.copy() : fromSettings();
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    private static AMapLocation fromSettings() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(number("bd.location.lat", DEFAULT_LAT));
        location.setLongitude(number("bd.location.lng", DEFAULT_LNG));
        location.setAccuracy(10f);
        location.setCountry("中国");
        location.setProvince(System.getProperty("bd.location.province", "浙江省"));
        location.setCity(System.getProperty("bd.location.city", "杭州市"));
        location.setCityCode(System.getProperty("bd.location.citycode", "0571"));
        location.setDistrict(System.getProperty("bd.location.district", "西湖区"));
        location.setStreet(System.getProperty("bd.location.street", "文三路"));
        location.setStreetNum(System.getProperty("bd.location.streetnum", "259号"));
        location.setPoiName(System.getProperty("bd.location.poiname", "文三数字生活街区"));
        location.setAddress(System.getProperty("bd.location.address", "浙江省杭州市西湖区文三路259号"));
        location.setLocationType((int) number("bd.location.type", AMapLocation.LOCATION_TYPE_GPS));
        return location;
    }

    private static double number(String key, double def) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
