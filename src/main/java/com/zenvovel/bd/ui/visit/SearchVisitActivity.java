/*
 * Searches visit records by keyword within one of three scopes and lists the matches, each of
 * which opens a customer's or a visitor's record. Text changes, tab switches and the search button
 * all lead to requestSearch, which reads the shared keyword and searchType fields, so each
 * listener writes those fields before calling it. A cleared search box empties the list locally
 * without sending a request. Results arrive asynchronously and are shown only if the keyword and
 * scope still match what was sent. updateResultVisibility then switches between the total-count
 * line and the empty view.
 */
package com.zenvovel.bd.ui.visit;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.visit.VisitSearchAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.TabEntity;
import com.zenvovel.bd.bean.request.SearchCustomerBean;
import com.zenvovel.bd.bean.response.VisitSearchBean;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.CustomSearchView;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import listener.OnSearchEditListener;

/**
 * 搜索记录页面
 */

@Route(path = "/visit/searchList")
public class SearchVisitActivity extends BaseActivity {

    public AkTopBar topBar;
    public CustomSearchView searchView;
    public TextView searchButton;
    public CommonTabLayout tabLayout;
    public TextView totalCountText;
    public RecyclerView recyclerView;
    public EmptyView emptyView;

    /**
     * Titles in tab order; position i maps to searchType i + 1 in the tab listener, so this order
     * must match the 1/2/3 codes noted on searchType.
     */
    public String[] tabTitles = {"全部", "客户", "拜访人"};
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    public VisitSearchAdapter adapter;
    public int searchType = 1;//1.全部 2.客户 3.拜访人
    /**
     * Latest search text, written by the search box listener and read by the tab, button and
     * response handlers; it is null until the first text change, which TextUtils.isEmpty treats as
     * empty.
     */
    public String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_visit;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Views and the adapter must exist before the listeners below are attached, since
        // this.adapter is dereferenced when the item click listener is set.
        initViews();
        this.topBar.addLeftBackPressImage();

        // Clearing first keeps the tab list at exactly three entries if this runs again on the
        // same instance.
        this.tabEntities.clear();
        for (int i = 0; i < this.tabTitles.length; i++) {
            this.tabEntities.add(new TabEntity(this.tabTitles[i]));
        }
        this.tabLayout.setTabData(this.tabEntities);

        this.searchView.setOnEditClickListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String search) {
                keyword = search;
                // An empty box skips the request and resets the screen: no rows, no count line and
                // no empty view, so neither a stale total nor a no-results state is shown.
                if (keyword.length() == 0) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    totalCountText.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    return;
                }
                requestSearch();
            }
        });

        this.emptyView.setOnResetSearchListener(new EmptyView.OnResetSearchListener() {
            @Override
            public void onReset() {
                // Clearing the text and then asking for the soft keyboard lets the user type a new
                // query at once after an empty result.
                searchView.setTextString("");

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchView.getEdtInput(), InputMethodManager.SHOW_IMPLICIT);
            }
        });

        this.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Example: tapping the 拜访人 tab at position 2 sets searchType 3.
                if (position == 0) {
                    searchType = 1;
                }

                if (position == 1) {
                    searchType = 2;
                }

                if (position == 2) {
                    searchType = 3;
                }

                // With no keyword, switching tabs only records the scope, and the next search uses
                // it.
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }

                requestSearch();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                try {
                    // The cast and field reads sit inside try, so a bad position or an item of
                    // another type is logged instead of crashing the click.
                    VisitSearchBean.VisitSearchVoListBean listBean = (VisitSearchBean.VisitSearchVoListBean) adapter.getItem(position);
                    Postcard postcard;
                    // visitType 1 opens the customer's visit record keyed by customerId; every
                    // other value opens the visitor's record keyed by visitUserId, with title
                    // passed as the display name in both cases.
                    if (listBean.visitType == 1) {
                        postcard = ARouter.getInstance().build("/visit/customerRecord").withInt("customerId", listBean.customerId)
                                .withString("customerShopName", listBean.title);
                    } else {
                        postcard = ARouter.getInstance().build("/visit/personalRecord").withInt("visitUserId", listBean.visitUserId)
                                .withString("visitUserName", listBean.title);
                    }

                    postcard.navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the search button is routed here; a blank keyword means there is nothing to search.
        if (v.getId() == R.id.button_search) {
            if (TextUtils.isEmpty(keyword)) {
                return;
            }

            requestSearch();
        }
    }

    /**
     * Sends the current searchType and keyword as a JSON body. Old rows are dropped before the
     * request, and a successful response redraws the list.
     */
    public final void requestSearch() {
        // Rows are cleared at once, so results for the previous keyword or scope never sit under
        // the new query while it loads.
        this.adapter.getData().clear();
        this.adapter.notifyDataSetChanged();
        // Snapshot of the inputs, compared with the live fields when the response arrives.
        final String requestKeyword = keyword;
        final int requestType = searchType;
        SearchCustomerBean bean = new SearchCustomerBean();
        bean.searchType = requestType;
        bean.keyword = requestKeyword;
        AKRequestModel requestModel = new AKRequestModel(bean);
        RetrofitManager.getInstance().create(ApiService.class).searchVisitRecord(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<VisitSearchBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<VisitSearchBean> baseResModel) {
                        // Drops out-of-order responses: if the user typed "ab" and then "abc", the
                        // reply for "ab" finds that keyword is now "abc" and is ignored, as is a
                        // reply that arrives after the tab changed searchType from 1 to 2.
                        if (!TextUtils.equals(requestKeyword, keyword) || requestType != searchType) {
                            return;
                        }
                        List<VisitSearchBean.VisitSearchVoListBean> list = baseResModel.body.visitSearchVoList;

                        if (list.size() == 0) {
                            adapter.getData().clear();
                            updateResultVisibility(false);
                            return;
                        }

                        // The adapter gets the keyword that produced this list rather than the
                        // live field, so the two always agree.
                        adapter.keyword = requestKeyword;
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();

                        // The count title carries HTML markup, so it is parsed instead of being
                        // shown as raw text.
                        totalCountText.setText(Html.fromHtml(baseResModel.body.totalCountText.title));
                        updateResultVisibility(true);
                    }

                    @Override
                    public void onCodeError(AKResponseModel<VisitSearchBean> baseResModel, Throwable e) {

                    }
                });
    }

    public final void initViews() {
        this.topBar = (AkTopBar) findViewById(R.id.topBar_search);
        this.searchView = (CustomSearchView) findViewById(R.id.search_view);
        this.searchButton = (TextView) findViewById(R.id.button_search);
        this.tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        this.totalCountText = (TextView) findViewById(R.id.total_count_text);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.emptyView = (EmptyView) findViewById(R.id.empty_view);


        // The button shares the activity's onClick, which filters by view id.
        this.searchButton.setOnClickListener(this::onClick);


        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activityContext));
        this.adapter = new VisitSearchAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Shows exactly one of the two: the empty view when there are no results, or the total-count
     * line when there are.
     */
    public final void updateResultVisibility(boolean visible) {
        if (visible) {
            this.emptyView.setVisibility(View.GONE);
            this.totalCountText.setVisibility(View.VISIBLE);

        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.totalCountText.setVisibility(View.GONE);
        }
    }
}
