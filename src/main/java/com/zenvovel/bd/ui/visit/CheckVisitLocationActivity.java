/*
 * Shows a customer's stored position next to the position where a visit was recorded, as two
 * markers on an AMap view. initView2 injects the routed location bean, binds the views, sets the
 * title with the bean's acc value, creates the map, then frames and marks both points. The
 * activity's lifecycle callbacks are forwarded to the MapView, which it needs in order to render
 * and release resources.
 */
package com.zenvovel.bd.ui.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.CheckVisitLocationBean;
import com.zenvovel.bd.view.AkTopBar;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 查看客户拜访位置
 */

@Route(path = "/visit/checkVisitLocation")
public class CheckVisitLocationActivity extends BaseActivity {

    /**
     * View references are bound in initViews and stay null until initView2 runs.
     */
    public AkTopBar topBar;
    public MapView mapView;
    public ImageView locateButton, zoomButton;

    /**
     * Taken from the MapView after mapView.onCreate, so it is only usable from initView2 onward.
     */
    public AMap aMap;

    @Autowired
    public CheckVisitLocationBean location;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_visit_location;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // The injection has to run before the title line, which reads location.acc; if the field
        // stayed null that line would throw.
        ARouter.getInstance().inject(this);
        initViews();
        topBar.addLeftBackPressImage();
        topBar.setTitle("查看拜访位置（偏差" + location.acc +"）");
        // The MapView must get onCreate with the saved state before getMap is called on it, and
        // the later onResume, onPause and onDestroy calls depend on this first one.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMapType(1);
        // Built-in zoom buttons are hidden; the layout supplies its own locate and zoom buttons
        // instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);

        addVisitMarkers();
    }

    public final void initViews() {
        topBar = findViewById(R.id.top_bar);
        mapView = findViewById(R.id.map_view);
        locateButton = findViewById(R.id.btn_locate);
        zoomButton = findViewById(R.id.btn_zoom);

        locateButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
    }

    /**
     * Both points are built first, so the camera bounds and the markers use the same coordinates.
     */
    public final void addVisitMarkers() {
        LatLng customerLatLng = new LatLng(Double.valueOf(location.customerLat), Double.valueOf(location.customerLng));
        LatLng visitLatLng = new LatLng(Double.valueOf(location.visitLat), Double.valueOf(location.visitLng));

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(customerLatLng);
        boundsBuilder.include(visitLatLng);
        // The bounds cover exactly the two points, and the 200 pixel padding keeps both markers
        // off the screen edges. When the two points are equal, the bounds shrink to a single
        // point.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));

        // The customer marker is added before the visit marker, each with its own icon resource,
        // so the two points can be told apart.
        aMap.addMarker(new MarkerOptions().position(customerLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_customer)));
        aMap.addMarker(new MarkerOptions().position(visitLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_visit)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The map is torn down before the activity's own onDestroy runs.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
