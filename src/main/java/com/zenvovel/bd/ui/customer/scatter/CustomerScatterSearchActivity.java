/*
 * Lets the user type a keyword, queries matching scattered customers page by page, and returns the
 * tapped customer to the caller as JSON. Text changes reset pageRequest to page 1 and call
 * loadData, while the adapter's load-more listener increments the page and calls loadData. Both
 * paths share keyword and pageRequest, and each response is checked against the keyword and page
 * it was sent with. initViews must run before any load, since the response callbacks use the
 * adapter and views it binds.
 */
package com.zenvovel.bd.ui.customer.scatter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.CustomerSearchAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.request.SearchCustomerBean;
import com.zenvovel.bd.bean.response.CustomerScatterBean;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.view.CustomSearchView;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;

import api.ApiService;

import app.util.JsonUtils;
import app.util.ViewUtils;

import log.LogUtils;

import listener.OnSearchEditListener;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 零散客户模糊查询
 */
@Route(path = "/customer/scatterSearch")
public class CustomerScatterSearchActivity extends BaseActivity {

    public ImageView backButton;
    public CustomSearchView searchView;
    public TextView cancelText, resultCountView;
    public RecyclerView recyclerView;
    public EmptyView emptyView;

    public CustomerSearchAdapter adapter;
    /**
     * Backing list passed to the adapter at construction and again through setList; page 1
     * responses clear it and later pages append to it.
     */
    public List<CustomerSearchListBean> customerList = new ArrayList<>();

    public String keyword = "";
    /**
     * Paging state shared by text changes, load-more and loadData; page 1 marks a fresh search.
     */
    public PageRequestBean pageRequest = new PageRequestBean();

    /**
     * Filled from the intent extra of the same name during initView2, and used only to replace the
     * search box hint.
     */
    @Autowired
    public String searchDesc;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_scatter_search;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Injection has to come before initViews, which reads searchDesc to set the hint.
        ARouter.getInstance().inject(this);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the cancel text both close the screen without setting a result.
        if (v.getId() == R.id.activity_bar_back || v.getId() == R.id.item_search_tv) {
            finish();
        }
    }

    public final void loadData() {
        SearchCustomerBean body = new SearchCustomerBean();
        body.condition = keyword;
        body.pageRequest = pageRequest;
        // Keyword and page are captured when the request is sent. For example, typing "ab" then
        // "abc" sends two requests, and if the "ab" response arrives after keyword has become
        // "abc", it is discarded.
        final String requestKeyword = keyword;
        final int requestPage = pageRequest.page;
        AKRequestModel<SearchCustomerBean> requestModel = new AKRequestModel<>(body);
        RetrofitManager.getInstance().create(ApiService.class)
                .searchScatterCustomers(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))

                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<CustomerScatterBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<CustomerScatterBean> t) {
                        // A response for a keyword or page that is no longer current is ignored.
                        if (!requestKeyword.equals(keyword) || requestPage != pageRequest.page) {
                            return;
                        }
                        // A first page starts a fresh list; later pages append to what is already
                        // held.
                        if (pageRequest.page == 1) {
                            customerList.clear();
                        }
                        // A null list is treated as no results: held data is cleared and the empty
                        // view replaces the list. Load-more state is not updated on this path.
                        if (t.body.list == null) {
                            customerList.clear();
                            adapter.getData().clear();
                            recyclerView.setVisibility(View.GONE);
                            resultCountView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            if (t.body.list.size() == 0) {

                                emptyView.setVisibility(View.VISIBLE);
                                resultCountView.setVisibility(View.GONE);
                                customerList.clear();
                                adapter.getData().clear();
                            } else {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                resultCountView.setVisibility(View.VISIBLE);
                                resultCountView.setText("共" + t.body.total + "条结果");
                                for (int i = 0; i < t.body.list.size(); i++) {
                                    //设置展示类型
                                    t.body.list.get(i).itemType = 3;
                                }
                                // Accumulates pages; with 20 items already shown and 20 more
                                // arriving, customerList holds 40.
                                customerList.addAll(t.body.list);
                                adapter.setKeyword(keyword);
                                // Both branches pass the whole accumulated list, so each later
                                // page redisplays every page loaded so far.
                                if (pageRequest.page == 1) {
                                    adapter.setList(customerList);
                                } else {
                                    adapter.setList(customerList);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            // An empty current keyword hides the list, empty view and count even
                            // though a response was processed.
                            if (keyword.length() == 0) {
                                adapter.getData().clear();
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                resultCountView.setVisibility(View.GONE);
                            }

                            // loadMoreComplete lets scrolling request another page, while
                            // loadMoreEnd stops further automatic loads.
                            if (t.body.hasNextPage) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<CustomerScatterBean> t, Throwable e) {
                        if (!requestKeyword.equals(keyword) || requestPage != pageRequest.page) {
                            return;
                        }
                        // A failed later page rolls the counter back so the next scroll retries
                        // it: page 3 failing sets page to 2, and the next load-more raises it to 3
                        // again. A failed first page leaves the screen unchanged.
                        if (requestPage > 1) {
                            pageRequest.page = requestPage - 1;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }


    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so loadData sends the next page number;
                // onCodeError undoes this on failure.
                pageRequest.page += 1;
                loadData();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire when the first page doesn't fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * 加载控件和设置数据
     */
    public final void initViews() {
        backButton = findViewById(R.id.activity_bar_back);
        searchView = findViewById(R.id.ind_customer_list_search);
        cancelText = findViewById(R.id.item_search_tv);
        resultCountView = findViewById(R.id.item_search_count_tv);
        recyclerView = findViewById(R.id.item_search_recycle_rv);
        emptyView = findViewById(R.id.customer_list_empty_view);

        cancelText.setOnClickListener(this);
        backButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new CustomerSearchAdapter(customerList);
        recyclerView.setAdapter(adapter);

        // Without a searchDesc, the layout's own hint stays.
        if (!TextUtils.isEmpty(searchDesc)) {
            searchView.getEdtInput().setHint(searchDesc);
        }

        setupLoadMore();
        //搜索
        searchView.setOnEditClickListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String key) {


                keyword = key;
                // Every text change restarts from the first page, so a new keyword never continues
                // an old keyword's paging.
                pageRequest.page = 1;
                LogUtils.debug(keyword);

                // Empty input clears displayed results and hides all result views without sending
                // a request.
                if (keyword.length() == 0) {
                    adapter.getData().clear();

                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    resultCountView.setVisibility(View.GONE);
                } else {
                    loadData();
                }

            }
        });

        //重新搜索
        emptyView.setOnResetSearchListener(new EmptyView.OnResetSearchListener() {
            @Override
            public void onReset() {
                // Clears the search text and reopens the keyboard so the user can type a new
                // keyword.
                searchView.setTextString("");
                ViewUtils.showSoftInput(CustomerScatterSearchActivity.this, searchView.getEdtInput());
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position indexes the adapter's data, so the item is cast to the list bean
                // type the adapter holds.
                CustomerSearchListBean searchListBean = (CustomerSearchListBean) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("shopInfo", JsonUtils.toJson(searchListBean));
                // The caller receives result code 999 with the customer serialized to JSON under
                // "shopInfo".
                setResult(999, intent);
                finish();
            }
        });

        // Focus and the keyboard are forced so the user can type as soon as the screen opens.
        searchView.getEdtInput().setFocusableInTouchMode(true);
        searchView.getEdtInput().setFocusable(true);
        searchView.getEdtInput().requestFocus();
        ViewUtils.showSoftInput(this, searchView.getEdtInput());
    }

}
