/*
 * Lists one customer's visit records with pull-to-refresh, paged load-more and a filter dialog. A
 * single request bean carries the customer, shop name, filter fields and page number. initView2,
 * the refresh listener, the filter confirm and the load-more listener all change that bean and
 * then call loadCustomerVisits. Its response either replaces the list (page 1) or appends to it,
 * and updates the header text and the empty view. Tapping a row opens that visit's detail. Tapping
 * the header either closes this screen or opens the customer's detail, depending on isFinish.
 */
package com.zenvovel.bd.ui.visit;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiService;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.visit.VisitCustomerListAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.CustomerVisitBean;
import com.zenvovel.bd.bean.response.VisitCustomerListBean;
import com.zenvovel.bd.ui.dialog.visit.VisitRecordDialog;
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
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

@Route(path = "/visit/customerRecord")
public class CustomerVisitRecordActivity extends BaseActivity {

    public TextView shopNameText, visitResultText, filterButton;
    public RecyclerView recyclerView;
    public RelativeLayout headerLayout;
    public AkSwipeRefreshLayout refreshLayout;
    public AkTopBar topBar;
    public EmptyView emptyView;

    public VisitCustomerListAdapter adapter;

    /**
     * Shared mutable query state: the filter fields and pageRequest.page persist across requests,
     * so a refresh keeps the current filter and only resets the page.
     */
    public CustomerVisitBean visitRequest = new CustomerVisitBean();
    /**
     * Created lazily on the first filter tap and reused afterwards, so the dialog keeps its own
     * state between openings.
     */
    public VisitRecordDialog filterDialog;

    @Autowired
    public int customerId;

    @Autowired
    public String shopName;

    /**
     * When true, a tap on the header finishes this screen instead of opening the customer detail.
     */
    @Autowired
    public boolean isFinish;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_visit_record;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initViews();
        topBar.addLeftBackPressImage();
        topBar.setTitle("客户拜访记录");
        // The spinner is shown by hand for the first load; onSuccees and onCodeError both stop it.
        refreshLayout.setRefreshing(true);
        refreshLayout.setDistanceToTriggerSync(40);//下拉偏移量
        adapter = new VisitCustomerListAdapter();

        // The header is inflated without a parent and added to the adapter, so its views come from
        // headerView and not from findViewById on the activity.
        View headerView = View.inflate(activityContext, R.layout.layout_header_customer_visit_record, null);
        headerLayout = headerView.findViewById(R.id.header_layout);
        visitResultText = headerView.findViewById(R.id.visit_result_text);
        shopNameText = headerView.findViewById(R.id.shop_name_text);

        headerLayout.setOnClickListener(this);
        adapter.addHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        // The load-more listener is installed before the first request, so the response can enable
        // load-more through the same module.
        initLoadMore();
        loadCustomerVisits();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter's own getItem is used, so the header does not shift the position
                // used here.
                VisitCustomerListBean.CustomerListBeans item = (VisitCustomerListBean.CustomerListBeans)adapter.getItem(position);
                ARouter.getInstance().build("/visit/detail")
                        .withInt("visitId", item.id)
                        .withBoolean("isFinish", true)
                        .navigation();
            }
        });
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.shop_visit_recycler);
        refreshLayout = findViewById(R.id.refresh_layout);
        topBar = findViewById(R.id.top_bar);
        emptyView = findViewById(R.id.empty_view);
        filterButton = findViewById(R.id.filter_button);
        filterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_layout:
                // Suggests this screen was opened from the customer detail; finishing here returns
                // to it instead of stacking another copy.
                if (isFinish) {
                    finish();
                } else {
                    ARouter.getInstance().build("/customer/detailInfo")
                            .withInt("id", customerId)
                            .withBoolean("isFinish", true)
                            .navigation();
                }
                break;

            case R.id.filter_button:
                if (filterDialog == null) {
                    filterDialog = new VisitRecordDialog(this);
                }
                filterDialog.show();
                // The listener is set again on every tap, each time replacing the previous one
                // with the same body.
                filterDialog.setListener(new VisitRecordDialog.VisitRecordListener() {
                    @Override
                    public void onRecordConfirm(CustomerVisitBean bean) {
                        // Only the three filter fields are copied; customerId and shopName on
                        // visitRequest stay as injected.
                        visitRequest.visitUserName = bean.visitUserName;
                        visitRequest.visitDateStart = bean.visitDateStart;
                        visitRequest.visitDateEnd = bean.visitDateEnd;
                        reloadFirstPage();
                    }
                });
                break;
        }
    }

    public final void loadCustomerVisits() {
        // customerId and shopName are written on every call, so the bean always sends the routed
        // customer whatever the filter dialog returned.
        visitRequest.customerId = customerId;
        visitRequest.shopName = shopName;
        AKRequestModel requestModel = new AKRequestModel(visitRequest);

        RetrofitManager.getInstance().create(ApiService.class).listCustomerVisits(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread()).subscribe(new BaseObserver<VisitCustomerListBean>() {
            @Override
            public void onSuccees(AKResponseModel<VisitCustomerListBean> response) {
                refreshLayout.stopRefreshing();
                // visitResult is rendered as HTML, so markup from the server shows as formatting.
                visitResultText.setText(Html.fromHtml(response.body.visitResult));
                emptyView.setVisibility(View.GONE);
                shopNameText.setText("" + response.body.shopName);

                // Page 1 replaces the list and decides the empty view. Later pages only append, so
                // the empty view keeps the state set at page 1.
                if (visitRequest.pageRequest.page == 1) {
                    adapter.setList(response.body.customerList);
                    emptyView.setVisibility(response.body.customerList.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    adapter.addData(response.body.customerList);
                }
                adapter.notifyDataSetChanged();

                // Load-more is turned back on here because reloadFirstPage turns it off while the
                // first page is being fetched.
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                // loadMoreEnd stops further automatic loads. loadMoreComplete lets the next scroll
                // to the bottom fire onLoadMore again.
                if (!response.body.hasNextPage) {
                    adapter.getLoadMoreModule().loadMoreEnd();//没有下一页
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();//还有下一页
                }
            }

            @Override
            public void onCodeError(AKResponseModel<VisitCustomerListBean> response, Throwable e) {
                // On error the spinner stops and a failed later page is rolled back so a retry
                // requests the same page again.
                refreshLayout.stopRefreshing();
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                // A page-1 failure keeps page at 1 and shows no load-more failure; only the
                // spinner is stopped.
                if (visitRequest.pageRequest.page > 1) {
                    visitRequest.pageRequest.page--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    /**
     * 上拉加载更多
     */
    public final void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, for example 2 becomes 3. If the request
                // fails, onCodeError sets it back to 2.
                visitRequest.pageRequest.page++;
                loadCustomerVisits();
            }
        });
        // Automatic load-more fires when the list reaches its end, but not while the first page
        // does not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void reloadFirstPage() {
        // Load-more is disabled during the reload so a bottom-scroll on the old list cannot
        // request page 2 before page 1 returns; onSuccees and onCodeError both turn it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        visitRequest.pageRequest.page = 1;
        loadCustomerVisits();
    }
}
