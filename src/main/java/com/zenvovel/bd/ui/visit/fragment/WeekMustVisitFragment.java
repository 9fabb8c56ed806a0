/*
 * Shows a paged list of visit targets for one week, with week navigation, a role switch, keyword
 * search and pull-to-refresh. Startup fetches the week list first; its success handler picks the
 * current week, draws the header and issues the first target request. Every later trigger mutates
 * the shared mustVisitRequest, pageRequest or currentWeek and then calls loadMustVisits again. The
 * response handlers compare the page they asked for with the live page number, so overlapping
 * requests cannot mix results.
 */
package com.zenvovel.bd.ui.visit.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.visit.MustVisitAdapter;
import com.zenvovel.bd.bean.request.MustVisitBean;
import com.zenvovel.bd.bean.request.PageRequestBean;
import com.zenvovel.bd.bean.response.MustVisitResponseBean;
import com.zenvovel.bd.bean.response.WeekConfigBean;
import com.zenvovel.bd.ui.visit.view.RadioChooseView;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.CustomSearchView;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.ProgressDialog;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hs.suite.app.HsFragment;

import api.ApiService;
import listener.OnSearchEditListener;
import com.alibaba.android.arouter.launcher.ARouter;
import user.UserStore;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class WeekMustVisitFragment extends HsFragment implements View.OnClickListener {
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_week_must_visit;
    }
    /**
     * Both request objects are reused for every call, so a keyword or role set earlier stays in
     * force until it is changed again.
     */
    private MustVisitBean mustVisitRequest = new MustVisitBean();
    private PageRequestBean pageRequest = new PageRequestBean();
    private TextView totalCountText;
    private TextView finishCountText;
    private RadioChooseView radioChooseView;
    private RecyclerView recyclerView;
    private CustomSearchView searchView;
    private AkSwipeRefreshLayout refreshLayout;
    private MustVisitAdapter adapter;
    private TextView weekTitleText;
    private TextView weekRangeText;
    private TextView nextButton;
    private TextView prevButton;


    private EmptyView emptyView;

    /**
     * Replaced by each non-stale successful response. It only feeds the counters and the list.
     */
    private MustVisitResponseBean responseBean = new MustVisitResponseBean();

    /**
     * Filled by loadWeekConfigs, which also writes each entry's index. The prev and next handlers
     * depend on that index to move through this list.
     */
    private List<WeekConfigBean> weekConfigList = new ArrayList<>();
    /**
     * Until the week list arrives this is an empty bean, so the header and request hold no week
     * range yet.
     */
    private WeekConfigBean currentWeek = new WeekConfigBean();
    @Override
    public void initViews(View view, Bundle bundle) {
        // Must run before setupLoadMore, because the adapter is created in the private initViews.
        // loadWeekConfigs only starts an async request, so its result arrives after setupLoadMore
        // has run.
        initViews(view);
        loadWeekConfigs();

        setupLoadMore();
        // For userType 100 the role switcher is hidden, so roleType cannot be changed from this
        // screen.
        if (UserStore.getUserInfo().userType == 100) {
            radioChooseView.setVisibility(View.GONE);
        }

    }

    private void loadMustVisits() {
        mustVisitRequest.type = 0;
        mustVisitRequest.weekBegin = currentWeek.weekBegin;
        mustVisitRequest.weekEnd = currentWeek.weekEnd;
        mustVisitRequest.pageRequest = pageRequest;
        // Captured so the callbacks can spot stale replies. Example: page 2 is in flight and the
        // user refreshes, setting page to 1. When page 2 returns, 2 != 1, so it is dropped.
        final int requestedPage = pageRequest.page;
        final AKRequestModel<MustVisitBean> request = new AKRequestModel<>(mustVisitRequest);
        RetrofitManager.getInstance().create(ApiService.class).getVisitTargets(
                JsonRequestBody.JsonRequestBody(request.toJsonString())
        ).compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<MustVisitResponseBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<MustVisitResponseBean> model) {
                        // The dialog is closed before the stale check, so it is dismissed even
                        // when the response is discarded.
                        ProgressDialog.cancle();
                        if (requestedPage != pageRequest.page) {
                            return;
                        }
                        refreshLayout.stopRefreshing();
                        responseBean = model.body;
                        totalCountText.setText("" + responseBean.totalNum + "家");
                        finishCountText.setText("" + responseBean.finishNum + "家");
                        if (pageRequest.page == 1) {
                            // Page 1 replaces the whole list. A null list becomes an empty one, so
                            // old rows are still cleared and the empty view is shown.
                            adapter.setList(responseBean.vistiTargetList != null ? responseBean.vistiTargetList : new ArrayList<>());
                            emptyView.setVisibility(responseBean.vistiTargetList != null && responseBean.vistiTargetList.size() != 0 ? View.GONE : View.VISIBLE);
                        } else {
                            // Later pages are appended. A null list appends nothing but still
                            // updates the counters and the load-more state.
                            if (responseBean.vistiTargetList != null)
                                adapter.addData(responseBean.vistiTargetList);
                        }
                        // Visitor names are shown for any non-zero roleType, which the second
                        // radio option sets.
                        adapter.showVisitorName = mustVisitRequest.roleType != 0 ? true : false;
                        adapter.setSearchKeyword(mustVisitRequest.keyword);
                        adapter.notifyDataSetChanged();
                        // Complete lets the footer fire again on scroll. End stops further paging
                        // until the page is reset.
                        if (responseBean.hasNextPage) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<MustVisitResponseBean> model, Throwable e) {
                        ProgressDialog.cancle();
                        refreshLayout.stopRefreshing();
                        // Only a failed load-more that is still current rolls the page back.
                        // Example: page 3 fails, page returns to 2, and the next scroll increments
                        // it to 3 again. A failed page 1 leaves the list untouched.
                        if (requestedPage > 1 && requestedPage == pageRequest.page) {
                            pageRequest.page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }


    private void loadWeekConfigs() {
        RetrofitManager.getInstance().create(ApiService.class).listWeekConfigs()
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<List<WeekConfigBean>>() {
                    @Override
                    public void onSuccees(AKResponseModel<List<WeekConfigBean>> model) {
                        ProgressDialog.cancle();
                        weekConfigList = model.body;
                        // Each entry gets its list position as index. The last entry with a
                        // non-empty desc becomes the current week. If none has one, currentWeek
                        // stays the bean created at field initialisation.
                        for (int i = 0; i < weekConfigList.size(); i++) {
                            WeekConfigBean w = weekConfigList.get(i);
                            w.index = i;
                            if (!TextUtils.isEmpty(w.desc)) {
                                currentWeek = w;
                            }
                        }
                        // The first target request is sent only from here, so no list loads unless
                        // the week configs succeed.
                        updateWeekHeader();
                        loadMustVisits();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<List<WeekConfigBean>> model, Throwable e) {
                        // On failure no target request follows, and the screen stays empty until a
                        // refresh or another trigger.
                        ProgressDialog.cancle();
                    }
                });
    }
    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request. onCodeError undoes this if the
                // request fails.
                pageRequest.page++;
                loadMustVisits();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, a first page that does not fill the screen does not trigger load-more by
        // itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void initViews(View mView) {
        weekTitleText = mView.findViewById(R.id.week_title);
        weekRangeText = mView.findViewById(R.id.week_range);
        radioChooseView = mView.findViewById(R.id.radioChooseView);
        recyclerView = mView.findViewById(R.id.recyclerView);
        searchView = mView.findViewById(R.id.searchView);
        nextButton = mView.findViewById(R.id.next);
        prevButton = mView.findViewById(R.id.prev);

        totalCountText = mView.findViewById(R.id.total_count);
        finishCountText = mView.findViewById(R.id.finish_count);
        emptyView = mView.findViewById(R.id.emptyView);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        adapter = new MustVisitAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1, which makes the success handler replace the
                // list instead of appending.
                pageRequest.page = 1;
                loadMustVisits();
            }
        });

        radioChooseView.setOnRadioChooseChangeListener(new RadioChooseView.RadioChooseListener() {

            @Override
            public void onFirstChecked() {
                searchView.setHintDesc("客户、客户手机");
                // A role change resets to page 1 so results for the new role replace the old list.
                pageRequest.page = 1;
                mustVisitRequest.roleType = 0;
                loadMustVisits();
            }

            @Override
            public void onSecondChecked() {
                searchView.setHintDesc("客户、客户手机、拜访人");
                mustVisitRequest.roleType = 1;
                pageRequest.page = 1;
                loadMustVisits();
            }
        });

        searchView.setOnEditClickListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String t) {
                mustVisitRequest.keyword = t;
                // Each text change issues a new page-1 request. Stale replies from earlier
                // keywords are discarded by the page check only if the page number changed in the
                // meantime.
                pageRequest.page = 1;
                loadMustVisits();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The fragment's adapter field is used, not the callback parameter of the same
                // name, to get a typed item whose customerId is passed to the detail route.
                MustVisitResponseBean.VisitTargetVisit visit = WeekMustVisitFragment.this.adapter.getItem(position);
                ARouter.getInstance().build("/customer/detailInfo").withInt("id", visit.customerId).navigation();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev:
                // Any step back leaves a later week to go to, so next is always re-coloured
                // active.
                nextButton.setTextColor(getContext().getColor(R.color.color_app));
                if (currentWeek.index == 0) {
                    // Already at the first week: only grey out the button, no reload
                    prevButton.setTextColor(getContext().getColor(R.color.color_D8D8D8));
                    return;
                } else {
                    prevButton.setTextColor(getContext().getColor(R.color.color_app));
                    // Moves by the index written in loadWeekConfigs. Reaching index 0 greys out
                    // prev straight away, without waiting for another tap.
                    currentWeek = weekConfigList.get(currentWeek.index - 1);
                    if (currentWeek.index == 0) {
                        prevButton.setTextColor(getContext().getColor(R.color.color_D8D8D8));
                    }
                }
                updateWeekHeader();
                pageRequest.page = 1;
                loadMustVisits();
                break;
            case R.id.next:
                prevButton.setTextColor(getContext().getColor(R.color.color_app));
                // With an empty week list, size() - 1 is -1, so this branch returns before any
                // get() call.
                if (currentWeek.index >= weekConfigList.size() - 1) {
                    // Already at the last week: only grey out the button, no reload
                    nextButton.setTextColor(getContext().getColor(R.color.color_D8D8D8));
                    return;
                } else {
                    nextButton.setTextColor(getContext().getColor(R.color.color_app));
                    // Mirrors the prev case. Reaching the last index greys out next immediately.
                    currentWeek = weekConfigList.get(currentWeek.index + 1);
                    if (currentWeek.index == weekConfigList.size() - 1) {
                        nextButton.setTextColor(getContext().getColor(R.color.color_D8D8D8));
                    }
                }
                updateWeekHeader();
                pageRequest.page = 1;
                loadMustVisits();
                break;
        }
    }

    /**
     * A week with a non-empty desc is shown as the current week: a fixed title plus its range in
     * parentheses. Any other week shows its range as the title and hides the range line.
     */
    private void updateWeekHeader() {
        if (!TextUtils.isEmpty(currentWeek.desc)) {
            weekRangeText.setText("(" + currentWeek.weekBegin + "~" + currentWeek.weekEnd + ")");
            weekRangeText.setVisibility(View.VISIBLE);
            weekTitleText.setText("本周");
            weekTitleText.setVisibility(View.VISIBLE);
        } else {
            weekRangeText.setVisibility(View.GONE);
            weekTitleText.setVisibility(View.VISIBLE);
            weekTitleText.setText(currentWeek.weekBegin + "~" + currentWeek.weekEnd);
        }
    }
}
