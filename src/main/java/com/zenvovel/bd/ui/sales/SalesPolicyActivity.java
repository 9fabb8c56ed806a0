/*
 * Shows the sales policy screen: a grid of cards in a list header, and a paged policy list below
 * it, both filled from one request. requestPolicies sends the shared pageRequest. On success it
 * replaces the cards and either replaces the list (page 1) or appends to it. The load-more
 * listener increments the page and the swipe refresh sets it to 1 before calling requestPolicies.
 * initViews has to run before requestPolicies, because the response callbacks use refreshLayout,
 * which initViews assigns. The search icon opens the search route.
 */
package com.zenvovel.bd.ui.sales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiService;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.home.SalesCardAdapter;
import com.zenvovel.bd.adapter.home.SalesListAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.request.SalesDataBean;
import com.zenvovel.bd.bean.response.SalesPolicyBean;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

@Route(path = "/sales/policy")
public class SalesPolicyActivity extends BaseActivity {
    public AkTopBar topBar;
    /**
     * The one paging state for the screen: refresh sets its page to 1, load-more increments it,
     * and a failed later page steps it back.
     */
    public PageRequestBean pageRequest = new PageRequestBean();
    public ImageView searchButton;
    public RecyclerView recyclerView;
    public AkSwipeRefreshLayout refreshLayout;
    public SalesCardAdapter cardAdapter = new SalesCardAdapter();
    public SalesListAdapter listAdapter = new SalesListAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_policy;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initViews();
        initLoadMore();
        requestPolicies();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search) {
            ARouter.getInstance().build("/sales/searchPolicy").navigation();
        }
    }

    public final void requestPolicies() {
        SalesDataBean dataBean = new SalesDataBean();
        // The request carries this shared object, so the page it sends is whatever
        // pageRequest.page holds when the model is turned into JSON below.
        dataBean.pageRequest = pageRequest;
        AKRequestModel<SalesDataBean> requestModel = new AKRequestModel<>(dataBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .getSalePolicyDiamond(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<SalesPolicyBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<SalesPolicyBean> responseModel, Throwable exception) {
                        // On error the spinner stops, both adapters keep their current data, and
                        // a failed load-more page is reverted so it can be retried.
                        refreshLayout.stopRefreshing();
                        // For example, if page 3 fails, page goes back to 2, so the next load-more
                        // asks for 3 again. A failure on page 1 has nothing to revert and leaves
                        // the list as it was.
                        if (pageRequest.page > 1) {
                            pageRequest.page--;
                            listAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccees(AKResponseModel<SalesPolicyBean> responseModel) {
                        refreshLayout.stopRefreshing();
                        // Every response carries the card data, so the cards are fully replaced on
                        // each success, including load-more pages, rather than accumulated.
                        cardAdapter.getData().clear();
                        cardAdapter.addData(responseModel.body.diamondVoList);
                        cardAdapter.notifyDataSetChanged();

                        // Page 1 means a first load or a refresh, so old rows are dropped. Any
                        // later page is appended after the rows already shown.
                        if (pageRequest.page == 1) {
                            listAdapter.getData().clear();
                        }
                        listAdapter.addData(responseModel.body.salePolicyPageResult.list);
                        listAdapter.notifyDataSetChanged();

                        // loadMoreComplete leaves load-more armed for the next page. loadMoreEnd
                        // stops further load-more calls until a refresh resets paging.
                        if (responseModel.body.salePolicyPageResult.hasNextPage) {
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
                // The page is advanced before the request is built, so requestPolicies sends the
                // next page. For example, 1 becomes 2.
                pageRequest.page++;
                requestPolicies();
            }
        });
        listAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, load-more is not triggered when the rows do not fill the screen, so a
        // short first page does not start a second request by itself.
        listAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void initViews() {
        topBar = findViewById(R.id.top_bar);
        searchButton = findViewById(R.id.iv_search);
        recyclerView = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.refresh_layout);

        // The click goes through onClick, which navigates only when the id is iv_search.
        searchButton.setOnClickListener(this::onClick);
        topBar.addLeftBackPressImage();
        topBar.setTitle("销售政策");

        refreshLayout.attachToRecyclerView(recyclerView);

        // The header is inflated without a parent and added to the list adapter, so the card grid
        // scrolls with the policy list. It lays the cards out 5 per row.
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_sales_header, null);
        listAdapter.addHeaderView(mView);
        RecyclerView cardRecyclerView = mView.findViewById(R.id.rv_card);
        cardRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        cardRecyclerView.setAdapter(cardAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page 1 makes the success handler clear the list rather than append to
                // it.
                pageRequest.page = 1;
                requestPolicies();
            }
        });
    }
}
