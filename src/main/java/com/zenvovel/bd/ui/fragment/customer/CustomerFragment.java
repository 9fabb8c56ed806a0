/*
 * Shows a paged customer list with a statistics header, a dismissible tip and a filter/search bar
 * that exists twice, once inside the list header and once pinned above the list, with the two
 * copies swapping visibility as the list scrolls. initView finds the views, sets up the list and
 * load-more handling, then issues the first request. Every later load goes through
 * loadCustomerList, which posts filterBean and then replaces or appends rows depending on the page
 * number. filterBean.pageRequest and the pageRequest field point at one shared object. Swipe
 * refresh, load-more, the filter dialog and the empty-view reset all steer paging by changing its
 * page before calling loadCustomerList.
 */
package com.zenvovel.bd.ui.fragment.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.CustomerListAdapter;
import com.zenvovel.bd.bean.other.customer.CustomerBean;
import com.zenvovel.bd.bean.other.customer.CustomerListBean;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.request.RequestCustomerFilterBean;
import com.zenvovel.bd.ui.dialog.customer.CustomerFilterDialog;
import com.zenvovel.bd.ui.fragment.customer.view.SuspensionLayout;
import com.zenvovel.bd.ui.fragment.customer.view.TopStatisticDataView;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hs.suite.app.HsFragment;

import api.ApiService;
import listener.OnEditClickListener;
import com.alibaba.android.arouter.launcher.ARouter;
import user.UserStore;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class CustomerFragment extends HsFragment implements View.OnClickListener, OnItemClickListener, OnEditClickListener {

    public AkTopBar topBar;
    public TextView addCustomerView;
    public ImageView closeTipView;
    public RecyclerView recyclerView;
    public CustomerListAdapter listAdapter;
    public TopStatisticDataView topStatisticView;
    public AkSwipeRefreshLayout refreshLayout;
    public LinearLayout tipLayout;
    public SuspensionLayout topSuspensionLayout;
    public SuspensionLayout bottomSuspensionLayout;

    /**
     * Current filter sent with every list request. The filter dialog and the empty-view reset
     * replace it with a new bean, after which pageRequest has to be attached again.
     */
    public RequestCustomerFilterBean filterBean = new RequestCustomerFilterBean();
    /**
     * Paging state shared with filterBean.pageRequest, so a page change made through either
     * reference is seen by both.
     */
    public PageRequestBean pageRequest = new PageRequestBean();

    public CustomerFilterDialog filterDialog;
    public EmptyView emptyView;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_customer;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        initView(view);
    }

    public final void loadCustomerList() {
        AKRequestModel<RequestCustomerFilterBean> requestModel = new AKRequestModel<>(filterBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .listCustomers(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<CustomerBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<CustomerBean> response) {
                        refreshLayout.stopRefreshing();
                        emptyView.setVisibility(View.GONE);
                        // Page 1 means a fresh query (initial load, refresh, filter or reset), so
                        // rows are replaced and the empty view shows only when no customers came
                        // back. Later pages append.
                        if (filterBean.pageRequest.page == 1) {
                            listAdapter.setList(response.body.customerList);
                            emptyView.setVisibility(response.body.customerList.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            listAdapter.addData(response.body.customerList);
                        }

                        //设置顶部统计数据
                        topStatisticView.setData(response.body.topStatisticData);

                        listAdapter.notifyDataSetChanged();
                        // hasNextPage decides whether the load-more footer stays ready for another
                        // page or shows the end state.
                        if (response.body.hasNextPage) {
                            listAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            listAdapter.getLoadMoreModule().loadMoreEnd();
                        }

                    }


                    @Override
                    public void onCodeError(AKResponseModel<CustomerBean> failResponse, Throwable error) {
                        refreshLayout.stopRefreshing();
                        // Rolls the page back after a failed load-more so the next trigger asks
                        // for the same page again. For example, a failure on page 3 sets it to 2,
                        // and the next onLoadMore raises it back to 3. Page 1 is left alone.
                        if (filterBean.pageRequest.page > 1) {
                            filterBean.pageRequest.page--;
                        }
                        listAdapter.getLoadMoreModule().loadMoreFail();

                    }
                });
    }

    /**
     * Estimates how far the list has scrolled by treating every row as the height of the first
     * visible one: its position times that height, minus its top. For example, position 2 with
     * height 100 and top -30 gives 230. While the header (position 0) is first visible, the result
     * is simply how far the header has moved up.
     */
    public int getScrollDistance() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(firstVisiblePosition);
        int itemHeight = firstVisibleChildView.getHeight();
        return (firstVisiblePosition) * itemHeight - firstVisibleChildView.getTop();
    }


    /**
     * The adapter gets an inflated header holding the statistics grid, the tip and the in-list
     * copy of the filter bar. Both filter bars report to this fragment through onEditClick.
     */
    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new CustomerListAdapter();

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_customer_head_layout, null);
        topStatisticView = header.findViewById(R.id.statistic_view);
        closeTipView = header.findViewById(R.id.iv_close);
        tipLayout = header.findViewById(R.id.layout_tip);
        bottomSuspensionLayout = header.findViewById(R.id.suspension_layout);

        listAdapter.addHeaderView(header);
        recyclerView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(this::onItemClick);
        listAdapter.setAnimationEnable(true);
        closeTipView.setOnClickListener(this);
        topSuspensionLayout.setEditClickChangeListener(this);
        bottomSuspensionLayout.setEditClickChangeListener(this);
        // UserStore decides whether the tip starts shown. Closing it in onClick hides it and calls
        // UserStore.hideBanner.
        tipLayout.setVisibility(UserStore.isShowBanner() ? View.VISIBLE : View.GONE);

        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the scroll distance reaches the top bar plus tip height, the pinned bar
                // replaces the header copy. Only one of the two bars is visible at a time.
                if (topBar.getHeight() + tipLayout.getHeight() <= getScrollDistance()) {
                    topSuspensionLayout.setVisibility(View.VISIBLE);
                    bottomSuspensionLayout.setVisibility(View.GONE);
                } else {
                    topSuspensionLayout.setVisibility(View.GONE);
                    bottomSuspensionLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        emptyView.setOnResetSearchListener(new EmptyView.OnResetSearchListener() {
            @Override
            public void onReset() {
                // Resetting the search from the empty view clears the filter and reloads from
                // page 1.
                filterBean = new RequestCustomerFilterBean();
                // The fresh bean is not the shared paging object, so the page is reset on
                // pageRequest and pageRequest is attached before reloading.
                pageRequest.page = 1;
                filterBean.pageRequest = pageRequest;
                loadCustomerList();
            }
        });
    }


    /**
     * Load-more fires automatically near the end of the list, but not when the first page does not
     * fill the screen. Each trigger advances the page by one and loads it.
     */
    public final void initLoadMore() {
        listAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                filterBean.pageRequest.page++;
                loadCustomerList();
            }

        });

        listAdapter.getLoadMoreModule().setAutoLoadMore(true);
        listAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * topSuspensionLayout and emptyView are looked up before initRecyclerView because it attaches
     * listeners to both. The shared pageRequest is attached before the first load.
     */
    public final void initView(View view) {
        topBar = view.findViewById(R.id.top_bar);
        topBar.setTitle("我的客户");
        addCustomerView = view.findViewById(R.id.tv_add);
        recyclerView = view.findViewById(R.id.rv_customer);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        topSuspensionLayout = view.findViewById(R.id.top_suspension_layout);
        emptyView = view.findViewById(R.id.empty_view);

        addCustomerView.setOnClickListener(this);
        initRecyclerView();
        initLoadMore();
        filterBean.pageRequest = pageRequest;
        loadCustomerList();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });

    }

    /**
     * Used by swipe refresh. It keeps the current filter and restarts at page 1, so the success
     * path replaces the list.
     */
    public void reloadFirstPage() {
        filterBean.pageRequest.page = 1;
        loadCustomerList();
    }

    /**
     * Called by either filter bar. The dialog is created once and reused, and its listener is set
     * again on each open. A chosen filter replaces filterBean, resets paging to 1 and reloads.
     */
    @Override
    public void onEditClick(String string) {
        if (filterDialog == null) {
            filterDialog = new CustomerFilterDialog(getContext());
        }

        filterDialog.show();
        filterDialog.setFilterListener(new CustomerFilterDialog.FilterListener() {
            @Override
            public void onFilter(RequestCustomerFilterBean filterBeanNew) {
                filterBean = filterBeanNew;
                pageRequest.page = 1;
                filterBean.pageRequest = pageRequest;
                loadCustomerList();
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Rows are CustomerListBean objects. Only a click whose view id is layout opens the detail
        // route, passing the customer id.
        CustomerListBean item = (CustomerListBean) adapter.getData().get(position);

        if (view.getId() == R.id.layout) {
            //客户详情
            ARouter.getInstance().build("/customer/detailInfo")
                    .withInt("id", item.id)
                    .navigation();
        }
    }

    @Override
    public void onClick(View v) {
        // Add opens the add-customer route. Closing the tip hides it and reports the dismissal to
        // UserStore.
        switch (v.getId()) {
            case R.id.tv_add:
                ARouter.getInstance().build("/home/addCustomer").navigation();
                break;
            case R.id.iv_close:
                tipLayout.setVisibility(View.GONE);
                UserStore.hideBanner();
                break;
        }

    }
}
