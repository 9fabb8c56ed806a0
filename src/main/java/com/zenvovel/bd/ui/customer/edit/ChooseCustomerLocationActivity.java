/*
 * Lets the user pick a customer location on an AMap map, from a list of nearby POIs or from a
 * place returned by the search screen. If shopInfo carries coordinates, the map starts centred
 * there with that shop as the only entry. Otherwise, each finished camera move runs a POI search
 * around the new centre and refills the list. Load-more pages through the same search.
 * centerLatLng, poiPage, selectedCustomer and ignoreCameraChange link the camera callback, the
 * searches and the list. Confirm returns the selected entry as JSON with result code 999.
 */
package com.zenvovel.bd.ui.customer.edit;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvovel.akmap.util.AkLocationUtil;
import com.zenvovel.akmap.util.MapBasicUtil;
import com.zenvovel.akmap.util.MapMarkerUtil;
import com.zenvovel.akmap.util.PoiSearchUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.ChooseCustomerLocationAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.MaxHeightRecyclerView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItemV2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hs.suite.ui.widget.button.HsRoundButton;

import java.util.ArrayList;
import java.util.List;

import permissions.OnPermissionCallback;

import permissions.XXPermissions;

import app.util.JsonUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import handler.MainThreadHandler;

/**
 * 选择客户地址
 */
@Route(path = "/customer/chooseLocation")
public class ChooseCustomerLocationActivity extends BaseActivity implements AMap.OnCameraChangeListener {

    public AkTopBar topBar;
    public HsRoundButton confirmButton;
    public RelativeLayout parentLayout;
    public MapView mapView;
    public AMap aMap;
    public ImageView locateButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;
    public TextView addressText;
    public TextView searchText;
    public LinearLayout searchLayout;
    public MaxHeightRecyclerView recyclerView;
    /**
     * Parsed from shopInfo. It stays non-null only until the first onCameraChangeFinish, so the
     * move caused by its own centring does not start a POI search.
     */
    public CustomerSearchListBean selectedCustomer;

    public MapMarkerUtil markerUtil;
    public PoiSearchUtil poiSearchUtil;

    /**
     * The same list object is handed to the adapter on each refresh. initMap replaces it, and the
     * other paths clear it in place.
     */
    public List<CustomerSearchListBean> customerList = new ArrayList<>();
    /**
     * Stays null until a location fix arrives, and until then the locate button does nothing.
     */
    public LatLng userLatLng;
    /**
     * The search centre and the marker position. Load-more reuses it, so every page searches
     * around the same point.
     */
    public LatLng centerLatLng;
    public String cityName; //用户所在城市名称
    public MapBasicUtil mapBasicUtil = new MapBasicUtil();
    /**
     * Only the zoom buttons change it, and item taps and search results re-read it from the
     * camera. Zoom changes made by gestures are not copied back here.
     */
    public float zoomLevel = 18; //默认地图的缩放等级
    public ChooseCustomerLocationAdapter adapter = new ChooseCustomerLocationAdapter();
    public AkLocationUtil locationUtil = new AkLocationUtil();
    /**
     * Reset to 0 on every finished camera move and incremented by load-more. Page 0 replaces the
     * list, and later pages append to it.
     */
    public int poiPage = 0; //poi返回结果分页

    @Autowired
    public String shopInfo;

    @Autowired
    public int customerId;

    /**
     * Set to true just before a programmatic move, and cleared at the end of every
     * onCameraChangeFinish.
     */
    public boolean ignoreCameraChange; //每当移动地图的时候会回调onCameraChangeFinish，有时候我们不需要让他查一次Poi，所以使用这个变量来区分一下

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_customer_location;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Must run before shopInfo is parsed a few lines below.
        ARouter.getInstance().inject(this);
        initViews();
        requestPermissions();
        // The MapView must get onCreate before getMap is called.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        topBar.addLeftBackPressImage();
        topBar.setTitle(getString(R.string.call_shop));
        // Parsed before initMap, which uses it to choose the starting centre.
        selectedCustomer = JsonUtils.fromJson(shopInfo, CustomerSearchListBean.class);
        initMap();
        initList();
        initLoadMore();
    }

    public final void initLoadMore(){
        // Each load-more request asks for the next page around the unchanged centerLatLng.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                poiPage++;
                searchPois(centerLatLng);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // No load-more is offered when the first page does not fill the list.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void requestLocation() {
        locationUtil.initLocation(this);
        locationUtil.startLocation();
        // The listener only records the latest fix; nothing here moves the map when a fix arrives.
        locationUtil.setGetUserCurLocation(new AkLocationUtil.GetUserCurLocationListener() {
            @Override
            public void getUserLocation(AMapLocation aMapLocation) {
                userLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                cityName = aMapLocation.getCity();
            }
        });
    }

    public final void initMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false); //关闭缩放按钮
        mapBasicUtil.setZoomLevel(aMap, zoomLevel);
        poiSearchUtil = new PoiSearchUtil();
        markerUtil = new MapMarkerUtil(activityContext, aMap);
        aMap.setOnCameraChangeListener(this);
        // Both coordinate strings are required; for example, "31.2" and "121.4" give LatLng(31.2,
        // 121.4). Non-numeric text makes Double.valueOf throw here, and nothing here catches it.
        if (selectedCustomer != null && !TextUtils.isEmpty(selectedCustomer.latitude) && !TextUtils.isEmpty(selectedCustomer.longitude)) {
            centerLatLng = new LatLng(Double.valueOf(selectedCustomer.latitude), Double.valueOf(selectedCustomer.longitude));
            mapBasicUtil.changeMapCenter(aMap, centerLatLng, zoomLevel);
            customerList = new ArrayList<>();
            customerList.add(selectedCustomer);
            refreshAdapterData();
        } else {
            // Clearing it lets the first finished camera move run a POI search.
            selectedCustomer = null;
        }
    }

    public final void initViews() {
        topBar = findViewById(R.id.top_bar);
        confirmButton = findViewById(R.id.confirm_button);
        parentLayout = findViewById(R.id.parent_layout);
        mapView = findViewById(R.id.map_view);
        locateButton = findViewById(R.id.ic_locate_user);
        addressText = findViewById(R.id.address);
        searchText = findViewById(R.id.search_text);
        searchLayout = findViewById(R.id.search_layout);
        recyclerView = findViewById(R.id.recyclerView);
        zoomInButton = findViewById(R.id.zoom_in_button);
        zoomOutButton = findViewById(R.id.zoom_out_button);

        // All five views share the switch in onClick.
        searchLayout.setOnClickListener(this::onClick);
        locateButton.setOnClickListener(this::onClick);
        confirmButton.setOnClickListener(this::onClick);
        zoomOutButton.setOnClickListener(this::onClick);
        zoomInButton.setOnClickListener(this::onClick);
    }

    public final void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The confirm button reads this index to choose which entry to return.
                ChooseCustomerLocationActivity.this.adapter.selectedPosition = position;
                ChooseCustomerLocationActivity.this.adapter.notifyDataSetChanged();
                CustomerSearchListBean c = (CustomerSearchListBean) adapter.getData().get(position);
                CustomerSearchListBean cc = new CustomerSearchListBean();
                cc.address = c.address;
                cc.shopName = c.shopName;
                cc.latitude = c.latitude;
                cc.longitude = c.longitude;
                // Keeps the current zoom so the recentre does not jump to an older tracked level.
                zoomLevel = aMap.getCameraPosition().zoom;
                // Stops the finished camera move from running a new search, which would replace
                // the list the user is choosing from.
                ignoreCameraChange = true;
                centerLatLng = new LatLng(Double.valueOf(cc.latitude), Double.valueOf(cc.longitude));
                mapBasicUtil.changeMapCenter(aMap, centerLatLng, zoomLevel);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted for request 666. A null intent or coordinates that cannot be
        // parsed throw, and the catch block only prints the error.
        if (requestCode == 666) {
            try {
                String shopInfo = data.getStringExtra("shopInfo");
                if (!TextUtils.isEmpty(shopInfo)) {
                    ignoreCameraChange = true;
                    // Removes the old centre marker; onCameraChangeFinish draws a new one.
                    aMap.clear();
                    CustomerSearchListBean c = JsonUtils.fromJson(shopInfo, CustomerSearchListBean.class);
                    customerList.clear();
                    customerList.add(c);
                    refreshAdapterData();
                    centerLatLng = new LatLng(Double.valueOf(c.latitude), Double.valueOf(c.longitude));
                    zoomLevel = aMap.getCameraPosition().zoom;
                    // The recentre runs 100 ms later on the main-thread handler and reads
                    // centerLatLng and zoomLevel when it runs.
                    MainThreadHandler.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mapBasicUtil.changeMapCenter(aMap, centerLatLng, zoomLevel);
                        }
                    }, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void searchPois(LatLng center) {
        // The search is set up again for each call with the current centre. It uses an empty
        // keyword and type, radius 2000 and page poiPage.
        poiSearchUtil.initPoiSearch(activityContext, center, aMap);
        poiSearchUtil.startPoiSearch("", "", 2000, poiPage);
        poiSearchUtil.setGetPoiSearchList(new PoiSearchUtil.GetPoiSearchList() {

            @Override
            public void getPoiSearchList(List<PoiItemV2> poiItems) {
                // On page 0 even an empty result clears the list. On a later page, an empty result
                // ends load-more and leaves the list as it is.
                if (poiPage == 0) {
                    customerList.clear(); //第一页先清空数据
                } else if (poiItems.isEmpty()) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                    return;
                }
                for (int i = 0; i < poiItems.size(); i++) {
                    PoiItemV2 item = poiItems.get(i);
                    // Joins province, city, district and snippet.
                    String identity = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();
                    CustomerSearchListBean customerSearchListBean = new CustomerSearchListBean(identity, item.getTitle(),
                            item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), 0.0);
                    // The province is dropped when it matches the city. For example, province "A",
                    // city "A", district "B", snippet "C" and title "D" give "ABCD".
                    customerSearchListBean.address = (item.getProvinceName().equals(item.getCityName()) ? "" : item.getProvinceName()) + item.getCityName()
                            + item.getAdName() + item.getSnippet() + item.getTitle();
                    customerSearchListBean.city = item.getCityName();
                    customerSearchListBean.cityCode = item.getCityCode();
                    customerSearchListBean.province = item.getProvinceName();
                    customerSearchListBean.county = item.getAdName();
                    customerSearchListBean.country = "中国";
                    customerSearchListBean.street = item.getSnippet();
                    // Street and streetNum both get the snippet text.
                    customerSearchListBean.streetNum = item.getSnippet();
                    // Concatenating with the empty string stores the coordinates as text, the form
                    // that initMap and onActivityResult parse back.
                    customerSearchListBean.latitude = "" + item.getLatLonPoint().getLatitude();
                    customerSearchListBean.longitude = "" + item.getLatLonPoint().getLongitude();
                    customerList.add(customerSearchListBean);
                }
                refreshAdapterData();
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Every finished move starts over at page 0, whether or not it runs a search.
        poiPage = 0;
        // The search is skipped after the initial centring on a given shop and after moves started
        // by the code. In those cases centerLatLng was already set by whatever moved the camera.
        if (selectedCustomer == null && !ignoreCameraChange) {
            centerLatLng = position.target;
            searchPois(centerLatLng);
        } else {
            selectedCustomer = null;
        }
        // Clears the map and puts one marker at centerLatLng after every finished move.
        aMap.clear();
        MapMarkerUtil.addMarkerInScreenCenter(aMap, R.drawable.ic_map_shop_09, centerLatLng);
        ignoreCameraChange = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                // With an empty list, confirm does nothing and the screen stays open.
                if (customerList.size() == 0) {
                    break;
                }
                // refreshAdapterData keeps selectedPosition within the list size, so this get
                // cannot go out of range after a refresh.
                CustomerSearchListBean c = customerList.get(adapter.selectedPosition);
                c.isChooseAddress = true;
                Intent intent = new Intent();
                intent.putExtra("shopInfo", JsonUtils.toJson(c));
                setResult(999, intent);
                finish();
                break;
            case R.id.ic_locate_user:
                if (userLatLng != null) {
                    // Jumps to zoom 18 but does not update zoomLevel, so the next zoom-button
                    // press steps from the old tracked value.
                    mapBasicUtil.changeMapCenter(aMap, userLatLng, 18);
                }
                break;
            case R.id.search_layout:
                // The chosen place comes back to onActivityResult under request 666.
                ARouter.getInstance().build("/customer/search")
                        .withBoolean("isPoi", true)
                        .navigation(this, 666);
                break;
            case R.id.zoom_in_button:
                // Steps by one, up to 20; for example, 19 goes to 20, and a further press is
                // ignored. Zoom-out stops at 3.
                if (zoomLevel <= 19) {
                    zoomLevel += 1;
                    mapBasicUtil.setZoomLevel(aMap, zoomLevel);
                }
                break;
            case R.id.zoom_out_button:
                if (zoomLevel > 3) {
                    zoomLevel -= 1;
                    mapBasicUtil.setZoomLevel(aMap, zoomLevel);
                }
                break;
        }
    }

    /**
     * 申请地图定位的权限
     */
    public void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // Skips the prompt when the activity is already closing.
        if (!isFinishing()) {
            XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {

                }

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // Location starts only if every requested permission is granted; otherwise the
                    // locate button stays inactive.
                    if (all) {
                        requestLocation();
                    }
                }
            });
        }
    }

    public final void refreshAdapterData() {
        // Selection goes back to 0 when the list is replaced, so the confirm button returns the
        // first entry unless the user taps another one.
        adapter.setList(customerList);
        // On later pages the user's pick is kept, unless it no longer fits in the list.
        if (poiPage == 0 || adapter.selectedPosition >= customerList.size()) {
            adapter.selectedPosition = 0;
        }
        // A single entry, such as a given shop or a search result, turns paging off; two or more
        // entries turn it on.
        if (customerList.size() == 1) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        } else {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view and the location client together with the activity.
        mapView.onDestroy();
        locationUtil.destroyLocationClient();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location restarts on resume and is stopped in onStop.
        locationUtil.startLocation();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state goes into the same bundle that initView2 later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        locationUtil.stopLocation();
    }

}
