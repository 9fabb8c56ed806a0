/*
 * Shows a paged, pull-to-refresh list of visit records, titled as the user's own records, from the
 * listVisitRecords endpoint. initView2 first binds the views, then builds the adapter, starts the
 * first fetch and wires refresh, row clicks and load more. The shared pageRequest counter drives
 * everything: refresh, a new filter and the visit events reset it to 1 so the response replaces
 * the list, and load more raises it so the response is appended. Rows open the visit editor, the
 * visit detail or the customer's visit history.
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

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * 我的拜访记录页
 */
@Route(path = "/home/visitMyRecords")
public class VisitMyRecordActivity extends BaseActivity {

    public AkTopBar topBar;
    public CustomSearchView searchView;
    public TextView filterButton;
    public RecyclerView recyclerView;
    public EmptyView emptyView;
    public TextView backButton;
    public VisitRecordAdapter adapter;


    /**
     * Page counter shared by every path. Refresh and filter set it to 1, load more adds 1, and a
     * failed later page takes 1 back off.
     */
    public PageRequestBean pageRequest = new PageRequestBean();

    /**
     * Request body for the list call. The filter dialog replaces the whole object, which is why
     * fetchRecords re-attaches pageRequest on every call rather than once.
     */
    public  RequestCustomerFilterBean filterBean = new RequestCustomerFilterBean();

    public AkSwipeRefreshLayout refreshLayout;
    public TextView footerText;
    public VisitFilterDialog filterDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_visit_record;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Must run first, because the adapter setup below uses recyclerView, refreshLayout and the
        // other fields it assigns.
        initViews();

        adapter = new VisitRecordAdapter();

        // Inflated with no parent and added as a header, so it sits above the rows. footerText is
        // filled from buttonInfo.title on each successful fetch.
        View view = LayoutInflater.from(this).inflate(R.layout.au_footlayout,  null);
        footerText = view.findViewById(R.id.home_foot_text);
        adapter.addHeaderView(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));


        adapter.setAnimationEnable(true);

        // Turns off the adapter's showVisitButton flag for this list. The all-records page leaves
        // it at the adapter's default.
        adapter.showVisitButton = false;

        recyclerView.setAdapter(adapter);

        fetchRecords();


        // The spinner is turned on by hand for the first load. Both callbacks in fetchRecords call
        // stopRefreshing, so it ends whether the request succeeds or fails.
        refreshLayout.setRefreshing(true);
        // The pull distance needed to start a refresh, passed to SwipeRefreshLayout as 60.
        refreshLayout.setDistanceToTriggerSync(60);

        refreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                VisitMyRecordActivity.this.refreshData();
            }
        });


        // Only taps on these two child views reach the listener below.
        adapter.addChildClickViewIds(R.id.visitCustomer, R.id.itemLayout);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                VisitListBean visitListBean = (VisitListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.itemLayout:
                        // A record whose visitStatus is 0 opens /home/addVisit, and any other
                        // status opens /visit/detail. Both routes receive the record's id as
                        // visitId.
                        String path = visitListBean.visitStatus == 0 ? "/home/addVisit" : "/visit/detail";
                        ARouter.getInstance().build(path).withInt("visitId", visitListBean.id).navigation();
                        break;
                    case R.id.visitCustomer:
                        // Opens the customer's record page with the customer id and shop name
                        // taken from the tapped row.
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
        // After a visit is added or a draft is deleted, the list reloads from page 1 so the change
        // shows.
        if (event.equals("VISIT_ADD_RECORD")
                || event.equals("VISIT_DEL_DRAFT")) {
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBackText:
                finish();
                break;
            case R.id.customerFilterText:
                // The dialog is built once with a false second argument and reused, so its state
                // carries over between openings.
                if (filterDialog == null) {
                    filterDialog = new VisitFilterDialog(this, false);
                }
                filterDialog.show();
                filterDialog.setResultListener(new CustomerFilterDialog.FilterListener() {
                    @Override
                    public void onFilter(RequestCustomerFilterBean filterBean) {
                        // Takes the dialog's filter as the new request body and restarts at page
                        // 1, so the success path replaces the list instead of appending to it.
                        VisitMyRecordActivity.this.filterBean = filterBean;
                        pageRequest.page = 1;
                        fetchRecords();
                    }
                });
                break;

            default:
                break;
        }
    }


    public final void fetchRecords() {
        // Links the current page into the body before it is serialized as JSON inside
        // AKRequestModel.
        filterBean.pageRequest = pageRequest;
        AKRequestModel<RequestCustomerFilterBean> akRequestModel = new AKRequestModel<>(filterBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .listVisitRecords(JsonRequestBody.JsonRequestBody( akRequestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<VisitBeans>() {
                    @Override
                    public void onSuccees(AKResponseModel<VisitBeans> response) {
                        refreshLayout.stopRefreshing();
                        emptyView.setVisibility(View.GONE);
                        // Page 1 replaces the rows and is the only case that can show the empty
                        // view. For example, page 1 with 0 items shows it, while page 3 with 0
                        // items keeps the old rows and hides it.
                        if (pageRequest.page == 1) {
                            // 第一页
                            adapter.setList(response.body.visitList);
                            emptyView.setVisibility(response.body.visitList.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            // 加载更多
                            adapter.addData(response.body.visitList);
                        }
                        adapter.notifyDataSetChanged();
                        // Re-enables load more, which refreshData turned off while page 1 was
                        // reloading.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);

                        // The footer title is rendered as HTML, not plain text.
                        footerText.setText(Html.fromHtml(response.body.buttonInfo.title));

                        // loadMoreEnd stops further load-more calls. loadMoreComplete lets the
                        // next scroll to the end call onLoadMore again.
                        if (!response.body.hasNextPage) {
                            // 没有下一页啦
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<VisitBeans> response, Throwable throwable) {
                        // On error the spinner stops. The list and footer stay as they were, and a
                        // failed load more steps the page back so it can be retried.
                        refreshLayout.stopRefreshing();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // Example: a page 3 request fails, the page goes back to 2, and the next
                        // load more asks for 3 again. A failed page 1 keeps page at 1.
                        if (pageRequest.page > 1) {
                            pageRequest.page -= 1;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });


    }

    public final void setupLoadMore() {
        // Fires when the list is scrolled to its end. It raises the page first, and onCodeError
        // undoes that on failure.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageRequest.page += 1;
                VisitMyRecordActivity.this.fetchRecords();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load more is not triggered when the loaded rows don't fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void initViews() {
        topBar = findViewById(R.id.topBar);
        searchView = findViewById(R.id.customerSearchView);
        filterButton = findViewById(R.id.customerFilterText);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.ak_emptyview);
        backButton = findViewById(R.id.titleBackText);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Both buttons go through onClick, which tells them apart by view id.
        filterButton.setOnClickListener(this::onClick);
        backButton.setOnClickListener(this::onClick);

        topBar.addLeftBackPressImage();
        topBar.setTitle("我的拜访记录");

        // Tapping the search field only opens the search page. No search is run on this list.
        searchView.setClickChangeListener(new OnEditClickListener() {
            @Override
            public void onEditClick(String str) {
                ARouter.getInstance().build("/visit/searchList").navigation();
            }
        });
    }


    public final void refreshData() {
        pageRequest.page = 1;
        // Load more stays off until fetchRecords answers, so a scroll during the reload can't add
        // 1 to the page that was just reset.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        fetchRecords();
    }


}
