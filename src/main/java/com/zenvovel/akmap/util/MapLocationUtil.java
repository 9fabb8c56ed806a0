/*
 * Configures the AMap my-location dot and forwards finished camera moves to one optional listener.
 * setLocationMapSetting must run first because it stores the map and context used by
 * setLocationStyle and getBitmapDescriptor; it then applies the style. The style step registers
 * this object as the camera listener. The LocationSource callbacks are empty, so this class
 * supplies no positions itself.
 */
package com.zenvovel.akmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MyLocationStyle;

public class MapLocationUtil implements AMap.OnCameraChangeListener, LocationSource {
    private Context context;

    private AMap aMap;

    private OnCameraChangeListener onCameraChangeListener;
    public interface OnCameraChangeListener {
        public void onCameraChangeListener(CameraPosition cameraPositionChange);
    }
    public void setOnCameraChangeListener(OnCameraChangeListener onCameraChangeListener) {
        this.onCameraChangeListener = onCameraChangeListener;
    }


    //设置地图
    public void setLocationMapSetting(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        setLocationStyle(0);
    }

    /**
     * Shows the dot with location type 1, hides the zoom and location buttons, enables my-location
     * and registers this object as camera listener. A null aMap here throws NullPointerException.
     */
    public void setLocationStyle(int locationMode) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);//设置定位蓝点的显示模式
        myLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false);//zoomControls隐藏
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);//启动显示定位蓝点
        aMap.setOnCameraChangeListener(this);
    }

    private BitmapDescriptor getBitmapDescriptor(int id) {
        Bitmap bt = BitmapFactory.decodeResource(context.getResources(), id);
        return BitmapDescriptorFactory.fromBitmap(bt);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Only the end of a camera move is forwarded; the intermediate changes in onCameraChange are
     * dropped.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (null != onCameraChangeListener) {
            onCameraChangeListener.onCameraChangeListener(cameraPosition);
        }
    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void deactivate() {
    }


}
