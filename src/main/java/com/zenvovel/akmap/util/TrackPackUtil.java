package com.zenvovel.akmap.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 轨迹客户端：按 ts 规则在应用级别持续采集定位（与页面无关，页面关掉也继续）。
 * initTrackClient 每次规则更新时调用，会先停掉旧的客户端再按新规则启动；退出登录或 403 时 stopTrack。
 */
public class TrackPackUtil {
    private static final String TAG = "TrackPackUtil";

    private static AMapLocationClient trackClient;

    public static synchronized void initTrackClient(Context context, TsTrackRuleBean rule) {
        stopTrack();
        if (context == null || rule == null) {
            return;
        }
        try {
            trackClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(false);
            option.setOnceLocation(false);
            // 采集间隔（秒），不足 2 秒按 2 秒
            option.setInterval(Math.max(2, rule.getGatherInterval()) * 1000L);
            trackClient.setLocationOption(option);
            trackClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (location != null && location.getErrorCode() == 0) {
                        Log.d(TAG, "track point " + location.getLatitude() + "," + location.getLongitude());
                    } else {
                        Log.e(TAG, "track error " + (location == null ? "null" : location.getErrorCode() + ": " + location.getErrorInfo()));
                    }
                }
            });
            trackClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            trackClient = null;
        }
    }

    public static synchronized void stopTrack() {
        if (trackClient != null) {
            trackClient.stopLocation();
            trackClient.onDestroy();
            trackClient = null;
        }
    }
}
