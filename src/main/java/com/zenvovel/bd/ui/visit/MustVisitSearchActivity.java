/*
 * Searches must-visit targets of one type by keyword, with paged results. Text changes and the
 * search button reset to page 1 and call loadData, and the load-more listener advances the page
 * and calls it. loadData sends the request bean with the routed type and the shared page object.
 * Its response is dropped unless the keyword and page captured at send time still match the
 * current ones. Page 1 replaces the list and sets the empty view, later pages append, and a row
 * tap opens that customer's detail.
 */
package com.zenvovel.bd.ui.visit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.visit.MustVisitAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.MustVisitBean;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.response.MustVisitResponseBean;
import com.zenvovel.bd.view.CustomSearchView;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.ProgressDialog;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;

import listener.OnSearchEditListener;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

@Route(path = "/home/mustVisitSearch")
public class MustVisitSearchActivity extends BaseActivity implements OnSearchEditListener, EmptyView.OnResetSearchListener {

    public TextView titleText, searchButton;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public CustomSearchView searchView;
    public EmptyView emptyView;

    /**
     * Holds the latest keyword and type. Its pageRequest is pointed at the shared pageRequest on
     * each load.
     */
    public MustVisitBean requestBean = new MustVisitBean();
    /**
     * Overwritten by each accepted response and read right after to fill the adapter.
     */
    public MustVisitResponseBean responseBean = new MustVisitResponseBean();
    public MustVisitAdapter adapter;
    /**
     * Single page counter shared by search, load-more and the staleness check in loadData.
     */
    public PageRequestBean pageRequest = new PageRequestBean();

    @Autowired
    public int visitType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_must_visit_search;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // initViews creates the adapter, so it must run before initLoadMore, which uses the
        // adapter's load-more module. initView2 sends no request itself; results come only from
        // the search callbacks.
        initViews();
        initLoadMore();
    }

    @Override
    public void onSearchTextChanged(String keyword) {
        // A new keyword always starts again from page 1, so the results for an old keyword are
        // replaced rather than appended.
        requestBean.keyword = keyword;
        pageRequest.page = 1;
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.search_button:
                // The button resends the current keyword from page 1 without reading the search
                // view again.
                pageRequest.page = 1;
                loadData();
                break;
        }
    }

    @Override
    public void onReset() {
        // The text is cleared and the keyboard is requested again for whichever view now has
        // focus.
        searchView.setTextString("");
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    public final void loadData() {
        // type and pageRequest are set on every call, so the bean sends the routed type and the
        // current page by reference.
        requestBean.type = visitType;
        requestBean.pageRequest = pageRequest;
        // Keyword and page are captured at send time for the staleness check. For example, a
        // request for "a" on page 1 whose reply arrives after the user typed "ab" sees "a" != "ab"
        // and is dropped.
        final String requestKeyword = requestBean.keyword;
        final int requestPage = pageRequest.page;
        AKRequestModel requestModel = new AKRequestModel(requestBean);

        RetrofitManager.getInstance().create(ApiService.class).getVisitTargets(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread()).subscribe(new BaseObserver<MustVisitResponseBean>() {
            @Override
            public void onSuccees(AKResponseModel<MustVisitResponseBean> response) {
                // The progress dialog is cancelled even when the response is then dropped as
                // stale.
                ProgressDialog.cancle();
                // A response for a keyword or page that is no longer current is ignored.
                if (!TextUtils.equals(requestKeyword, requestBean.keyword) || requestPage != pageRequest.page) {
                    return;
                }
                responseBean = response.body;

                // On page 1, a null or empty list shows the empty view.
                if (pageRequest.page == 1) {
                    // A null list clears the adapter and counts as empty for the empty
                    // view.
                    if (responseBean.vistiTargetList != null) {
                        adapter.setList(responseBean.vistiTargetList);
                    } else {
                        adapter.setList(new ArrayList<>());
                    }
                    emptyView.setVisibility(responseBean.vistiTargetList == null || responseBean.vistiTargetList.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    // On later pages a null list adds nothing, and the load-more state below still
                    // follows hasNextPage.
                    if (responseBean.vistiTargetList != null) {
                        adapter.addData(responseBean.vistiTargetList);
                    }
                }
                adapter.notifyDataSetChanged();

                if (responseBean.hasNextPage) {
                    adapter.getLoadMoreModule().loadMoreComplete();//还有下一页
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();//没有下一页
                }
            }

            @Override
            public void onCodeError(AKResponseModel<MustVisitResponseBean> response, Throwable e) {
                ProgressDialog.cancle();
                // The page is rolled back only after a load-more failure. For example, page 3
                // failing returns to 2, so the next onLoadMore asks for 3 again. A page-1 failure
                // leaves the current list as it is.
                if (pageRequest.page > 1) {
                    pageRequest.page--;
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
                // The page advances before loadData, so the captured requestPage is the new page.
                pageRequest.page++;
                loadData();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Automatic load-more does not fire while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public final void initViews() {
        backButton = findViewById(R.id.btn_back);
        searchView = findViewById(R.id.search_view);
        searchButton = findViewById(R.id.search_button);
        titleText = findViewById(R.id.title_text);
        recyclerView = findViewById(R.id.search_result_recycler);
        emptyView = findViewById(R.id.empty_view);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // The search view's edit callback goes to onSearchTextChanged, which resets to page 1 and
        // loads.
        searchView.setOnEditClickListener(this::onSearchTextChanged);

        adapter = new MustVisitAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The row's customerId, not a visit id, is passed as "id" to the customer detail
                // route.
                MustVisitResponseBean.VisitTargetVisit item = (MustVisitResponseBean.VisitTargetVisit)adapter.getItem(position);
                ARouter.getInstance().build("/customer/detailInfo")
                        .withInt("id", item.customerId)
                        .navigation();
            }
        });
    }
}
