/*
 * Shows a map screen with markers at three fixed coordinates. initView2 binds the MapView, creates
 * its map, and passes the map to MapLocationUtil and MapBasicUtil for setup and a zoom level of
 * 18. MapMarkerUtil then adds the markers. The activity's destroy, pause, resume and save-state
 * callbacks are forwarded to the MapView, so the map follows the activity's lifecycle after it is
 * created in initView2.
 */
package com.zenvovel.bd.ui.map;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvovel.akmap.util.MapBasicUtil;
import com.zenvovel.akmap.util.MapLocationUtil;
import com.zenvovel.akmap.util.MapMarkerUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapCustomerActivity extends BaseActivity {
    @BindView(R.id.mapView)
    public MapView mapView;
    public AMap map;
    public MapLocationUtil locationUtil;
    public MapBasicUtil basicUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_customer;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Binding has to come first, because mapView is null until ButterKnife assigns it and the
        // next line uses it.
        ButterKnife.bind(this);
        // The saved state is handed to the MapView before getMap is called, so the view can
        // restore itself before the map is configured.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setMapType(AMap.MAP_TYPE_NORMAL);//普通类型
        locationUtil = new MapLocationUtil();
        locationUtil.setLocationMapSetting(activityContext, map);
        basicUtil = new MapBasicUtil();
        basicUtil.setZoomLevel(map, 18);
        // The three points are passed as one list, so a single addMarker call places all of them.
        List<LatLng> listLatLng = new ArrayList<>();
        listLatLng.add(new LatLng(31.203434,121.585520));
        listLatLng.add(new LatLng(31.189337,121.608866));
        listLatLng.add(new LatLng(31.213564,121.499689));
        MapMarkerUtil markerUtil = new MapMarkerUtil(activityContext, map);
        markerUtil.addMarker(listLatLng);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed after the activity's own teardown, which ends the forwarding
        // begun by onCreate in initView2.
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
