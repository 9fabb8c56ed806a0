/*
 * Shows one customer's shop as a marker on a map, with its name and address, and lets the user
 * start navigation to it or pick a new location for it. The shop arrives as a JSON string injected
 * by the router and is parsed once in initView2, just before showShopOnMap draws it. Picking a
 * location opens the choose-location route for a result. The returned record is sent to the server
 * by saveLocation, and on success fetchCustomerInfo reloads the shop and redraws the marker. The
 * user's own position is tracked separately, only after both location permissions are granted, and
 * is used by the recenter button.
 */
package com.zenvovel.bd.ui.customer.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvovel.akmap.util.AkLocationUtil;
import com.zenvovel.akmap.util.MapBasicUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.response.CustomerInfoBean;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.ui.dialog.NavigationMapDialog;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.hs.suite.ui.widget.button.HsRoundButton;

import api.ApiService;

import app.util.JsonUtils;
import app.util.StringUtils;

import common.MapNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;

import com.alibaba.android.arouter.launcher.ARouter;

import user.UserStore;

@Route(path = "/customer/markLocation")
public class MarkCustomerLocationActivity extends BaseActivity {

    public AkTopBar topBar;
    public LinearLayout container;
    public MapView mapView;
    public ShopBaseInfoBean shopInfo;
    public MapBasicUtil mapBasicUtil = new MapBasicUtil();//地图基础工具类

    public TextView addressView, shopNameView, modifyLocationView;
    public HsRoundButton navigateButton;
    /**
     * Set only from the choose-location result; saveLocation copies it into the save request, and
     * fetchCustomerInfo positions the redrawn marker from it.
     */
    public CustomerSearchListBean chosenShopInfo;//选中的客户数据

    public AMap aMap;
    public AkLocationUtil locationUtil = new AkLocationUtil();//获取用户定位的工具类

    /**
     * Stays null until the first location callback, so the recenter button does nothing before
     * then.
     */
    public LatLng userLatLng;              //获取到的用户的经纬度
    public String userCity;                //缓存获取到的用户所在的城市
    public boolean followUser = true;
    /**
     * Used for the initial zoom and for every recenter, so changing it affects all camera moves on
     * this screen.
     */
    public int zoomLevel = 18;             //地图放大倍数
    public ImageView myLocationButton;     //点击回到自身位置
    /**
     * Filled by the generated injector when ARouter inject runs in initView2, and read right after
     * by the JSON parse there.
     */
    @Autowired
    public String shopInfoJson;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mark_customer_location;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Injection has to come first, because shopInfoJson is parsed further down in this method.
        ARouter.getInstance().inject(this);
        initViews();
        // Asks for fine and coarse location; the user is located only if all requested permissions
        // are granted.
        requestLocationPermission();
        // MapView needs onCreate with the saved state before getMap is called; its later lifecycle
        // calls are forwarded in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        topBar.addLeftBackPressImage();
        topBar.setTitle("查看位置");
        myLocationButton.setOnClickListener(this::onClick);
        // The parse and the first marker placement happen once, on creation. Later data comes only
        // through fetchCustomerInfo.
        shopInfo = JsonUtils.fromJson(shopInfoJson, ShopBaseInfoBean.class);
        // Must follow the parse above and the getMap call, since it reads both shopInfo and aMap.
        showShopOnMap();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code passed when the choose-location screen is opened; all handling
        // sits in a try, so a missing result intent or an unparsable string is only logged.
        if (requestCode == 666) {
            try {
                String shopInfoJson = data.getStringExtra("shopInfo");
                // An empty or absent string leaves chosenShopInfo as it was and sends nothing to
                // the server.
                if (!TextUtils.isEmpty(shopInfoJson)) {
                    chosenShopInfo = JsonUtils.fromJson(shopInfoJson, CustomerSearchListBean.class);
                    saveLocation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_location_tv://更新店标对应位置
                // Copies the current shop's coordinates, name and address parts into a search-list
                // bean, which is passed as JSON under "shopInfo". The result comes back to
                // onActivityResult with the same request code.
                CustomerSearchListBean customerSearchListBean = new CustomerSearchListBean();
                customerSearchListBean.longitude = shopInfo.longitude;
                customerSearchListBean.latitude = shopInfo.latitude;
                customerSearchListBean.shopName = shopInfo.shopName;
                customerSearchListBean.address = shopInfo.address;
                customerSearchListBean.country = shopInfo.country;
                customerSearchListBean.province = shopInfo.province;
                customerSearchListBean.county = shopInfo.county;
                customerSearchListBean.cityCode = shopInfo.cityCode;
                customerSearchListBean.street = shopInfo.street;
                customerSearchListBean.streetNum = shopInfo.streetNum;
                customerSearchListBean.city = shopInfo.city;
                ARouter.getInstance().build("/customer/chooseLocation").withString("shopInfo", JsonUtils.toJson(customerSearchListBean)).navigation(this, 666);
                break;
            case R.id.navigate_btn://导航
                // Coordinates are strings on the bean; if either is empty, a toast is shown and
                // the installed-app check is never reached.
                if (StringUtils.isEmpty(shopInfo.latitude) || StringUtils.isEmpty(shopInfo.longitude)) {
                    showToast("未获取到客户经纬度");
                    return;
                }
                // The dialog appears only when at least one map app is installed; its destination
                // is the shop's coordinates plus the address text currently on screen.
                if (MapNavigator.getInstalledMapApps(activityContext).size() == 0) {
                    showToast("您未安装地图类APP");
                    return;
                }
                NavigationMapDialog geTuiNoticeDialog = new NavigationMapDialog(activityContext,
                        shopInfo.latitude + "", shopInfo.longitude + "",
                        addressView.getText().toString());
                geTuiNoticeDialog.show();
                break;
            case R.id.iv_mine_location_here:
                if (userLatLng != null) {
                    mapBasicUtil.changeMapCenter(aMap, userLatLng, zoomLevel);
                }
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view and the location client are released together here, while onStop only stops
        // location updates.
        mapView.onDestroy();
        locationUtil.destroyLocationClient();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location restarts on every resume and is matched by stopLocation in onStop.
        locationUtil.startLocation();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        locationUtil.stopLocation();
    }

    public final void initViews() {
        topBar = findViewById(R.id.customer_location);
        mapView = findViewById(R.id.maps);
        shopNameView = findViewById(R.id.customer_shop_name);
        addressView = findViewById(R.id.customer_address);
        container = findViewById(R.id.customer_container);
        modifyLocationView = findViewById(R.id.edit_location_tv);
        navigateButton = findViewById(R.id.navigate_btn);
        myLocationButton = findViewById(R.id.iv_mine_location_here);
        modifyLocationView.setOnClickListener(this::onClick);
        navigateButton.setOnClickListener(this::onClick);
        // User types 100 and 150 see the screen without the edit-location entry; every other type
        // sees it.
        int userType = UserStore.getUserInfo().userType;
        if (userType == 100 || userType == 150) {
            modifyLocationView.setVisibility(View.GONE);
        } else {
            modifyLocationView.setVisibility(View.VISIBLE);
        }
    }

    public void requestLocationPermission() {
        String[] mLocationPermissions = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};

        // Skips the request while the activity is finishing.
        if (!isFinishing()) {
            XXPermissions.with(this).permission(mLocationPermissions).request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean all) {
                }

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // On partial grant or denial, no location is requested and userLatLng stays
                    // null.
                    if (all) {
                        //获取用户定位
                        locateUser();
                    }
                }
            });
        }
    }

    /**
     * 保存经纬度数据
     */
    public final void saveLocation() {
        // Nothing is sent unless a location was picked and parsed in onActivityResult.
        if (chosenShopInfo == null) {
            return;
        }
        // Builds a fresh bean: the id comes from the currently shown shop and every address and
        // coordinate field from the picked location, while shopName is left unset.
        ShopBaseInfoBean shopBaseInfoBean = new ShopBaseInfoBean();
        shopBaseInfoBean.id = shopInfo.id;
        shopBaseInfoBean.address = chosenShopInfo.address;
        shopBaseInfoBean.city = chosenShopInfo.city;
        shopBaseInfoBean.cityCode = chosenShopInfo.cityCode;
        shopBaseInfoBean.country = chosenShopInfo.country;
        shopBaseInfoBean.county = chosenShopInfo.county;
        shopBaseInfoBean.latitude = chosenShopInfo.latitude;
        shopBaseInfoBean.longitude = chosenShopInfo.longitude;
        shopBaseInfoBean.province = chosenShopInfo.province;
        shopBaseInfoBean.street = chosenShopInfo.street;
        shopBaseInfoBean.streetNum = chosenShopInfo.streetNum;
        AKRequestModel requestModel = new AKRequestModel(shopBaseInfoBean);
        // On success a toast is shown and the customer is refetched, so the screen reflects the
        // server's record; an error code is ignored without feedback.
        RetrofitManager.getInstance().create(ApiService.class)
                .changePosition(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccees(AKResponseModel<String> info) {
                        showToast("修改成功");
                        fetchCustomerInfo();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<String> tAKResponseModel, Throwable e) {

                    }
                });
    }

    // 数据请求相关 *****************************************************************************************

    /**
     * 请求客户信息
     */
    public final void fetchCustomerInfo() {
        Map<String, Object> params = new HashMap<>();
        // The current shop id is the only request parameter.
        params.put("id", shopInfo.id);
        AKRequestModel requestModel = new AKRequestModel(params);
        RetrofitManager.getInstance().create(ApiService.class)
                .getCustomerDetail(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<CustomerInfoBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<CustomerInfoBean> info) {
                        // Replaces shopInfo wholesale with the server's base info, so later edits
                        // and navigation use the refetched values.
                        shopInfo = info.body.baseInfo;
                        addressView.setText(shopInfo.address);
                        shopNameView.setText(shopInfo.shopName);
                        // Positions the marker from chosenShopInfo's coordinates, which are the
                        // location just picked and saved.
                        LatLng chosenShopLatLng = new LatLng(Double.valueOf(chosenShopInfo.latitude), Double.valueOf(chosenShopInfo.longitude));
                        // Clearing first removes the marker added by showShopOnMap or by an
                        // earlier save, so one shop marker remains.
                        aMap.clear();
                        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_shop_marker7)).position(chosenShopLatLng));
                        mapBasicUtil.changeMapCenter(aMap, chosenShopLatLng, zoomLevel);
                    }

                    @Override
                    public void onCodeError(AKResponseModel<CustomerInfoBean> tAKResponseModel, Throwable e) {

                    }
                });
    }

    //获取用户的定位
    public final void locateUser() {
        // The listener is set after startLocation; each callback overwrites userLatLng and
        // userCity with the latest fix.
        locationUtil.initLocation(this);
        locationUtil.startLocation();
        locationUtil.setGetUserCurLocation(new AkLocationUtil.GetUserCurLocationListener() {
            @Override
            public void getUserLocation(AMapLocation userLocation) {
                userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                userCity = userLocation.getCity();
            }
        });
    }

    public final void showShopOnMap() {
        mapBasicUtil.setZoomLevel(aMap, zoomLevel);
        // Coordinates are strings parsed with Double.valueOf; for example, "31.23" and "121.47"
        // give a LatLng of (31.23, 121.47).
        LatLng chosenShopLatLng = new LatLng(Double.valueOf(shopInfo.latitude), Double.valueOf(shopInfo.longitude));
        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_shop_marker7)).position(chosenShopLatLng));
        //让地图中心点在店铺位置
        mapBasicUtil.changeMapCenter(aMap, chosenShopLatLng, zoomLevel);
        // Name and address are taken from the same parsed shopInfo as the marker, so text and map
        // agree on first display.
        addressView.setText(shopInfo.address);
        shopNameView.setText(shopInfo.shopName);
    }
}
