/*
 * Shows a paged, pull-to-refresh list of visit records from the listVisits endpoint, titled and
 * laid out according to the user's type. It follows the same flow as the own-records page:
 * initViews, then the adapter, the first fetch, refresh, row clicks and load more. Everything
 * shares the pageRequest counter, where 1 means replace the list and higher values mean append.
 * Unlike the own-records page, it offers a button that opens that page, and it has no back button
 * of its own.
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

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.visit.VisitRecordAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.request.RequestCustomerFilterBean;
import com.zenvovel.bd.bean.response.VisitBeans;
import com.zenvovel.bd.bean.response.VisitListBean;
import com.zenvovel.bd.ui.dialog.customer.CustomerFilterDialog;
import com.zenvovel.bd.ui.dialog.visit.VisitFilterDialog;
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
import com.chad.library.adapter.base.BaseQuickAdapter;

import api.ApiService;

import listener.OnEditClickListener;

import com.alibaba.android.arouter.launcher.ARouter;

import user.UserStore;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * 全部记录页
 */
@Route(path = "/home/visitRecords")
public class VisitRecordActivity extends BaseActivity {

    public AkTopBar topBar;
    public TextView filterButton;
    public TextView myRecordsButton;
    public RecyclerView recyclerView;
    public CustomSearchView searchView;


    public VisitRecordAdapter adapter;


    /**
     * Page counter shared by refresh, filter, load more and the error path. It is 1 for a fresh
     * list and goes up by one for each later page.
     */
    public PageRequestBean pageRequest = new PageRequestBean();

    /**
     * Filter sent as the request body. The dialog's callback swaps in a new object, so
     * fetchRecords attaches the page counter to it again on every call.
     */
    public  RequestCustomerFilterBean filterBean = new RequestCustomerFilterBean();
    public EmptyView emptyView;
    public AkSwipeRefreshLayout refreshLayout;
    public TextView footerText;
    public VisitFilterDialog filterDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_record;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        initViews();

        adapter = new VisitRecordAdapter();

        // The footer layout is added as a header, so it shows above the rows. Its text is set from
        // buttonInfo.title after each successful fetch.
        View view = LayoutInflater.from(this).inflate(R.layout.au_footlayout,  null);
        footerText = view.findViewById(R.id.home_foot_text);
        adapter.addHeaderView(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));


        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        fetchRecords();


        // Shows the spinner for the first load, which was started just above. Both callbacks in
        // fetchRecords hide it again.
        refreshLayout.setRefreshing(true);
        refreshLayout.setDistanceToTriggerSync(60);

        refreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                VisitRecordActivity.this.refreshData();
            }
        });

        // Only the row body and the customer link are registered for taps.
        adapter.addChildClickViewIds(R.id.visitCustomer, R.id.itemLayout);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                VisitListBean visitListBean = (VisitListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.itemLayout:
                        // A visitStatus of 0 opens the add-visit route and any other value opens
                        // the detail route, both keyed by visitId.
                        String path = visitListBean.visitStatus == 0 ? "/home/addVisit" : "/visit/detail";
                        ARouter.getInstance().build(path).withInt("visitId", visitListBean.id).navigation();
                        break;
                    case R.id.visitCustomer:
                        ARouter.getInstance().build("/visit/customerRecord").withInt("customerId", visitListBean.customerId)
                                .withString("customerShopName", visitListBean.shopName)
                                .navigation();
                        break;
                }
            }
        });
        setupLoadMore();


    }



    @Override
    public void onEvent(String event, Object object) {
        // A new record or a deleted draft reloads from page 1.
        if (event.equals("VISIT_ADD_RECORD")
                || event.equals("VISIT_DEL_DRAFT")) {
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visitMyRecord:
                // Opens the own-records page by its route. That button is hidden when userType is
                // 100, as set in initViews.
                ARouter.getInstance().build("/home/visitMyRecords").navigation();
                break;
            case R.id.customerFilterText:
                if (filterDialog == null) {
                    // Built with the one-argument constructor, while the own-records page passes
                    // false. The dialog is kept and reused on later taps.
                    filterDialog = new VisitFilterDialog(this);
                }
                filterDialog.show();
                filterDialog.setResultListener(new CustomerFilterDialog.FilterListener() {
                    @Override
                    public void onFilter(RequestCustomerFilterBean filterBean) {
                        VisitRecordActivity.this.filterBean = filterBean;
                        // Resetting to page 1 makes the success path replace the rows with the
                        // filtered result.
                        pageRequest.page = 1;
                        fetchRecords();
                    }
                });
                break;
        }
    }


    public final void fetchRecords() {
        // Attaches the current page to the filter before serializing, because a new filter object
        // arrives without it.
        filterBean.pageRequest = pageRequest;
        AKRequestModel<RequestCustomerFilterBean> akRequestModel = new AKRequestModel<>(filterBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .listVisits(JsonRequestBody.JsonRequestBody( akRequestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<VisitBeans>() {
                    @Override
                    public void onSuccees(AKResponseModel<VisitBeans> response) {
                        refreshLayout.stopRefreshing();
                        // Load more is re-enabled before the rows change. refreshData turned it
                        // off for the reload.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        emptyView.setVisibility(View.GONE);
                        // Only page 1 replaces the rows and decides the empty view. For example,
                        // an empty page 1 shows it, while an empty page 4 leaves it hidden.
                        if (pageRequest.page == 1) {
                            adapter.setList(response.body.visitList);
                            emptyView.setVisibility(response.body.visitList.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            adapter.addData(response.body.visitList);
                        }
                        adapter.notifyDataSetChanged();

                        // The title is parsed as HTML before it is shown.
                        footerText.setText(Html.fromHtml(response.body.buttonInfo.title));


                        // When hasNextPage is false, load more ends. Otherwise loadMoreComplete
                        // allows another page to be requested.
                        if (!response.body.hasNextPage) {
                            // 没有下一页啦
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<VisitBeans> response, Throwable throwable) {
                        // Errors end the refresh indicator and leave current rows untouched. A
                        // failed later page steps the page back so a retry requests it again.
                        refreshLayout.stopRefreshing();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // A failed later page is stepped back so a retry asks for the same page
                        // again. For example, a failed page 2 sets the page to 1, and the next
                        // load more requests 2.
                        if (pageRequest.page > 1) {
                            pageRequest.page -= 1;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });

    }


    public final void setupLoadMore() {
        // Raises the page before fetching, so the response is appended.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageRequest.page += 1;
                VisitRecordActivity.this.fetchRecords();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load more does not start on its own when page 1 is shorter than the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void initViews() {
        topBar = findViewById(R.id.topBar);
        topBar.addLeftBackPressImage();

        // This title is always replaced by one of the two branches at the end of the method.
        topBar.setTitle("拜访记录");

        recyclerView = findViewById(R.id.recyclerView);
        myRecordsButton = findViewById(R.id.visitMyRecord);
        searchView = findViewById(R.id.customerSearchView);
        filterButton = findViewById(R.id.customerFilterText);
        emptyView = findViewById(R.id.ak_emptyview);
        refreshLayout = findViewById(R.id.refreshLayout);
        filterButton.setOnClickListener(this::onClick);
        myRecordsButton.setOnClickListener(this::onClick);

        // A tap on the search field opens the search route and runs no search here.
        searchView.setClickChangeListener(new OnEditClickListener() {
            @Override
            public void onEditClick(String str) {
                ARouter.getInstance().build("/visit/searchList").navigation();
            }
        });

        // When userType is 100, the page is titled as the user's own records and the own-records
        // button is hidden. Any other value gives the all-staff title and shows the button.
        if (UserStore.getUserInfo().userType == 100) {
            topBar.setTitle("我的拜访记录");
            myRecordsButton.setVisibility(View.GONE);
        } else {
            topBar.setTitle("全员拜访记录");
            myRecordsButton.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshData() {
        pageRequest.page = 1;
        // Turning load more off during the page 1 reload stops a scroll from raising the page that
        // was just reset. fetchRecords turns it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        fetchRecords();
    }



}
