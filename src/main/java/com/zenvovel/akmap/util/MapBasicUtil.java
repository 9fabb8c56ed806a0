/*
 * Stateless helpers that act on an AMap passed to each call: privacy consent, instant camera
 * moves, drawing a polyline or a circle, hiding zoom controls and measuring straight-line
 * distance.
 */
package com.zenvovel.akmap.util;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class MapBasicUtil {

    //地图隐私处理
    public void initPrivacy(Context context) {
        // Reports to the location SDK that the privacy notice was shown and agreed to.
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
    }

    //更改地图中心位置
    public void changeMapCenter(AMap aMap, LatLng latLng, float mapZoom) {
        // Replaces the whole camera: the target and zoom come from the arguments, tilt and bearing
        // are reset to 0, and the move is applied without animation.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, mapZoom, 0, 0)));
    }

    //更改地图缩放级别
    public void setZoomLevel(AMap aMap, float mapZoom) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoom));
    }

    //在地图中画折线
    public void drawPolyline(AMap aMap, List<LatLng> latLngList) {
        // Draws a 5-pixel opaque near-black line through the points in list order.
        aMap.addPolyline(new PolylineOptions().
                addAll(latLngList).
                width(5).color(Color.argb(255, 1, 1, 1)));
    }

    //在地图中画圆圈
    public void drawPunchOnClockLocation(Context context, AMap aMap, LatLng latLng) {
        // The radius is in meters; both stroke and fill use alpha 50 of 255, about 20% opacity.
        aMap.addCircle(new CircleOptions().
                center(latLng).
                radius(50).
                strokeColor(Color.argb(50, 1, 1, 1)).
                fillColor(Color.argb(50, 1, 1, 1)).
                strokeWidth(25)
        );
    }


    //隐藏地图上的ui控件
    public void hideUiSetting(AMap aMap) {
        aMap.getUiSettings().setZoomControlsEnabled(false);//zoomControls隐藏
    }

    //计算地图中两点之间的距离
    public float distance(LatLng latLng1, LatLng latLng2) {
        // Returns the straight-line distance in meters.
        return AMapUtils.calculateLineDistance(latLng1, latLng2);
    }


}
