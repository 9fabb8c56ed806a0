/*
 * Lists the chain stores linked to the store whose id arrives in the launching intent, and opens a
 * store's detail screen on tap. initView2 injects storeId through ARouter before initViews.
 * initViews sets up the views and adapter and fires the first loadStores request. Pull-to-refresh
 * runs loadStores again. Each success replaces the whole list rather than appending, puts the
 * store count in the title and shows the empty view when there are no stores.
 */
package com.zenvovel.bd.ui.customer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.CustomerListAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.customer.CustomerListBean;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import api.ApiService;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

@Route(path = "/customer/chainStoreList")
public class ChainStoreListActivity extends BaseActivity {


    public AkTopBar topBar;
    public RecyclerView recyclerView;
    public AkSwipeRefreshLayout refreshLayout;
    public EmptyView emptyView;

    /**
     * Filled by ARouter injection from the "storeId" long extra; it stays 0 when the extra is
     * absent, because the field's default is passed as the fallback.
     */
    @Autowired
    public long storeId; // Intent 传入的门店 id

    public CustomerListAdapter adapter;

    public PageRequestBean pageRequest = new PageRequestBean();

    @Override
    public int getLayoutId() {
        return R.layout.activity_chain_store_list;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Must come before initViews, because initViews calls loadStores, which sends storeId.
        ARouter.getInstance().inject(this);
        initViews();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageRequest.page = 1;
                loadStores();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public final void loadStores() {
        // The id is sent as a decimal string, so 1024 becomes "1024"; the whole list comes back in
        // one response.
        RetrofitManager.getInstance().create(ApiService.class).listChainStores(storeId + "")
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<List<CustomerListBean>>() {
                    @Override
                    public void onCodeError(AKResponseModel<List<CustomerListBean>> result, Throwable e) {
                        // Stops the refresh spinner on error as well, so a failed pull-to-refresh
                        // does not keep spinning; the list already shown is kept.
                        refreshLayout.stopRefreshing();
                    }

                    @Override
                    public void onSuccees(AKResponseModel<List<CustomerListBean>> result) {
                        refreshLayout.stopRefreshing();
                        // Clearing before adding replaces the previous list, so a refresh does not
                        // duplicate entries.
                        adapter.getData().clear();
                        adapter.addData(result.body);
                        // The title carries the count, so three stores give "连锁门店3家".
                        topBar.setTitle("连锁门店" + result.body.size() + "家");
                        emptyView.setVisibility(result.body.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }

    public final void initViews() {
        topBar = findViewById(R.id.topbar);
        recyclerView = findViewById(R.id.view_recyclerView);
        refreshLayout = findViewById(R.id.view_refreshLayout);
        emptyView = findViewById(R.id.empty_view);

        topBar.addLeftBackPressImage();
        // Placeholder title with a zero count, shown until the first response arrives.
        topBar.setTitle("连锁门店0家");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomerListAdapter();
        recyclerView.setAdapter(adapter);
        loadStores();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CustomerListBean item = (CustomerListBean) adapter.getData().get(position);
                // Opens the detail screen by route, passing the store's id as the int extra "id".
                ARouter.getInstance().build("/customer/detailInfo").withInt("id", item.id).navigation();
            }
        });
    }
}
