/*
 * Screen that searches either customers on the backend or nearby map POIs, depending on isPoi, and
 * shows the results in a paged list. initView2 injects the intent extras, wires the views and asks
 * for location permission. Once permission is granted, location callbacks fill location and city.
 * Typing or tapping the search button runs searchPoi or requestCustomers, which fill the adapter.
 * pageRequest.page is shared by text changes, load-more and the response handlers, and stale
 * customer responses are dropped by comparing the keyword and page captured at request time.
 */
package com.zenvovel.bd.ui.customer.edit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.akmap.util.AkLocationUtil;
import com.zenvovel.akmap.util.MapBasicUtil;
import com.zenvovel.akmap.util.PoiSearchUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.CustomerSearchAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.request.SearchCustomerBean;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.bean.response.ResponseSearchCustomerBean;
import com.zenvovel.bd.view.CustomSearchView;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItemV2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import api.ApiService;

import listener.OnSearchEditListener;

import java.util.ArrayList;
import java.util.List;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;

import app.util.JsonUtils;
import app.util.ViewUtils;

/**
 * 搜索客户
 */
@Route(path = "/customer/search")
public class CustomerSearchActivity extends BaseActivity implements OnSearchEditListener, EmptyView.OnResetSearchListener {
    private RecyclerView recyclerView;
    private String keyword;
    /**
     * The adapter is built on this list. searchPoi clears and rebuilds it, then hands it back
     * through setList.
     */
    private List<CustomerSearchListBean> customerList = new ArrayList<>();
    private CustomerSearchAdapter adapter;
    private PoiSearchUtil poiSearchUtil;
    /**
     * Stays null until the first location callback. Until then searchPoi returns without
     * searching, and requestCustomers sends empty coordinates.
     */
    private LatLng location;
    private MapBasicUtil mapUtil = new MapBasicUtil();
    private EmptyView emptyView;
    private TextView searchButton;
    private TextView resultCountView;
    /**
     * Current customer page: a text change resets it to 1, load-more increments it, and a failed
     * later page decrements it.
     */
    private PageRequestBean pageRequest = new PageRequestBean();
    private ImageView backButton;
    private String city;
    /**
     * This one client is initialised, started, restarted in onResume, stopped in onStop and
     * destroyed in onDestroy.
     */
    private AkLocationUtil locationUtil = new AkLocationUtil();//定位实用单一一个
    @Autowired
    public boolean isPoi; // 是否是poi搜索
    @Autowired
    public int searchType;
    @Autowired
    public boolean getValue; // 选中后是否返回结果
    private CustomSearchView searchView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_search;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Must run first so that isPoi, getValue and searchType hold the intent values before any
        // listener reads them.
        ARouter.getInstance().inject(this);
        initViews();
        requestLocationPermission();
        initRecyclerView();
        // Depends on the adapter created by initRecyclerView, so the order of these two calls
        // matters.
        initLoadMore();

        searchView.getEdtInput().setFocusable(true);
        searchView.getEdtInput().requestFocus();
        ViewUtils.showKeyboard(this, searchView.getEdtInput());
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomerSearchAdapter(customerList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CustomerSearchListBean bean = (CustomerSearchListBean) adapter.getData().get(position);
                // In either picking mode the tapped bean is returned as JSON under "shopInfo" with
                // result code 999, and the screen closes. Otherwise the customer detail route
                // opens with the bean's id.
                if (isPoi || getValue) {
                    Intent intent = new Intent();
                    intent.putExtra("shopInfo", JsonUtils.toJson(bean));
                    setResult(999, intent);
                    finish();
                } else {
                    ARouter.getInstance().build("/customer/detailInfo").withInt("id", bean.id).navigation();
                }
            }
        });
    }

    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // POI results arrive in one batch, so only customer search pages further.
                if (!isPoi) {
                    pageRequest.page++;
                    requestCustomers();
                }
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Stops load-more from firing when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void startLocationUpdates() {
        //初始化定位类，设置定位相关配置
        locationUtil.initLocation(CustomerSearchActivity.this);
        locationUtil.startLocation();
        // Each callback replaces location and city, so later searches use the newest fix.
        locationUtil.setGetUserCurLocation(new AkLocationUtil.GetUserCurLocationListener() {
            @Override
            public void getUserLocation(AMapLocation aMapLocation) {
                location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                city = aMapLocation.getCity();
            }
        });
    }

    private void initViews() {
        backButton = findViewById(R.id.btn_customer_search_back);
        searchView = findViewById(R.id.cs_customer_search);
        searchButton = findViewById(R.id.tv_customer_search);
        resultCountView = findViewById(R.id.tv_result_count);
        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.view_empty);
        // Both buttons go through onClick, which switches on the view id.
        backButton.setOnClickListener(this::onClick);
        searchButton.setOnClickListener(this::onClick);
        emptyView.setOnResetSearchListener(this::onReset);
        searchView.setOnEditClickListener(this);
    }

    private void searchPoi() {
        // Without a location fix a POI search does nothing, so no result or empty state appears.
        if (location == null)
            return;
        poiSearchUtil = new PoiSearchUtil();
        poiSearchUtil.initPoiSearch(activityContext, location, null);//初始化poi查询对象
        poiSearchUtil.startPoiSearch(keyword, city, 2000, 0);//发起poi查询
        poiSearchUtil.setGetPoiSearchList(new PoiSearchUtil.GetPoiSearchList() {
            @Override
            public void getPoiSearchList(List<PoiItemV2> poiList) {
                // The list is rebuilt from scratch on each callback. Each POI becomes an itemType
                // 2 bean with its distance from the current location, computed by
                // mapUtil.distance.
                customerList.clear();
                for (int i = 0; i < poiList.size(); i++) {
                    PoiItemV2 poiItem = poiList.get(i);
                    LatLng locationSelect = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                    double distance = mapUtil.distance(location, locationSelect);
                    String address = poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                    String placeTitle = poiItem.getTitle();

                    CustomerSearchListBean bean = new CustomerSearchListBean();
                    bean.itemType = 2;
                    bean.address = address;
                    bean.shopName = placeTitle;
                    bean.city = poiItem.getCityName();
                    bean.cityCode = poiItem.getCityCode();
                    bean.county = poiItem.getAdName();
                    bean.country = "中国";
                    bean.distance = distance;
                    bean.province = poiItem.getProvinceName();
                    bean.street = poiItem.getSnippet();
                    bean.streetNum = poiItem.getSnippet();
                    // Coordinates are stored as strings by concatenating with "".
                    bean.latitude = poiItem.getLatLonPoint().getLatitude() + "";
                    bean.longitude = poiItem.getLatLonPoint().getLongitude() + "";
                    customerList.add(bean);
                }
                adapter.setList(customerList);
                adapter.setKeyword(keyword);
                adapter.notifyDataSetChanged();
                // With zero POIs the count and the list are hidden and the empty view is shown;
                // with five, "共5条结果" is shown along with the list.
                resultCountView.setText("共" + customerList.size() + "条结果");
                resultCountView.setVisibility(customerList.size() == 0 ? View.GONE : View.VISIBLE);
                emptyView.setVisibility(customerList.size() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(customerList.size() <= 0 ? View.GONE : View.VISIBLE);
                // Marks loading as finished so no load-more spinner appears for POI results.
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        });
    }

    public void requestLocationPermission() {
        String[] permArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Skips the permission request while the activity is already closing.
        if (!this.isFinishing()) {
            XXPermissions.with(this).permission(permArray).request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> deniedList, boolean isAll) {
                }

                @Override
                public void onGranted(List<String> grantedList, boolean isAll) {
                    // Location starts only when every requested permission is granted. If only one
                    // is granted, or the request is denied, location stays null.
                    if (isAll) {
                        startLocationUpdates();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_customer_search_back:
                finish();
                break;
            case R.id.tv_customer_search:
                if (isPoi) {
                    // The button repeats the search for the current keyword in the active mode.
                    searchPoi();
                } else {
                    requestCustomers();
                }
                break;
        }
    }

    @Override
    public void onReset() {
        searchView.setTextString("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onSearchTextChanged(String strChar) {
        keyword = strChar;
        // Every change sets the page back to 1, so the next customer response replaces the list
        // instead of appending to it.
        pageRequest.page = 1;
        // Empty text clears the results and hides the count and empty view without querying.
        if (strChar.length() == 0) {
            resultCountView.setVisibility(View.GONE);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        } else {
            if (isPoi) {
                searchPoi();
            } else {
                requestCustomers();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁定位客户端
        locationUtil.destroyLocationClient();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts location updates that onStop paused.
        locationUtil.startLocation();
    }

    @Override
    public void onStop() {
        super.onStop();
        locationUtil.stopLocation();
    }

    /**
     * Builds a SearchCustomerBean from the current keyword, location and page, wraps it in an
     * AKRequestModel, and posts it as JSON through ApiService.searchCustomer on the threads set by
     * BaseObserver.setThread.
     */
    private void requestCustomers() {
        SearchCustomerBean request = new SearchCustomerBean();
        request.keyword = keyword;
        // Sends empty strings when no location fix exists yet.
        request.latitude = location != null ? location.latitude + "" : "";
        request.longitude = location != null ? location.longitude + "" : "";
        request.pageRequest.page = pageRequest.page;
        request.searchType = searchType == 0 ? 1 : searchType;
        // The page and keyword are captured so that both callbacks can ignore stale replies. For
        // example, typing "ab" and then "abc": the reply for "ab" arrives after keyword became
        // "abc", so it is ignored.
        final int requestPage = pageRequest.page;
        final String requestKeyword = keyword;

        AKRequestModel<SearchCustomerBean> requestModel = new AKRequestModel<>(request);
        String jsonString = requestModel.toJsonString();
        ApiService service = RetrofitManager.getInstance().create(ApiService.class);
        service.searchCustomer(JsonRequestBody.JsonRequestBody(jsonString)).compose(BaseObserver.setThread()).subscribe(new BaseObserver<ResponseSearchCustomerBean>() {
            @Override
            public void onSuccees(AKResponseModel<ResponseSearchCustomerBean> response) {
                if (!TextUtils.equals(requestKeyword, keyword) || requestPage != pageRequest.page) {
                    return;
                }
                // The empty view is first hidden. Then the count shows response.body.total, and it
                // is hidden when the total is 0.
                List<CustomerSearchListBean> shopList = response.body.akCustomerInfoVoList;
                emptyView.setVisibility(View.GONE);
                resultCountView.setText("共" + response.body.total + "条结果");
                resultCountView.setVisibility(response.body.total == 0 ? View.GONE : View.VISIBLE);
                // Page 1 replaces the list and shows the empty view if it has no rows. Later pages
                // append to what is shown.
                if (requestPage == 1) {
                    emptyView.setVisibility(shopList.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.setList(shopList);
                } else {
                    adapter.addData(shopList);
                }
                adapter.setKeyword(keyword);
                // hasNextPage lets auto load-more fire again; otherwise the list is marked as
                // ended.
                if (response.body.hasNextPage) {
                    adapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCodeError(AKResponseModel<ResponseSearchCustomerBean> response, Throwable e) {
                if (!TextUtils.equals(requestKeyword, keyword) || requestPage != pageRequest.page) {
                    return;
                }
                // A failed later page rolls the page back so the next load-more asks for it again.
                // For example, page 3 fails, the page becomes 2, and the next scroll requests 3
                // again. A failure on page 1 leaves the list unchanged.
                if (requestPage > 1) {
                    pageRequest.page--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }
}
