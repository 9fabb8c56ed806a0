/*
 * Lets the user pick a customer to link as a main store, either from a paged list fetched with the
 * current coordinates or through a separate search screen, and hands the choice back to the caller
 * as JSON under "customerBean" with result code 999. Setup binds the views, asks for location
 * permission, then builds the list and its load-more hook. The first location fix triggers the
 * first page request, so without location nothing loads until a pull-to-refresh. pageRequest is
 * shared by refresh, which resets it to page 1, by load-more, which increments it, and by the
 * error path, which rolls it back. A search result arrives through onActivityResult under request
 * code 666 and is cut down to id and shop name before it is passed on.
 */
package com.zenvovel.bd.ui.customer;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.akmap.util.AkLocationUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.CustomerListAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.customer.CustomerBean;
import com.zenvovel.bd.bean.other.customer.CustomerListBean;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.request.SearchCustomerBean;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.CustomSearchView;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import api.ApiService;

import app.util.JsonUtils;

import listener.OnEditClickListener;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

@Route(path = "/customer/chooseAssociationMainStoreList")
public class ChooseAssociationMainStoreListAcitivity extends BaseActivity {

    public AkTopBar topBar;
    public CustomSearchView searchView;
    public RecyclerView recyclerView;
    public EmptyView emptyView;
    public AkSwipeRefreshLayout refreshLayout;
    public CustomerListAdapter adapter;

    // 当前位置经纬度
    public AkLocationUtil locationUtil = new AkLocationUtil();
    /**
     * Stays null until the first location fix; while it is null, requestData sends empty strings
     * for latitude and longitude.
     */
    public LatLng currentLatLng = null;
    /**
     * Shared paging state: a response for page 1 replaces the list, and any later page is appended
     * to it.
     */
    public PageRequestBean pageRequest = new PageRequestBean();
    /**
     * Only the first location update may trigger a request; later updates just overwrite
     * currentLatLng for the next refresh or load-more.
     */
    public boolean firstLocate = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_association_main_store_list_acitivity;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);

        initViews();
        requestLocationPermission();
        initRecyclerView();
        // Has to run after initRecyclerView, because it dereferences the adapter created there.
        initLoadMore();
    }

    /**
     * 获取定位权限，定位
     */
    public void requestLocationPermission() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        // Skips the permission request when the activity is already finishing.
        if (!isFinishing()) {
            XXPermissions.with(this)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Location starts only if every requested permission is granted; a
                            // partial grant leaves the list empty until the user pulls to refresh.
                            if (all) {
                                startLocation();
                            }
                        }

                        // On denial currentLatLng stays null, and a refresh still works with empty
                        // coordinates.
                        @Override
                        public void onDenied(List<String> grantedPermissions, boolean all) {

                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 is the request code used to open the search screen in initViews.
        if (requestCode == 666) {
            // If the search screen returns no intent, getStringExtra throws, the exception is
            // caught, and this screen stays open.
            try {
                String customerBeanStr = data.getStringExtra("customerBean");
                if (!TextUtils.isEmpty(customerBeanStr)) {
                    CustomerSearchListBean customerBean = JsonUtils.fromJson(customerBeanStr, CustomerSearchListBean.class);
                    // Copies only id and shopName, so the caller gets a CustomerListBean just as
                    // it does when a list row is tapped.
                    CustomerListBean customerListBean = new CustomerListBean();
                    customerListBean.id = customerBean.id;
                    customerListBean.shopName = customerBean.shopName;
                    Intent intent = new Intent();
                    intent.putExtra("customerBean", JsonUtils.toJson(customerListBean));
                    setResult(999, intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void requestData() {
        SearchCustomerBean searchBean = new SearchCustomerBean();
        // Builds the coordinate by string concatenation, e.g. 30.5 becomes "30.5"; with no fix the
        // value is an empty string.
        searchBean.latitude = currentLatLng != null ? currentLatLng.latitude + "" : "";
        searchBean.longitude = currentLatLng != null ? currentLatLng.longitude + "" : "";
        // No keyword is sent: this list is unfiltered, and text search is done on the separate
        // search screen.
        searchBean.keyword = null;
        searchBean.pageRequest = pageRequest;
        AKRequestModel<SearchCustomerBean> requestModel = new AKRequestModel<>(searchBean);

        ApiService apiService = RetrofitManager.getInstance().create(ApiService.class);
        apiService.searchAssociatedCustomer(JsonRequestBody.JsonRequestBody(requestModel.toJsonString())).compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<CustomerBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<CustomerBean> customerBeanAKResponseModel) {
                        refreshLayout.stopRefreshing();
                        // Only page 1 updates the empty view; appending a later page leaves it as
                        // it was.
                        if (pageRequest.page == 1) {
                            adapter.setList(customerBeanAKResponseModel.body.akCustomerInfoVoList);
                            emptyView.setVisibility(customerBeanAKResponseModel.body.akCustomerInfoVoList.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            adapter.addData(customerBeanAKResponseModel.body.akCustomerInfoVoList);
                        }
                        adapter.notifyDataSetChanged();
                        // hasNextPage decides whether the load-more footer stays armed with
                        // loadMoreComplete or shows the end with loadMoreEnd.
                        if (customerBeanAKResponseModel.body.hasNextPage) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }

                    }

                    @Override
                    public void onCodeError(AKResponseModel<CustomerBean> customerBeanAKResponseModel, Throwable e) {
                        refreshLayout.stopRefreshing();
                        // Undoes the increment made in onLoadMore so a retry asks for the same
                        // page again, e.g. if page 3 fails, page goes back to 2 and the next
                        // load-more requests 3 again; page 1 is never lowered.
                        if (pageRequest.page > 1) {
                            pageRequest.page -= 1;
                        }
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomerListAdapter();
        adapter.showBeyondScopeTag = false;
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Serializes the whole tapped row, unlike the search path, which copies only two
                // fields.
                CustomerListBean bean = (CustomerListBean) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("customerBean", JsonUtils.toJson(bean));
                setResult(999, intent);
                finish();
            }
        });
        adapter.setAnimationEnable(true);
    }

    public final void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increments before the request is sent; onCodeError rolls the increment back on
                // failure.
                pageRequest.page += 1;
                requestData();
            }
        });

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client when the screen is destroyed, so no further fixes reach the
        // callback.
        locationUtil.destroyLocationClient();
    }

    public final void startLocation() {

        locationUtil.initLocation(this);
        locationUtil.startLocation();
        locationUtil.setGetUserCurLocation(new AkLocationUtil.GetUserCurLocationListener() {

            @Override
            public void getUserLocation(AMapLocation userlocation) {
                // Every fix overwrites the coordinates, so later refreshes and page loads use the
                // latest position.
                currentLatLng = new LatLng(userlocation.getLatitude(), userlocation.getLongitude());
                if (firstLocate) {
                    firstLocate = false;
                    requestData();
                }
            }
        });
    }

    public final void initViews() {
        topBar = findViewById(R.id.association_top_bar);
        searchView = findViewById(R.id.searchView);
        emptyView = findViewById(R.id.emptyView);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        searchView.setClickChangeListener(new OnEditClickListener() {
            @Override
            public void onEditClick(String selString) {
                // The typed text is ignored; the search screen is opened for a result with request
                // code 666, which onActivityResult handles.
                ARouter.getInstance().build("/customer/associationMainStoreSearchList").navigation(ChooseAssociationMainStoreListAcitivity.this, 666);
            }
        });

        topBar.setTitle("选择关联总店");
        topBar.addLeftBackPressImage();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the list instead of being
                // appended to it.
                pageRequest.page = 1;
                requestData();
            }
        });
    }
}
