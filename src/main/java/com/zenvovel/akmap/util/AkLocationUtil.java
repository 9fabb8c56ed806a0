/*
 * Wraps an AMap location client that delivers continuous position fixes to one registered listener
 * and can switch to background location with a notification. initLocation must run first: it
 * stores the context, creates the client, registers this object as its callback and applies the
 * option from getDefaultOption. startLocation and setGatherInterval apply that stored option, and
 * onLocationChanged forwards each successful fix and logs every result. After
 * destroyLocationClient, the null checks make the other calls do nothing, except startLocation,
 * whose failure is caught and printed.
 */
package com.zenvovel.akmap.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.zenvovel.akmap.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AkLocationUtil implements AMapLocationListener {
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    private NotificationManager notificationManager = null;
    /**
     * Per instance, so the channel is created at most once per object; it is public, so callers
     * can reset it to force creation again.
     */
    public boolean isCreateChannel = false;
    private Context context;
    @SuppressLint("NewApi")
    private Notification buildNotification() {
        Notification notification;
        Notification.Builder builder;
        // From API 26 a notification needs a channel, so one keyed by the package name is created
        // on first use and passed to the builder; older releases use the channel-less constructor.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = null;
            if (null == notificationManager) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            channelId = context.getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(context.getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(context.getApplicationContext());
        }
        builder.setContentTitle("示例助手")
                .setSmallIcon(R.drawable.ic_logo)
                .setContentText("正在后台运行")
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo))
                .setWhen(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        return notification;
    }

    /**
     * Acts only when a client exists and IsEnable is true; turning background location off goes
     * through disableBackgroundLocation. Exceptions from building the notification or from the
     * client call are caught and printed.
     */
    public void enableBackgroundLocation(Context context, boolean IsEnable) {
        if (null != mlocationClient && IsEnable) {
            try {
                mlocationClient.enableBackgroundLocation(2001, buildNotification());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void disableBackgroundLocation() {
        if (null != mlocationClient) {
            mlocationClient.disableBackgroundLocation(true);
        }
    }

    /**
     * Null until initLocation runs and again after destroyLocationClient.
     */
    private AMapLocationClient mlocationClient;

    private AMapLocationClientOption mLocationOption = null;

    /**
     * 初始化定位监听，使用默认定位频率
     */
    public void initLocation(Context context) {
        // The context is later used for the notification and cast to Activity when a successful
        // fix is logged, so it should be an Activity. getDefaultOption(0) yields the 2000 ms floor
        // interval.
        this.context = context;
        try {
            //初始化client
            mlocationClient = new AMapLocationClient(context);
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //初始化AMapLocationClientOption对象
            mLocationOption = getDefaultOption(0);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            // Creation failures are only printed; the client field then keeps its previous value,
            // null on first use.
            e.printStackTrace();
        }
    }

    /**
     * 初始化定位监听以及定位频率
     */
    public void initLocation(Context context, int gatherInterval) {
        this.context = context;
        try {
            //初始化client
            mlocationClient = new AMapLocationClient(context);
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //初始化AMapLocationClientOption对象

            mLocationOption = getDefaultOption(gatherInterval);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the whole option from defaults with the new interval and applies it; does nothing
     * before initLocation or after destroyLocationClient.
     */
    public void setGatherInterval(int gatherInterval) {
        if (null != mlocationClient) {
            mLocationOption = getDefaultOption(gatherInterval);
            mlocationClient.setLocationOption(mLocationOption);
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(int interval) {
        // Values at or below 2000 fall back to 2000: 0 or 1500 give 2000, while 5000 stays 5000.
        // The result goes to setInterval unchanged.
        int LOCATE_INTERVAL_IN_SECOND = 2000;
        if (interval > LOCATE_INTERVAL_IN_SECOND) {
            LOCATE_INTERVAL_IN_SECOND = interval;
        }
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(LOCATE_INTERVAL_IN_SECOND);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        // This setter is static, so the protocol applies to every option object, not just mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        return mOption;
    }

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only non-null fixes with error code 0 reach the listener, and only if one is set.
        if (null != location && location.getErrorCode() == 0) {
            //解析定位结果
            if (getUserCurLocation != null) {
                getUserCurLocation.getUserLocation(location);
            }
        }
        // Every callback is logged at error level. On success the message includes the context's
        // class name through a cast to Activity, which throws ClassCastException if initLocation
        // received a non-Activity context.
        Log.e((location == null || location.getErrorCode() != 0 ? "AmapErr" : "定位成功:"),
                (location == null || location.getErrorCode() != 0 ? ("定位失败," + (location == null ? "null" : location.getErrorCode() + ": " + location.getErrorInfo())) : (location.getLatitude() + "  " + location.getLongitude() + " " + ((Activity) context).getClass().getName())));
    }

    public interface GetUserCurLocationListener {
        void getUserLocation(AMapLocation location);
    }

    /**
     * Holds at most one listener; setting a new one replaces the previous one, and null stops
     * forwarding.
     */
    private GetUserCurLocationListener getUserCurLocation;

    public void setGetUserCurLocation(GetUserCurLocationListener getUserCurLocation) {
        this.getUserCurLocation = getUserCurLocation;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        try {
            // The stored option is applied again before starting, so an interval set through
            // setGatherInterval is in force. With a null client this throws, and the exception is
            // only printed.
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    public void destroyLocationClient() {
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
    }
}
