/*
 * Shows one visitor's visit records as a paged list with a count header, narrowed by a filter
 * dialog. Setup injects the visitor's id and name, builds the list, and calls resetAndLoad.
 * resetAndLoad disables load-more, sets page 1 and calls loadVisitRecords. Swipe refresh and each
 * applied filter go through the same reset. loadVisitRecords sends the shared filterRequest, whose
 * page load-more increments and a failed later page decrements; the response replaces or extends
 * the list. Tapping a record opens that customer's visit record screen.
 */
package com.zenvovel.bd.ui.visit;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.visit.VisitPersonalListAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.RequestCustomerFilterBean;
import com.zenvovel.bd.bean.response.VisitCustomerListBean;
import com.zenvovel.bd.bean.response.VisitListBean;
import com.zenvovel.bd.ui.dialog.customer.CustomerFilterDialog;
import com.zenvovel.bd.ui.dialog.visit.VisitFilterDialog;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;

import api.ApiService;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

@Route(path = "/visit/personalRecord")
public class PersonalVisitRecordActivity extends BaseActivity {


    public AkTopBar topBar;
    public TextView filterButton, countText;
    public RecyclerView recyclerView;
    public AkSwipeRefreshLayout refreshLayout;
    public VisitPersonalListAdapter adapter;
    /**
     * Carries the chosen filter ranges and the page cursor across requests. The visitor's id and
     * name are written into it before every send.
     */
    public RequestCustomerFilterBean filterRequest = new RequestCustomerFilterBean();
    @Autowired
    public String visitUserName;
    @Autowired
    public int visitUserId;
    public VisitFilterDialog filterDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_visit_record;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initViews();

        topBar.addLeftBackPressImage();
        topBar.setTitle(visitUserName);
        // Shows the spinner for the initial load. Both request callbacks stop it.
        refreshLayout.setRefreshing(true);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }
        });
        resetAndLoad();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.filterButton) {
            // Created on the first tap and reused on later taps.
            if (filterDialog == null) {
                filterDialog = new VisitFilterDialog(this);
            }
            filterDialog.show();
            // Set after show on every tap, which replaces the previous listener.
            filterDialog.setResultListener(new CustomerFilterDialog.FilterListener() {
                @Override
                public void onFilter(RequestCustomerFilterBean dataBean) {
                    // The dialog's last-visit date range fills the visit date range here. Other
                    // filterRequest fields are untouched, and the list restarts from page 1.
                    PersonalVisitRecordActivity.this.filterRequest.visitDateStart = dataBean.lastVisitDateStart;
                    PersonalVisitRecordActivity.this.filterRequest.visitDateEnd = dataBean.lastVisitDateEnd;
                    PersonalVisitRecordActivity.this.filterRequest.totalVisitNumEnd = dataBean.totalVisitNumEnd;
                    PersonalVisitRecordActivity.this.filterRequest.totalVisitNumStart = dataBean.totalVisitNumStart;
                    resetAndLoad();
                }
            });
        }
    }

    public final void loadVisitRecords() {
        // Copied on every call, so each page request names the same visitor.
        filterRequest.visitUserName = visitUserName;
        filterRequest.visitUserId = visitUserId;
        AKRequestModel<RequestCustomerFilterBean> requestModel = new AKRequestModel<>(filterRequest);
        RetrofitManager.getInstance().create(ApiService.class)
                .listPersonalVisits(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<VisitCustomerListBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<VisitCustomerListBean> bean) {
                        refreshLayout.stopRefreshing();
                        adapter.visitorName = visitUserName;
                        // Uses the page as it is when the response arrives. Page 1 replaces the
                        // list; any later page is appended.
                        if (filterRequest.pageRequest.page == 1) {
                            adapter.setList(bean.body.visitList);
                        } else {
                            adapter.addData(bean.body.visitList);
                        }
                        adapter.notifyDataSetChanged();
                        countText.setText(Html.fromHtml(bean.body.totalCount));
                        // Re-enables the load-more that resetAndLoad turned off, then marks
                        // whether more pages remain.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        if (!bean.body.hasNextPage) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<VisitCustomerListBean> bean, Throwable e) {
                        refreshLayout.stopRefreshing();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // For example, if page 4 fails, page returns to 3, and loadMoreFail lets
                        // the user retry page 4. A page 1 failure leaves the list as it was.
                        if (filterRequest.pageRequest.page > 1) {
                            filterRequest.pageRequest.page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    public final void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the shared cursor before fetching. A failure in loadVisitRecords moves
                // it back.
                filterRequest.pageRequest.page++;
                loadVisitRecords();
            }
        });
        //下面是加载更多状态机
        adapter.getLoadMoreModule()
                .setAutoLoadMore(true);
        // No load-more fires when the first page does not fill the screen.
        adapter.getLoadMoreModule()
                .setEnableLoadMoreIfNotFullPage(false);
    }

    public final void initViews() {
        topBar = findViewById(R.id.common_top_bar);
        filterButton = findViewById(R.id.filterButton);
        recyclerView = findViewById(R.id.list_recycler_view);
        refreshLayout = findViewById(R.id.list_refresh_layout);

        filterButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new VisitPersonalListAdapter();
        recyclerView.setAdapter(adapter);

        // The header scrolls with the list. The count text lives in it and is updated on every
        // successful load.
        View listHeader = LayoutInflater.from(this).inflate(R.layout.layout_head, null);
        countText = listHeader.findViewById(R.id.countText);
        adapter.addHeaderView(listHeader);
        initLoadMore();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the customer's own visit record screen with its id and shop name.
                VisitListBean visitListBean = (VisitListBean) adapter.getItem(position);
                ARouter.getInstance()
                        .build("/visit/customerRecord")
                        .withInt("customerId", visitListBean.customerId)
                        .withString("customerShopName", visitListBean.shopName)
                        .navigation();
            }
        });
    }


    public final void resetAndLoad() {
        // Turning load-more off during a reset keeps a load-more from firing while page 1 is
        // loading. Both the success and the failure handler turn it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        filterRequest.pageRequest.page = 1;
        loadVisitRecords();
    }


}
