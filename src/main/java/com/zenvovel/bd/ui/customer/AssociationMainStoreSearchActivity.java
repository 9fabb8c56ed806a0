/*
 * Lets the user search stores by keyword, page through the results and hand the chosen one back to
 * the caller. Typing in the search view or pressing the search button resets paging to page 1 and
 * calls search, while the adapter's load-more callback moves to the next page; all of these paths
 * share the keyword and pageRequest fields. Each request also sends the latest location fix, and a
 * fix arrives only after both location permissions are granted. Responses that no longer match the
 * current keyword and page are dropped. Tapping a result returns it as JSON through setResult and
 * closes the screen.
 */
package com.zenvovel.bd.ui.customer;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.akmap.util.AkLocationUtil;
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
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.model.LatLng;

import api.ApiService;

import app.util.JsonUtils;
import app.util.ViewUtils;

import listener.OnSearchEditListener;

import java.util.List;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

@Route(path = "/customer/associationMainStoreSearchList")
public class AssociationMainStoreSearchActivity extends BaseActivity {

    /**
     * Location client that locate starts and onDestroy releases.
     */
    public   AkLocationUtil locationUtil=new AkLocationUtil();
    /**
     * Holds the latest fix from the location callback; it stays null until one arrives, and until
     * then search sends empty coordinates.
     */
    public LatLng currentLatLng = null;
    public ImageView backButton;
    public CustomSearchView searchView;
    public TextView searchButton;
    public TextView countText;
    public RecyclerView recyclerView;
    public EmptyView emptyView;
    public CustomerSearchAdapter adapter;
    public String keyword;
    /**
     * Shared paging state: every new search resets it to 1, load-more increments it, and a failed
     * load-more rolls it back.
     */
    public PageRequestBean pageRequest = new PageRequestBean();


    /**
     * Asks for fine and coarse location together and starts locating only when every requested
     * permission is granted; a denial leaves currentLatLng null, so searches go ahead without
     * coordinates.
     */
    public void requestLocationPermission() {
        final String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (isFinishing()) {
            return;
        }
        XXPermissions.with(this).permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List<String> permissionArray, boolean allGranted) {
                    }

                    @Override
                    public void onGranted(List<String> permissionArray, boolean allGranted) {
                        if (allGranted) {
                            locate();
                        }
                    }

                });
    }
    @Override
    public int getLayoutId() {

        return R.layout.activity_association_main_store_search;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // initViews must run first, because initRecyclerView uses the recyclerView that initViews
        // looks up.
        initViews();
        requestLocationPermission();
        initRecyclerView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // A null or empty keyword sends no request.
                if (TextUtils.isEmpty(keyword)) return;
                pageRequest.page = 1;
                search();
                break;
        }
    }

    public final void search() {
        SearchCustomerBean searchCustomerBean = new SearchCustomerBean();
        // Coordinates are read when the request is built, so each page uses whatever fix is
        // current at that moment.
        String lat=currentLatLng !=null ? (currentLatLng.latitude + "") : "";
        String longi=currentLatLng !=null ? (currentLatLng.longitude + "") : ""; //点击搜索按钮最新的坐标
        searchCustomerBean.latitude =lat ;
        searchCustomerBean.longitude = longi;
        searchCustomerBean.pageRequest = pageRequest;//分页数据
        searchCustomerBean.keyword = keyword;  //搜索关键字
        // Keyword and page are captured so the reply can be checked against the current state when
        // it returns. For example, typing "ab" and then "abc" sends two requests; if the "ab"
        // reply arrives last, "ab" differs from "abc" and that reply is dropped.
        final String requestKeyword = keyword;
        final int requestPage = pageRequest.page;
        AKRequestModel<SearchCustomerBean> requestModel = new AKRequestModel<>(searchCustomerBean);
        RetrofitManager.getInstance().create(ApiService.class).searchAssociatedStore(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<ResponseSearchCustomerBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<ResponseSearchCustomerBean> result, Throwable e) {
                        // A failed load-more undoes its increment: page 3 drops back to 2, so the
                        // next scroll asks for page 3 again. A failed first page stays at 1.
                        if (pageRequest.page > 1) {
                            pageRequest.page--;
                        }
                        // Shows the failed state on the load-more footer.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    @Override
                    public void onSuccees(AKResponseModel<ResponseSearchCustomerBean> result) {
                        // A response for a keyword or page that is no longer current is ignored.
                        if (!TextUtils.equals(requestKeyword, keyword) || requestPage != pageRequest.page) {
                            return;
                        }
                       countText.setText("共" + result.body.total + "条结果");
                        // The count label is hidden when the total is zero.
                        countText.setVisibility(result.body.total == 0 ? View.GONE : View.VISIBLE);

                        // Page 1 replaces the list and decides whether the empty view shows; later
                        // pages append and leave the empty view as it is.
                        if (pageRequest.page == 1) {//搜索后设置新数据
                            adapter.setList(result.body.akCustomerInfoVoList);
                           emptyView.setVisibility(result.body.akCustomerInfoVoList.size()>0? View.GONE:View.VISIBLE);
                        } else {
                            adapter.addData(result.body.akCustomerInfoVoList);
                        }
                        adapter.notifyDataSetChanged();
                        // hasNextPage decides whether load-more stays armed (loadMoreComplete) or
                        // the list is marked ended (loadMoreEnd), which stops further onLoadMore
                        // calls.
                        if (result.body.hasNextPage) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                });
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomerSearchAdapter();
        recyclerView.setAdapter(adapter);
        // Returns the tapped item as JSON under "customerBean" with result code 999 and closes the
        // screen, so the caller reads it from its activity result.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            CustomerSearchListBean item = (CustomerSearchListBean) adapter1.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("customerBean" ,JsonUtils.toJson(item));
            setResult(999,intent);

            finish();
        });
        adapter.setAnimationEnable(true);

        initLoadMore();
    }

    public final void initLoadMore() {
        //加载更多
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before searching, so with page at 1, reaching the end requests
                // page 2; search's error handler rolls the page back if that request fails.
                pageRequest.page++;
                search();
            }
        });
        // Load-more fires on its own when scrolling reaches the end, but not when the first page
        // does not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client when the screen goes away.
        locationUtil.destroyLocationClient();
    }

    public final void locate() {
        locationUtil.initLocation(this);
        locationUtil.startLocation();
        // Each location update replaces currentLatLng with that update's coordinates.
        locationUtil.setGetUserCurLocation(aMapLocation -> currentLatLng=new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude()));
    }

    public final void initViews() {
        backButton = findViewById(R.id.iv_back);
        searchView = findViewById(R.id.search_view);
        searchButton = findViewById(R.id.tv_search);
        countText = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.view_recyclerView);
        emptyView = findViewById(R.id.empty_view);

        backButton.setOnClickListener(this::onClick);
        searchButton.setOnClickListener(this::onClick);

        // Focus and the keyboard go to the input on open so the user can start typing at once.
        searchView.getEdtInput().setFocusable(true);
        searchView.getEdtInput().requestFocus();
        ViewUtils.showKeyboard(this, searchView.getEdtInput());

        searchView.setOnEditClickListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String content) {
                // Every text change starts a fresh search from page 1. Clearing the text empties
                // the list and hides the empty view and the count without sending a request.
                keyword = content;
                pageRequest.page = 1;
                if (keyword.length() == 0) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                } else {
                    search();
                }
            }
        });
    }
}
