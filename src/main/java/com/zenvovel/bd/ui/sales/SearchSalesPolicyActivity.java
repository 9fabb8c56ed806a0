/*
 * Searches sales policies by keyword and shows paged results. keyWord and pageRequest are shared
 * state. Typing sets keyWord and page 1, then either clears the results (empty text) or searches.
 * The search button restarts at page 1, and load-more advances the page. search refuses an empty
 * keyword with a toast and records the keyword and page it sent, so a response that arrives after
 * either has changed is dropped. Nothing is fetched when the screen opens, only after typing or a
 * tap on the search button.
 */
package com.zenvovel.bd.ui.sales;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.home.SalesListAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.request.SalesDataBean;
import com.zenvovel.bd.bean.response.SalesPolicyBean;
import com.zenvovel.bd.view.CustomSearchView;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Route;

import listener.OnSearchEditListener;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

@Route(path = "/sales/searchPolicy")
public class SearchSalesPolicyActivity extends BaseActivity {
    public ImageView backButton;
    public CustomSearchView searchView;
    public TextView searchTextButton;
    public RecyclerView recyclerView;
    public SalesListAdapter listAdapter = new SalesListAdapter();
    public EmptyView emptyView;
    public PageRequestBean pageRequest = new PageRequestBean();
    /**
     * Starts empty, so tapping search before any text is entered only shows the toast.
     */
    public String keyWord = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_sales_policy;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initViews();
        initLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Tapping search reruns the current keyword from page 1, so the results are
                // replaced rather than appended.
                pageRequest.page = 1;
                search();
                break;
        }
    }

    public final void search() {
        // The check reads the shared keyWord, so load-more and the search button are both refused
        // while the field is empty.
        if (keyWord.length() == 0) {
            showToast("请输入内容");
            return;
        }

        SalesDataBean dataBean = new SalesDataBean();
        dataBean.pageRequest = pageRequest;
        dataBean.keyWord = keyWord;
        // The keyword and page are recorded at send time for the staleness check in onSuccees. For
        // example, if "ab" is sent and the user then types "abc", the "ab" response no longer
        // matches keyWord and is dropped.
        final String requestKeyWord = keyWord;
        final int requestPage = pageRequest.page;
        AKRequestModel<SalesDataBean> requestModel = new AKRequestModel<>(dataBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .searchSalePolicy(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<SalesPolicyBean.SalePolicyPageResultBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<SalesPolicyBean.SalePolicyPageResultBean> responseModel, Throwable exception) {
                        // A failed later page is stepped back so the next load-more asks for it
                        // again. On page 1 the current rows stay as they are.
                        if (pageRequest.page > 1) {
                            pageRequest.page--;
                            listAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccees(AKResponseModel<SalesPolicyBean.SalePolicyPageResultBean> responseModel) {
                        // A response for a keyword or page that is no longer current is ignored.
                        if (!TextUtils.equals(requestKeyWord, keyWord) || requestPage != pageRequest.page) {
                            return;
                        }
                        // On page 1 a new query or restart replaces the rows. Later pages append
                        // to them.
                        if (pageRequest.page == 1) {
                            listAdapter.getData().clear();
                        }
                        // The empty view is shown only when the server's total is 0, whatever this
                        // page's list holds.
                        emptyView.setVisibility(responseModel.body.total == 0 ? View.VISIBLE : View.GONE);
                        listAdapter.addData(responseModel.body.list);
                        listAdapter.notifyDataSetChanged();
                        // hasNextPage keeps load-more armed. Otherwise the list is marked ended
                        // until a new search restarts paging.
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
                // The page is incremented first so search sends the next page. That page number
                // also becomes the value the response must match.
                pageRequest.page++;
                search();
            }
        });
        listAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire while the results are too few to fill the screen.
        listAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void initViews() {
        backButton = findViewById(R.id.iv_back);
        searchView = findViewById(R.id.search_view);
        searchTextButton = findViewById(R.id.tv_search);
        recyclerView = findViewById(R.id.rv_search_result);
        emptyView = findViewById(R.id.empty_view);

        backButton.setOnClickListener(this::onClick);
        searchTextButton.setOnClickListener(this::onClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);

        // An empty query clears the results instead of searching
        searchView.setOnEditClickListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String searchValue) {
                // Every text change restarts at page 1 and replaces keyWord, so any response still
                // in flight for the earlier text fails the staleness check.
                pageRequest.page = 1;
                keyWord = searchValue;
                if (searchValue.length() == 0) {
                    listAdapter.getData().clear();
                    listAdapter.notifyDataSetChanged();
                } else {
                    search();
                }
            }
        });
        emptyView.setOnResetSearchListener(new EmptyView.OnResetSearchListener() {
            @Override
            public void onReset() {
                // Resetting returns paging to page 1 and empties the search field text.
                pageRequest.page = 1;
                searchView.setTextString("");
            }
        });
    }
}
