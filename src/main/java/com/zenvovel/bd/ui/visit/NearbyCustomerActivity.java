/*
 * Shows a paged list of customers near the user and sends the one the user picks back to the
 * caller, with result code 999. After the views are set up, a permission check leads to a location
 * request. The first location fix stores the coordinates as strings and loads the first page;
 * later fixes only update the stored position. Swipe refresh, the EDIT_CUSTOMER event and
 * load-more all change the shared pageRequest before calling requestNearbyCustomers. A tap on the
 * list, or a result from the customer search screen, closes the screen with the chosen customer in
 * the "customerInfo" extra.
 */
package com.zenvovel.bd.ui.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.akmap.util.AkLocationUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.CustomerListAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.customer.CustomerListBean;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.request.RequestNearbyBean;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.bean.response.NearbyCustomerBean;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.CustomSearchView;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;

import api.ApiService;

import app.util.JsonUtils;

import callback.ConfirmCallback;
import listener.OnEditClickListener;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;


import java.util.List;

@Route(path = "/visit/nearbyCustomer")
public class NearbyCustomerActivity extends BaseActivity {


    public AkTopBar topBar;
    public TextView addButton, countText;
    public CustomSearchView searchView;
    public RecyclerView recyclerView;
    public EmptyView emptyView;
    public AkSwipeRefreshLayout refreshLayout;
    /**
     * Starts with the "lat" extra and is overwritten with a decimal string on each location fix.
     * requestNearbyCustomers sends the string as it is, and the success handler parses it back
     * with Double.valueOf.
     */
    @Autowired(name = "lat")
    public String latitude;
    @Autowired(name = "lng")
    public String longitude;
    public AMapLocation location;
    public CustomerListAdapter adapter;
    /**
     * Shared page cursor. Refresh and the edit event reset it to page 1, and load-more increments
     * it. A failed later page decrements it again. The first fix uses it as constructed.
     */
    public PageRequestBean pageRequest = new PageRequestBean();
    public AkLocationUtil locationUtil = new AkLocationUtil();
    // The list is loaded once, on the first location fix
    public boolean firstLoad = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby_customer;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Fills latitude and longitude from the launch extras before the views are built.
        ARouter.getInstance().inject(this);
        initViews();
    }

    public final void initViews() {
        topBar = findViewById(R.id.nearby_top_bar);
        addButton = findViewById(R.id.titleBarRightText);
        countText = findViewById(R.id.search_nearby_count_text);
        searchView = findViewById(R.id.search_nearby_custom);
        recyclerView = findViewById(R.id.list_recycler_view);
        emptyView = findViewById(R.id.no_data_layout);
        refreshLayout = findViewById(R.id.list_refresh_layout);
        adapter = new CustomerListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter.showVisitMarks = true;
        recyclerView.setAdapter(adapter);

        topBar.addLeftBackPressImage();
        topBar.setTitle(getString(R.string.nearby_customer_title));


        // Runs during setup. The list stays empty until the permission is granted and a location
        // fix arrives.
        checkLocationPermission();


        addButton.setOnClickListener(this::onClick);

        searchView.setClickChangeListener(new OnEditClickListener() {
            @Override
            public void onEditClick(String text) {
                // Opens the customer search screen with request code 666. onActivityResult handles
                // the reply by checking result code 999 only; it does not check the request code.
                ARouter.getInstance()
                        .build("/customer/search")
                        .withInt("searchType", 3)
                        .withBoolean("getValue", true)
                        .navigation(NearbyCustomerActivity.this, 666);

            }
        });

        emptyView.setOnResetSearchListener(new EmptyView.OnResetSearchListener() {
            @Override
            public void onReset() {
                ARouter.getInstance()
                        .build("/home/addCustomer")
                        .navigation();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from the first page. It uses the coordinates from the latest fix, which
                // later fixes keep updating.
                pageRequest.page = 1;
                requestNearbyCustomers();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Sends the tapped customer back under "customerInfo" with result code 999 and
                // closes this screen.
                CustomerListBean customerListBean = (CustomerListBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("customerInfo", customerListBean);
                setResult(999, intent);
                finish();
            }
        });
        initLoadMore();
    }

    /**
     * If both location permissions are already granted, goes straight to the request. Otherwise it
     * first shows a dialog stating the purpose. Only the callback passed as the second listener
     * argument leads on to the request; the first slot is null.
     */
    public void checkLocationPermission() {
        final String[] PERMISSIONS = new String[]{
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        };

        boolean arePermissionsEnabled = XXPermissions.isGranted(this, PERMISSIONS);
        // Stops here if the activity is already closing, so no dialog or permission request starts
        // for a screen that is on its way out.
        if (isFinishing()) return;

        if (arePermissionsEnabled) {
            requestLocationPermission(PERMISSIONS);
        } else {
            new CommonDialogBuilder(this)
                    .setMessage("<font>" +
                            "即将获取你的定位权限<br>使用目的：查看附近客户" +
                            "</font>")
                    .setConfirmText("拒绝")
                    .setCancelText("同意")
                    .setListeners(null, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            requestLocationPermission(PERMISSIONS);
                        }
                    })
                    .display();
        }

    }

    public final void requestLocationPermission(String[] PERMISSIONS) {
        XXPermissions.with(NearbyCustomerActivity.this)
                .permission(PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean isAll) {
                        // Locating starts only when every requested permission is granted. A
                        // partial grant or a denial leaves the list empty and shows no message.
                        if (isAll) {
                            locateUser();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean isAll) {
                    }
                });
    }

    public final void locateUser() {

        // The client is initialised before it is started. The listener stores every fix, but only
        // the first one triggers a load.
        locationUtil.initLocation(this);

        locationUtil.startLocation();

        locationUtil.setGetUserCurLocation(new AkLocationUtil.GetUserCurLocationListener() {
            @Override
            public void getUserLocation(AMapLocation aMapLocation) {
                location = aMapLocation;
                // String concatenation gives Java's decimal form of the double. For example, 31.23
                // becomes "31.23", and Double.valueOf turns it back into the same value.
                latitude = ("" + location.getLatitude());
                longitude = ("" + location.getLongitude());
                // The flag is cleared after the first request. Later fixes change only latitude
                // and longitude, which the next refresh picks up.
                if (firstLoad) {
                    requestNearbyCustomers();
                    firstLoad = false;
                }
            }
        });

    }

    @Override
    public void onEvent(String eventName, Object obj) {
        // A customer was edited elsewhere, so the list reloads from page 1 with the current
        // coordinates.
        if (eventName.equals("EDIT_CUSTOMER")) {
            pageRequest.page = 1;
            requestNearbyCustomers();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the search screen's pick as a JSON string under "shopInfo". A missing or empty
        // string does nothing. A null data intent or JSON that cannot be parsed throws inside the
        // try; the exception is only printed and the screen stays open.
        if (resultCode == 999) {
            try {
                String customerInfo = data.getStringExtra("shopInfo");
                if (!TextUtils.isEmpty(customerInfo)) {

                    // Convert the chosen search result into a list item and hand it back
                    CustomerSearchListBean customerSearchListBean = JsonUtils.fromJson(customerInfo, CustomerSearchListBean.class);
                    // Only these seven fields are copied into the returned item. Every other field
                    // of CustomerListBean keeps its default.
                    CustomerListBean customerListBean = new CustomerListBean();
                    customerListBean.id = customerSearchListBean.id;
                    customerListBean.shopName = customerSearchListBean.shopName;
                    customerListBean.storeSize = customerSearchListBean.storeSize;
                    customerListBean.headStoreId = customerSearchListBean.headStoreId;
                    customerListBean.member = customerSearchListBean.member;
                    customerListBean.chainStore = customerSearchListBean.chainStore;
                    customerListBean.headStoreName = customerSearchListBean.headStoreName;

                    Intent intent = new Intent();
                    intent.putExtra("customerInfo", customerListBean);
                    setResult(999, intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The right title text opens the add-customer screen and does not wait for a result.
        if (id == R.id.titleBarRightText) {
            ARouter.getInstance()
                    .build("/home/addCustomer")
                    .navigation();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client when the screen is destroyed. onResume and onStop only
        // start and stop it.
        locationUtil.destroyLocationClient();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts location updates each time the screen comes back into view. This pairs with the
        // stop in onStop.
        locationUtil.startLocation();
    }

    @Override
    public void onStop() {
        super.onStop();
        locationUtil.stopLocation();
    }

    public final void requestNearbyCustomers() {
        RequestNearbyBean requestNearbyBean = new RequestNearbyBean();
        requestNearbyBean.latitude = (latitude);
        requestNearbyBean.longitude = (longitude);
        requestNearbyBean.pageRequest = pageRequest;
        // Captures the page this request asked for. If load-more sends page 2 and a refresh resets
        // the cursor to 1 before the reply arrives, then 2 != 1 and the page 2 reply is dropped in
        // onSuccees.
        final int requestPage = pageRequest.page;
        AKRequestModel<RequestNearbyBean> requestModel = new AKRequestModel<>(requestNearbyBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .getNearbyCustomers(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<NearbyCustomerBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<NearbyCustomerBean> bean) {
                        if (requestPage != pageRequest.page) {
                            return;
                        }
                        refreshLayout.stopRefreshing();
                        countText.setText(Html.fromHtml(bean.body.nearCustomers));
                        emptyView.setVisibility(View.GONE);
                        List<CustomerListBean> customerListBeans = bean.body.customerList;

                        // Gives the adapter the position the list was fetched for, parsed from the
                        // stored strings.
                        adapter.location = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                        // Page 1 replaces the list and shows the empty view when it holds no
                        // items. Later pages are appended.
                        if (pageRequest.page == 1) {
                            adapter.setList(customerListBeans);
                            emptyView.setVisibility(customerListBeans.size() == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            adapter.addData(customerListBeans);
                        }
                        adapter.notifyDataSetChanged();
                        // loadMoreComplete lets the next scroll to the end fetch another page.
                        // loadMoreEnd stops further loads.
                        if (bean.body.hasNextPage) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }

                    }

                    @Override
                    public void onCodeError(AKResponseModel<NearbyCustomerBean> bean, Throwable e) {
                        // On failure the refresh indicator stops and a failed later page is rolled
                        // back. The list keeps whatever it showed.
                        refreshLayout.stopRefreshing();
                        // Only the still-current later page is rolled back. For example, if page 3
                        // fails, page returns to 2, and loadMoreFail lets the next load-more retry
                        // page 3. A page 1 failure changes nothing.
                        if (requestPage > 1 && requestPage == pageRequest.page) {
                            pageRequest.page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });

    }


    /**
     * Load-more increments the page before requesting it, and triggers automatically as the list
     * nears its end.
     */
    public final void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageRequest.page++;
                requestNearbyCustomers();
            }
        });
        //下面是加载更多状态机
        adapter.getLoadMoreModule()
                .setAutoLoadMore(true);
        // Load-more stays off when the first page does not fill the screen, so a short list never
        // asks for page 2 by itself.
        adapter.getLoadMoreModule()
                .setEnableLoadMoreIfNotFullPage(false);
    }


}
