/*
 * Detects which of three fixed map apps are installed and opens a driving route in one of them
 * through its URI scheme. Detection goes through isPackageInstalled, which scans the full
 * installed package list on every call. openBaiduMap first converts the destination with
 * toBaiduCoordinate, while openAmap passes the coordinates unchanged.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MapNavigator {

    /**
     * 高德经纬度转百度
     *
     * @param sourceGdLatitude  高德纬度
     * @param sourceGdLongitude 高德经度
     * @return 百度坐标，[0] 为纬度，[1] 为经度
     */
    public static double[] toBaiduCoordinate(double sourceGdLatitude, double sourceGdLongitude) {
        // At latitude 0 and longitude 0, z is 0 and theta is 0.000003, so the result is latitude
        // 0.006 and longitude 0.0065.
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = sourceGdLongitude; //高德经度
        double y = sourceGdLatitude;  //高德纬度
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double gd_lng = z * Math.cos(theta) + 0.0065;
        double gd_lat = z * Math.sin(theta) + 0.006;
        // Latitude comes first in the returned array, the reverse of the x/y order used above.
        double[] gdLatlngs = new double[2];
        gdLatlngs[0] = gd_lat;
        gdLatlngs[1] = gd_lng;
        return gdLatlngs;
    }

    /**
     * @api 判断是否安装目标应用
     * @param context     上下文
     * @param packagename 目标应用安装后的包名
     * @return 是否安装目标应用
     */
    public static boolean hasMapApp(Context context, String packagename) {
        return isPackageInstalled(context, packagename);
    }

    public static List<String> getInstalledMapApps(Context mContext) {
        List<String> mapApplicationList = getMapPackages();
        List<String> resultList = new ArrayList<>();
        // Results keep the order of getMapPackages, and the installed package list is fetched once
        // for each candidate.
        for (int i = 0; i < mapApplicationList.size(); i++) {
            if (isPackageInstalled(mContext, mapApplicationList.get(i))) {
                resultList.add(mapApplicationList.get(i));
            }
        }
        return resultList;
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context     上下文
     * @param packagename 应用包名
     * @return 是否存在
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        int flags = 0;
        // Flags 0 asks for basic package info only; each package name is logged at debug level
        // before the lookup.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(flags);
        List<String> pName = new ArrayList<>();
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                Log.d("isAvilible", pn);
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }

    /**
     * @param context 上下文对象
     * @api 是否安装了地图
     */
    public static boolean hasAnyMapApp(Context context) {
        // Returns true when at least one candidate package is present.
        return getInstalledMapApps(context).size() == 0 ? false : true;
    }


    /**
     * 获取导航地图的包名
     *
     * @return 地图应用的包名集合
     */
    public static List<String> getMapPackages() {
        List<String> pkgs = new ArrayList<>();
        pkgs.add("com.autonavi.minimap");
        pkgs.add("com.baidu.BaiduMap");
        pkgs.add("com.tencent.map");
        return pkgs;
    }

    /**
     * 跳转百度地图到导航
     *
     * @param context   上下文对象
     * @param stationTo 目的地名称
     * @param latAmap   目的地坐标，高德latitude
     * @param lngAmap   目的地坐标，高德longitude
     */
    public static void openBaiduMap(Context context, String stationTo, double latAmap, double lngAmap) {
        double[] bdLatlngs = MapNavigator.toBaiduCoordinate(latAmap, lngAmap);
        // Latitude comes before longitude in the latlng value, and the destination name is placed
        // into the URI as given.
        String uriStr = "baidumap://map/direction?destination=latlng:" + bdLatlngs[0] + "," + bdLatlngs[1] + "|name:" + stationTo + "&mode=driving";
        Intent baiduIntent = new Intent("android.intent.action.VIEW", Uri.parse(uriStr));
        // The map app must be installed, since startActivity throws ActivityNotFoundException when
        // nothing handles the Intent; no FLAG_ACTIVITY_NEW_TASK is added, so the context should be
        // an Activity.
        context.startActivity(baiduIntent);
    }

    /**
     * 跳转高德地图到导航
     *
     * @param context 上下文对象
     * @param destNm  目的地名称
     * @param destLat 目的地纬度
     * @param destLng 目的地经度
     */
    public static void openAmap(Context context, String destNm, double destLat, double destLng) {
        // Unlike openBaiduMap, this method does not convert the coordinates.
        String uriStr = "amapuri://route/plan/?dlat=" + destLat
                + "&dlon=" + destLng
                + "&dname=" + destNm
                + "&dev=0&t=0";
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(uriStr));
        context.startActivity(intent);
    }

}
