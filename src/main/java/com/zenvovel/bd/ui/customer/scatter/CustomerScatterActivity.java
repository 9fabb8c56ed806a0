/*
 * Shows customers on an AMap map as count bubbles or single shop pins, reloaded for the visible
 * region whenever the camera settles. Each reload sends the viewport corners, integer zoom and
 * current filter values to the distribution endpoint. The returned points are redrawn by
 * addMarkers, which also adds the user's own position marker. Picking a customer (by marker tap,
 * the list dialog or the search screen's result) recenters the map, highlights the pin and fills
 * the info panel that drives calling, navigation and the detail page. The cameraLocked flag stops
 * the recentering move from triggering a reload that would wipe the highlight.
 */
package com.zenvovel.bd.ui.customer.scatter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvovel.akmap.util.AkLocationUtil;
import com.zenvovel.akmap.util.MapBasicUtil;
import com.zenvovel.akmap.util.MapLocationUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.request.CustomerStaticBean;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.request.RequestCustomerFilterBean;
import com.zenvovel.bd.bean.response.CountyDistribuBean;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.ui.dialog.CallPhoneDialog;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.zenvovel.bd.ui.dialog.NavigationMapDialog;
import com.zenvovel.bd.ui.dialog.customer.CustomerCustomerScatterListDialog;
import com.zenvovel.bd.ui.dialog.customer.CustomerFilterDialog;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;

import api.ApiService;

import callback.ConfirmCallback;
import callback.ViewCallback;

import common.MapNavigator;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;

import app.util.JsonUtils;

import com.alibaba.android.arouter.launcher.ARouter;


import handler.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户分布页面
 *
 */
@Route(path = "/customer/scatter")
public class CustomerScatterActivity extends BaseActivity implements
        View.OnClickListener, MapLocationUtil.OnCameraChangeListener, AMap.OnMarkerClickListener {

    private AkTopBar topBar;
    private TextureMapView mapView;
    private AMap aMap;
    private TextView hintText;
    private TextView subTitleText;
    private LinearLayout searchLayout;
    private TextView statusText;
    private RelativeLayout listLayout;
    private RelativeLayout zoomInLayout;
    private RelativeLayout zoomOutLayout;
    private ImageView filterButton;


    /**
     * Starting zoom for the map, then overwritten with the live camera zoom before each zoom step
     * or recenter so those steps start from where the user is.
     */
    private float zoomLevel = 10.0f;//定位默认缩放等级
    private MapBasicUtil mapBasicUtil = new MapBasicUtil();
    /**
     * Customer shown in the info panel; call, navigate and detail actions read it. It starts
     * non-null, and marker taps overwrite its fields in place rather than replacing it.
     */
    private CustomerSearchListBean selectedCustomer = new CustomerSearchListBean();
    private CustomerFilterDialog filterDialog;
    private CustomerCustomerScatterListDialog listDialog;

    private TextView shopNameText;
    private TextView addressText;
    private TextView callText;
    private TextView navigateText;
    private TextView detailText;
    private LinearLayout infoLayout;

    /**
     * Request body reused for every load: the viewport fields are rewritten on each load, while
     * filter fields persist until the filter dialog changes them.
     */
    private CustomerStaticBean filterBean = new CustomerStaticBean();
    private MapLocationUtil mapLocationUtil = new MapLocationUtil();
    private PageRequestBean pageBean = new PageRequestBean();
    /**
     * Points from the last successful load, kept so selections can redraw markers without a new
     * request.
     */
    private List<CountyDistribuBean.CountyDistribuList> distributionList = new ArrayList<>();

    /**
     * True while a selection is recentering the map; camera changes are then ignored. Cleared by
     * the next successful load or 2000 ms after showSelectedShop.
     */
    private boolean cameraLocked;
    private AkLocationUtil locationUtil = new AkLocationUtil();
    /**
     * Latest fix from the location listener; null until the first callback, which hides the user
     * marker and blocks navigation.
     */
    private AMapLocation currentLocation;

    /**
     * Marker whose data matches the selected shop name; addMarkers resets it to null whenever it
     * clears the map.
     */
    private Marker selectedMarker;

    /**
     * Total from the last load, shown in the status text and passed to the list dialog.
     */
    private int customerCount;


    @Override
    public int getLayoutId() {
        return R.layout.activity_team_scatter2;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Views must be bound before anything else here uses them.
        initViews();
        checkLocationPermission();
        // TextureMapView needs onCreate with the saved state before getMap returns a usable map.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        topBar.addLeftBackPressImage();
        topBar.setTitle("客户分布");

        mapBasicUtil.setZoomLevel(aMap, zoomLevel);
        //隐藏高德地图自带的放大缩小控件
        mapBasicUtil.hideUiSetting(aMap);
        //地图默认配置
        mapLocationUtil.setLocationMapSetting(activityContext, aMap);
        //地图中心点变化监听
        mapLocationUtil.setOnCameraChangeListener(this);
        //标点监听
        aMap.setOnMarkerClickListener(this);
        // Rotation is disabled, so the visible region stays axis-aligned and its corners map
        // directly to the bounding-box fields sent in loadCustomers.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setScrollGesturesEnabled(true);
        //锁定地图的最大级别和最小级别
        aMap.setMaxZoomLevel(19);
        // Zoom is clamped to 3..19, so the zoom buttons cannot push the camera outside this range.
        aMap.setMinZoomLevel(3);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the search screen resets the bottom bar to the list entry, even if
        // nothing was picked.
        infoLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        // The shopInfo extra is read only when the result code is 999.
        if (resultCode == 999) {
            String info = data.getStringExtra("shopInfo");
            if (!TextUtils.isEmpty(info)) {
                // The search screen passes the customer as JSON, which replaces the selected
                // customer object.
                selectedCustomer = JsonUtils.fromJson(info, CustomerSearchListBean.class);
                if (TextUtils.isEmpty(selectedCustomer.latitude) || TextUtils.isEmpty(selectedCustomer.longitude)) {
                    showToast("用户经纬度不存在");
                } else {
                    // Locked before moving the camera so the resulting camera change does not
                    // reload and clear the highlight.
                    cameraLocked = true;

                    // Keeps the current zoom so recentering moves the map without changing scale.
                    zoomLevel = aMap.getCameraPosition().zoom;
                    LatLng latLng = new LatLng(Double.valueOf(selectedCustomer.latitude), Double.valueOf(selectedCustomer.longitude));
                    mapBasicUtil.changeMapCenter(aMap, latLng, zoomLevel);
                    // Redraws the cached points with this shop name highlighted; no request is
                    // made.
                    addMarkers(distributionList, selectedCustomer.shopName);
                    // If the shop is not among the loaded single points (for example, folded into
                    // a cluster), a highlighted pin is added at its own position so the selection
                    // stays visible.
                    if (selectedMarker == null) {
                        selectedMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.agency_shop_localation_active)).anchor(0.5F, 0.5F));
                    }
                    // The marker carries a CustomerSearchListBean here rather than a distribution
                    // point; onMarkerClick copes by round-tripping through JSON.
                    selectedMarker.setObject(selectedCustomer);
                    showSelectedShop();
                }
            }
        }
    }

    @Override
    public void onCameraChangeListener(CameraPosition cameraPosition) {
        // Skips reloads caused by a selection's own recentering.
        if (cameraLocked) {
            return;
        }
        // A plain pan or zoom reloads with no shop to highlight.
        loadCustomers("");
    }

    private void addMarkers(List<CountyDistribuBean.CountyDistribuList> beanList, String selectShopName) {
        // Clearing removes every overlay, including the user marker and any selected marker, so
        // both are rebuilt or reset below.
        aMap.clear();
        selectedMarker = null;

        // The user's position marker has no object attached, which onMarkerClick uses to ignore
        // taps on it.
        if (currentLocation != null) {
            aMap.addMarker(new MarkerOptions().
                    position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())).
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.agency_user_position)));
        }
        // With no points loaded, only the user marker is shown.
        if (beanList == null)
            return;
        // One options object is reused and mutated for every point; addMarker is called on it each
        // pass.
        MarkerOptions markerOptions = new MarkerOptions();
        for (int i = 0; i < beanList.size(); i++) {
            CountyDistribuBean.CountyDistribuList countyDistribuList = beanList.get(i);
            markerOptions.position(new LatLng(Double.valueOf(countyDistribuList.latitude), Double.valueOf(countyDistribuList.longitude)));
            markerOptions.draggable(false);
            // A point with customerNum above 1 is drawn as a bubble showing the count, e.g. 5
            // gives a bubble reading "5"; 0 or 1 is drawn as a single shop pin.
            if (countyDistribuList.customerNum > 1) {
                markerOptions.icon(createClusterIcon(countyDistribuList.customerNum));
            } else {
                // Single pins whose shopName equals the requested name use the active icon and
                // open the info panel. An empty name from a plain reload matches only shops with
                // an empty name.
                if (countyDistribuList.shopName.equals(selectShopName)) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.agency_shop_localation_active))
                            .anchor(0.5F, 0.5F);
                    showSelectedShop();
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.agency_shop_localation_defual))
                            .anchor(0.5F, 0.5F);
                }
            }

            // Attaching the point to the marker lets onMarkerClick read it back and tell clusters
            // from single shops.
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(countyDistribuList);
            // The first point whose shop name matches becomes selectedMarker, including a cluster
            // point with that name.
            if (selectedMarker == null && countyDistribuList.shopName.equals(selectShopName)) {
                selectedMarker = marker;
            }
        }
    }

    /**
     * Inflates the count bubble layout, writes the number into it and hands the view to the
     * callback synchronously.
     */
    private void renderCountIcon(int count, ViewCallback callback) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_point_poly, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_num);
        tv.setText("" + count);
        callback.onView(view);
    }

    @SuppressWarnings("ALL")
    private BitmapDescriptor createClusterIcon(int clusterNum) {
        // A one-element array lets the anonymous callback set the result; since renderCountIcon
        // invokes the callback before returning, icon[0] is filled when returned.
        final BitmapDescriptor[] icon = {null};
        if (icon[0] == null) {
            renderCountIcon(clusterNum, new ViewCallback() {
                @Override
                public void onView(View view) {
                    icon[0] = BitmapDescriptorFactory.fromView(view);
                }
            });
        }
        return icon[0];
    }

    /**
     * Always requests page 1 for the current viewport. shouldSelectName is passed to addMarkers to
     * pick which single pin to highlight once the response arrives.
     */
    private void loadCustomers(String shouldSelectName) {
        pageBean.page = 1;
        // nearLeft is the bottom-left corner and farRight the top-right; with rotation off,
        // farLeft shares farRight's latitude, so it serves as the top edge.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        filterBean.bottomLatitude = String.valueOf(visibleRegion.nearLeft.latitude);//左下角纬度
        filterBean.leftLongitude = String.valueOf(visibleRegion.nearLeft.longitude);//左下角经度
        filterBean.rightLongitude = String.valueOf(visibleRegion.farRight.longitude);//右上角经度
        filterBean.topLatitude = String.valueOf(visibleRegion.farLeft.latitude);//右上角纬度
        // Zoom is truncated to an int, e.g. 12.7 is sent as 12.
        filterBean.zoom = (int) aMap.getCameraPosition().zoom;
        filterBean.pageRequest = pageBean;
        // The same filterBean is shared with the list dialog, so both see the same viewport and
        // filters.
        AKRequestModel<RequestCustomerFilterBean> requestModel = new AKRequestModel<>(filterBean);

        statusText.setText("数据加载中...");
        RetrofitManager.getInstance().create(ApiService.class)
                .getCountyDistribution(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<CountyDistribuBean>() {
                    @SuppressWarnings("ALL")
                    @Override
                    public void onCodeError(AKResponseModel<CountyDistribuBean> responseModel, Throwable e) {
                        statusText.setText("数据加载失败...");
                    }

                    @SuppressWarnings("ALL")
                    @Override
                    public void onSuccees(AKResponseModel<CountyDistribuBean> body) {
                        // The count is stored before redrawing so the status text and list dialog
                        // use the new total.
                        customerCount = body.body.count;
                        // A successful load ends any lock early, before the 2000 ms timer would.
                        if (cameraLocked) {
                            cameraLocked = false;
                        }
                        // New results invalidate the list dialog's paging, so it goes back to its
                        // first page.
                        if (listDialog != null) {
                            listDialog.resetPage();
                        }
                        infoLayout.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                        // Replaces the cached points that later selections redraw from.
                        distributionList = body.body.countyDistribuList;
                        addMarkers(distributionList, shouldSelectName);
                        statusText.setText("当前区域共有" + customerCount + "个用户");
                    }
                });
    }

    /**
     * Starts location updates and keeps the newest fix; only called once all requested location
     * permissions are granted.
     */
    private void initLocation() {
        locationUtil.initLocation(this);
        locationUtil.startLocation();
        // Each callback overwrites currentLocation; it takes effect on the next addMarkers or
        // navigate tap.
        locationUtil.setGetUserCurLocation(new AkLocationUtil.GetUserCurLocationListener() {
            @Override
            public void getUserLocation(AMapLocation aMapLocation) {
                currentLocation = aMapLocation;
            }
        });
    }

    /**
     * All click handling is routed through onClick by view id.
     */
    private void initViews() {
        topBar = findViewById(R.id.top_bar);
        mapView = findViewById(R.id.base_map_view);
        hintText = findViewById(R.id.hint_text);
        subTitleText = findViewById(R.id.sub_title_text);
        searchLayout = findViewById(R.id.search_layout);
        statusText = findViewById(R.id.status_text);
        listLayout = findViewById(R.id.list_layout);
        zoomInLayout = findViewById(R.id.zoom_in_layout);
        zoomOutLayout = findViewById(R.id.zoom_out_layout);
        filterButton = findViewById(R.id.filter_button);

        shopNameText = findViewById(R.id.shop_name_text);
        addressText = findViewById(R.id.address_text);
        callText = findViewById(R.id.call_text);
        navigateText = findViewById(R.id.navigate_text);
        detailText = findViewById(R.id.detail_text);
        infoLayout = findViewById(R.id.info_layout);


        filterButton.setOnClickListener(this);
        zoomInLayout.setOnClickListener(this);
        zoomOutLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        callText.setOnClickListener(this);
        navigateText.setOnClickListener(this);
        detailText.setOnClickListener(this);

    }

    /**
     * Asks for the given permissions through XXPermissions; denial leaves currentLocation null, so
     * no user marker or navigation.
     */
    private void requestLocationPermission(String[] permissions) {
        XXPermissions.with(CustomerScatterActivity.this)
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean isAll) {
                        // Location starts only if every requested permission was granted, not just
                        // coarse location.
                        if (isAll) {
                            initLocation();
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean isNeverAsk) {
                    }
                });
    }

    /**
     * Runs during initView2; does nothing if the activity is already finishing.
     */
    public void checkLocationPermission() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        // When the permissions are already held, the request goes straight through; otherwise an
        // explanatory dialog is shown first and the request is made from its onConfirm callback.
        boolean hasPermission = XXPermissions.isGranted(this, permissions);
        if (!this.isFinishing()) {
            if (hasPermission) {
                requestLocationPermission(permissions);
            } else {
                CommonDialogBuilder dialog = new CommonDialogBuilder(this);
                dialog.setMessage("<font>即将获取你的定位权限<br>使用目的：查看附近客户分布的位置</font>")
                        .setConfirmText("拒绝")
                        .setCancelText("同意")
                        .setListeners(null, new ConfirmCallback() {

                            @Override
                            public void onConfirm() {
                                requestLocationPermission(permissions);
                            }
                        })
                        .display();
            }
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoom_in_layout:
                // Steps from the live camera zoom, e.g. 12.4 becomes 13.4 on zoom in; the camera
                // change then triggers a reload.
                zoomLevel = aMap.getCameraPosition().zoom;
                mapBasicUtil.setZoomLevel(aMap, ++zoomLevel);
                break;
            case R.id.zoom_out_layout:
                zoomLevel = aMap.getCameraPosition().zoom;
                mapBasicUtil.setZoomLevel(aMap, --zoomLevel);
                break;
            case R.id.filter_button:
                //筛选
                if (filterDialog == null) {
                    filterDialog = new CustomerFilterDialog(activityContext);
                }
                filterDialog.show();
                // The listener is set again on each opening, replacing the previous one.
                filterDialog.setFilterListener(new CustomerFilterDialog.FilterListener() {
                    @Override
                    public void onFilter(RequestCustomerFilterBean filterBean) {
                        CustomerScatterActivity.this.filterBean.lastVisitDateEnd = filterBean.lastVisitDateEnd;
                        CustomerScatterActivity.this.filterBean.lastVisitDateStart = filterBean.lastVisitDateStart;
                        CustomerScatterActivity.this.filterBean.orderAmountEnd = filterBean.orderAmountEnd;
                        CustomerScatterActivity.this.filterBean.orderAmountStart = filterBean.orderAmountStart;
                        CustomerScatterActivity.this.filterBean.orderStatus = filterBean.customerTag;
                        CustomerScatterActivity.this.filterBean.placeDateEnd = filterBean.placeDateEnd;
                        CustomerScatterActivity.this.filterBean.customerTag = filterBean.customerTag;
                        CustomerScatterActivity.this.filterBean.placeDateStart = filterBean.placeDateStart;
                        CustomerScatterActivity.this.filterBean.totalOrderNumEnd = filterBean.totalOrderNumEnd;
                        CustomerScatterActivity.this.filterBean.totalOrderNumStart = filterBean.totalOrderNumStart;
                        CustomerScatterActivity.this.filterBean.totalVisitNumEnd = filterBean.totalVisitNumEnd;
                        CustomerScatterActivity.this.filterBean.totalVisitNumStart = filterBean.totalVisitNumStart;
                        CustomerScatterActivity.this.filterBean.storeSize = filterBean.storeSize;
                        // Filters are copied into the shared request body, then the current
                        // viewport is reloaded with them.
                        loadCustomers("");
                    }
                });
                break;
            case R.id.search_layout:
                // Opens the search screen for a result; the chosen customer comes back in
                // onActivityResult.
                ARouter.getInstance().build("/customer/scatterSearch")
                        .withString("searchDesc", getString(R.string.search_customer_hit))
                        .navigation(this, 666);
                break;
            case R.id.list_layout:
                // The list dialog is created once; loadData gets the shared filterBean and last
                // total each time it opens.
                if (listDialog == null) {
                    listDialog = new CustomerCustomerScatterListDialog(activityContext);
                }
                listDialog.show();
                listDialog.loadData(filterBean, customerCount);
                listDialog.setSelectListener(new CustomerCustomerScatterListDialog.CustomerSelectListener() {
                    @Override
                    public void onSelect(CustomerSearchListBean listBean) {
                        selectedCustomer = listBean;
                        if (TextUtils.isEmpty(listBean.latitude) || TextUtils.isEmpty(listBean.longitude)) {
                            showToast("用户经纬度不存在");
                        } else {
                            // Same lock-recenter-redraw sequence as onActivityResult, but without
                            // adding a fallback pin when the name is not among loaded points.
                            cameraLocked = true;
                            LatLng latLng = new LatLng(Double.valueOf(listBean.latitude), Double.valueOf(listBean.longitude));

                            zoomLevel = aMap.getCameraPosition().zoom;
                            mapBasicUtil.changeMapCenter(aMap, latLng, zoomLevel);
                            addMarkers(distributionList, selectedCustomer.shopName);

                            showSelectedShop();
                        }
                    }
                });
                break;
            case R.id.call_text:
                // selectedCustomer starts non-null, so the call dialog may open with an empty
                // phone before any selection.
                if (selectedCustomer == null)
                    return;
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(activityContext, selectedCustomer.customerPhone);
                callPhoneDialog.show();
                break;
            case R.id.navigate_text:
                // Navigation needs both the user's fix and a selected customer; either missing
                // shows the same location message.
                if (currentLocation == null || selectedCustomer == null) {
                    showToast("未获取到您当前的位置信息");
                    return;
                }
                // The navigation dialog is shown only if MapNavigator finds at least one map app.
                if (MapNavigator.hasAnyMapApp(activityContext)) {
                    //判断手机是否可以导航
                    NavigationMapDialog navigationMapDialog = new NavigationMapDialog(activityContext,
                            selectedCustomer.latitude, selectedCustomer.longitude, selectedCustomer.address);
                    navigationMapDialog.show();
                } else {
                    showToast("没有可用地图软件");
                }
                break;
            case R.id.detail_text:
                if (selectedCustomer == null)
                    return;
                // The detail page is opened with the selected customer's id.
                ARouter.getInstance().build("/customer/detailInfo")
                        .withInt("id", selectedCustomer.id).navigation();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the selected customer's name and address and swaps the list bar for the info panel. It
     * also schedules the camera unlock, so the recenter that just started can finish without
     * triggering a reload.
     */
    public void showSelectedShop() {
        infoLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        addressText.setText(selectedCustomer.address);
        shopNameText.setText(selectedCustomer.shopName);

        // After 2000 ms the lock is cleared regardless of whether a load has finished; a later
        // selection's timer may clear the lock early.
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraLocked = false;
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view must be told of each lifecycle step; the location client is destroyed here.
        mapView.onDestroy();
        locationUtil.destroyLocationClient();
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
        // Location updates resume with the screen and stop in onStop, saving battery while hidden.
        locationUtil.startLocation();
    }

    @Override
    public void onStop() {
        super.onStop();
        locationUtil.stopLocation();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            // Markers without an object, such as the user position marker, are ignored but still
            // consume the tap.
            if (marker.getObject() == null) return true;
            //点击标点后锁定地图，移动地图时不再重新加载标点
            cameraLocked = true;
            selectedMarker = marker;

            // The attached object may be a distribution point or a CustomerSearchListBean, so it
            // is converted through JSON into a point using the fields both share.
            CountyDistribuBean.CountyDistribuList list = JsonUtils.fromJson(JsonUtils.toJson(marker.getObject()), CountyDistribuBean.CountyDistribuList.class);
            // Cluster taps only set the lock and selectedMarker; only single shops become the
            // selection.
            if (list.customerNum <= 1) {
                if (selectedMarker != null) {
                    // Redraws with the tapped shop's name so its pin gets the active icon; the
                    // tapped marker is removed by the clear and selectedMarker rebinds to the new
                    // one.
                    ShopBaseInfoBean infoBean = JsonUtils.fromJson(JsonUtils.toJson(selectedMarker.getObject()), CountyDistribuBean.CountyDistribuList.class);
                    addMarkers(distributionList, infoBean.shopName);
                }
                // Fields are copied into the existing selectedCustomer, so values it already had
                // and the point lacks keep their old values.
                selectedCustomer.shopName = list.shopName;
                selectedCustomer.address = list.address;
                selectedCustomer.customerPhone = list.customerPhone;
                selectedCustomer.latitude = list.latitude;
                selectedCustomer.longitude = list.longitude;
                selectedCustomer.id = list.id;
                showSelectedShop();
            }
        }
        // Returning true consumes every tap, so AMap does not run its default marker behaviour.
        return true;
    }


}
