// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) MapView: a plain FrameLayout holding the stand-in AMap
// (see AMap.java). Nothing is rendered; touches become taps and drags on the map; info windows are
// added as children.
package com.amap.api.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "amap.camera";

    private AMap map;
    private final MapTouch touch = new MapTouch(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 恢复 onSaveInstanceState 存下的相机 */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null && camera.length == 3) {
            getMap().moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], 0, 0)));
        }
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.clear();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null && outState != null) {
            CameraPosition position = map.getCameraPosition();
            outState.putDoubleArray(KEY_CAMERA, new double[]{position.target.latitude, position.target.longitude, position.zoom});
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch.onTouchEvent(getMap(), event);
    }
}
