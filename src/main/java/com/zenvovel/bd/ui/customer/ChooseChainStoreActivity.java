/*
 * Lists the chain stores for the store given by storeId and opens the visit-record screen for a
 * tapped store, without returning a result. Setup first injects storeId, then binds the views and
 * adapter, then loads the list. Pull-to-refresh reloads the whole list. Each successful load
 * replaces the adapter's data and puts the item count in the title; there is no paging.
 */
package com.zenvovel.bd.ui.customer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.ChainStoreVisitAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.customer.CustomerListBean;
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

@Route(path = "/customer/chooseChainStore")
public class ChooseChainStoreActivity extends BaseActivity {

    public AkTopBar topBar;
    public RecyclerView recyclerView;
    public EmptyView emptyView;
    public AkSwipeRefreshLayout refreshLayout;
    public ChainStoreVisitAdapter adapter;

    /**
     * Set by router injection from the "storeId" extra; if that extra is missing it keeps the
     * field default of 0.
     */
    @Autowired
    public long storeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_chain_store;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Must come before loadStores, because the request is built from storeId.
        ARouter.getInstance().inject(this);

        // Must come before loadStores, because its callbacks use refreshLayout, the adapter and
        // topBar.
        initViews();

        loadStores();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStores();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    public final void loadStores() {
        ApiService apiService = RetrofitManager.getInstance().create(ApiService.class);
        // storeId is sent as a decimal string, e.g. 42 becomes "42".
        apiService.listChainStoreVisits(storeId + "").compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<List<CustomerListBean>>() {
                    @Override
                    public void onSuccees(AKResponseModel<List<CustomerListBean>> listAKResponseModel) {
                        refreshLayout.stopRefreshing();
                        // Clearing before adding replaces the old list, e.g. a refresh returning 5
                        // items after 3 shows 5 rows and the title "(5)".
                        adapter.getData().clear();
                        adapter.addData(listAKResponseModel.body);
                        topBar.setTitle("选择连锁门店(" + listAKResponseModel.body.size() + ")");
                        emptyView.setVisibility(listAKResponseModel.body.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onCodeError(AKResponseModel<List<CustomerListBean>> listAKResponseModel, Throwable e) {
                        // On failure the previous rows and title stay unchanged; only the refresh
                        // spinner is stopped.
                        refreshLayout.stopRefreshing();
                    }
                });

    }

    public final void initViews() {
        topBar = findViewById(R.id.top_bar);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);

        topBar.addLeftBackPressImage();
        // Placeholder count, shown until the first successful load sets the real one.
        topBar.setTitle("选择连锁门店(0)");

        adapter = new ChainStoreVisitAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CustomerListBean bean = (CustomerListBean) adapter.getData().get(position);
                // Opens the visit record for the tapped store with its id and shop name and
                // isFinish set to false; this screen is not finished and stays open behind it.
                ARouter.getInstance().build("/visit/customerRecord")
                        .withInt("customerId", bean.id)
                        .withString("customerShopName", bean.shopName)
                        .withBoolean("isFinish", false)
                        .navigation();
            }
        });
    }
}
