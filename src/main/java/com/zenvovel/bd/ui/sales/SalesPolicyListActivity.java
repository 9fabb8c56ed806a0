/*
 * Shows the paged sales policies for one diamond id, under a title taken from the route. initView2
 * injects id and title first, because initViews puts title in the top bar and loadData sends
 * diamondId. It then wires load-more and fetches page 1. loadData shares pageRequest with the
 * load-more and refresh listeners. Refresh sets page 1 so the list is replaced, load-more
 * increments the page so results are appended, and a failed later page is stepped back. An empty
 * view is shown when the server reports a total of zero.
 */
package com.zenvovel.bd.ui.sales;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiService;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.home.SalesListAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.request.SalesDataBean;
import com.zenvovel.bd.bean.response.SalesPolicyBean;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

@Route(path = "/sales/policyList")
public class SalesPolicyListActivity extends BaseActivity {
    public AkTopBar topBar;
    /**
     * Filled from the intent extra "id". If the extra is missing, the field keeps its int default
     * of 0 and that value is sent as the diamond id.
     */
    @Autowired(name = "id")
    public int diamondId;
    @Autowired
    public String title;
    /**
     * The page state is shared by loadData, the refresh listener and the load-more listener.
     */
    public PageRequestBean pageRequest = new PageRequestBean();
    public RecyclerView recyclerView;
    public AkSwipeRefreshLayout refreshLayout;
    public SalesListAdapter listAdapter = new SalesListAdapter();
    public EmptyView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_list_policy;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initViews();
        initLoadMore();
        loadData();
        // The refresh listener is set after the first request is sent. It restarts paging at page
        // 1 so the success handler replaces the list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageRequest.page = 1;
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public final void loadData() {
        SalesDataBean dataBean = new SalesDataBean();
        dataBean.pageRequest = pageRequest;
        // Every page request carries the same diamondId injected at start, so all pages belong to
        // one diamond.
        dataBean.diamondId = diamondId;
        AKRequestModel<SalesDataBean> requestModel = new AKRequestModel<>(dataBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .getSingleSalePolicy(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<SalesPolicyBean.SalePolicyPageResultBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<SalesPolicyBean.SalePolicyPageResultBean> responseModel, Throwable exception) {
                        refreshLayout.stopRefreshing();
                        // A failed later page is stepped back so load-more retries it. For
                        // example, page 4 failing leaves page 3, and the next load-more asks for 4
                        // again. A failed page 1 keeps the rows already shown.
                        if (pageRequest.page > 1) {
                            pageRequest.page--;
                            listAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccees(AKResponseModel<SalesPolicyBean.SalePolicyPageResultBean> responseModel) {
                        refreshLayout.stopRefreshing();
                        // Page 1 replaces the rows. Higher pages are appended to them.
                        if (pageRequest.page == 1) {
                            listAdapter.getData().clear();
                        }
                        // The empty view follows the server's total count rather than the size of
                        // this page. A total of 0 shows it, and any other total hides it.
                        emptyView.setVisibility(responseModel.body.total == 0 ? View.VISIBLE : View.GONE);
                        listAdapter.addData(responseModel.body.list);
                        listAdapter.notifyDataSetChanged();

                        // hasNextPage keeps load-more armed. Otherwise the list is marked ended
                        // until a refresh.
                        if (responseModel.body.hasNextPage) {
                            listAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            listAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                });
    }

    public final void initLoadMore() {
        listAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before loadData reads pageRequest, so the request asks
                // for the next page.
                pageRequest.page++;
                loadData();
            }
        });
        listAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire while the rows are too few to fill the screen.
        listAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void initViews() {
        topBar = findViewById(R.id.top_bar);
        recyclerView = findViewById(R.id.rv_policy_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.empty_view);

        topBar.addLeftBackPressImage();
        topBar.setTitle(title);

        refreshLayout.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
    }
}
