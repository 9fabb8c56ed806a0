/*
 * Shows one month's paged list of must-visit targets, with month arrows, keyword search, a
 * two-option role toggle and pull-to-refresh. initViews binds the views, arms load-more, sets the
 * current month and fetches the first page. Refresh, search, the toggle and the month arrows all
 * set pageRequestBean.page to 1 and call loadData, while load-more raises the page by one.
 * mustVisitBean and pageRequestBean hold request state that survives between calls, so every
 * request carries the latest keyword, roleType, month and page together. Responses replace the
 * adapter's list on page 1 and are appended on later pages.
 */
package com.zenvovel.bd.ui.visit.fragment;

import android.os.Build;
import android.os.Bundle;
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

import listener.OnSearchEditListener;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import api.ApiService;
import user.UserStore;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class MonthMustVisitFragment extends HsFragment implements View.OnClickListener {
    public TextView monthTitleText,monthSubtitleText;

    public TextView prevMonthView,nextMonthView,totalNumText,finishNumText;
    public CustomSearchView searchView;
    public RadioChooseView radioChooseView;
    public RecyclerView recyclerView;

    public EmptyView emptyView;
    public AkSwipeRefreshLayout refreshLayout;
    public MustVisitAdapter mustVisitAdapter;
    /**
     * The "yyyy-MM" string of today's month, set only by updateMonth(true), so it stays fixed
     * while the user moves between months and can be compared against the month on screen.
     */
    public String selectedMonth;
    /**
     * The "yyyy-MM" month on screen, which is also sent as the request's month filter.
     */
    public String monthText;
    public int currentYear;
    /**
     * Calendar month, kept in 1 to 12 by the wrap-around in onClick.
     */
    public int currentMonthNumber;
    /**
     * Filters set by different listeners collect here and are reused by each loadData call.
     */
    public MustVisitBean mustVisitBean=new MustVisitBean();
    public PageRequestBean pageRequestBean =new PageRequestBean();
    public MustVisitResponseBean responseBean=new MustVisitResponseBean();
    /**
     * java.time needs API 26 or higher, so on older devices the year and month fields are left
     * unset. Passing true records today's month as both the selected month and the shown month.
     */
    public final void initCurrentMonth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate today = LocalDate.now();
            currentYear = today.getYear();
            currentMonthNumber = today.getMonthValue();
            this.updateMonth(true);
        }
    }
    /**
     * Sends the shared beans as a JSON body with type fixed at 1, and handles the result
     * asynchronously on the observer's thread.
     */
    public final void loadData(){
        mustVisitBean.type=1;
        mustVisitBean.month=monthText;
        mustVisitBean.pageRequest=pageRequestBean;
        AKRequestModel<MustVisitBean> requestModel=new AKRequestModel<>(mustVisitBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .getVisitTargets(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<MustVisitResponseBean>() {

                    @Override
                    public void onCodeError(AKResponseModel<MustVisitResponseBean> model, Throwable e) {
                        ProgressDialog.cancle();
                        refreshLayout.stopRefreshing();
                        // Only a failed load-more (page above 1) rolls the page back, so the next
                        // scroll asks for the same page again. For example, if page 3 fails it
                        // goes back to 2, and onLoadMore raises it to 3 again.
                        if (pageRequestBean.page>1){
                            pageRequestBean.page--;
                            MonthMustVisitFragment.this.mustVisitAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccees(AKResponseModel<MustVisitResponseBean> model) {
                        ProgressDialog.cancle();
                        refreshLayout.stopRefreshing();
                        responseBean=model.body;
                        totalNumText.setText(responseBean.totalNum+"家");
                        finishNumText.setText(responseBean.finishNum+"家");
                        // The first page replaces the list, later pages are appended
                        if (pageRequestBean.page==1) {
                            mustVisitAdapter.setList(responseBean.vistiTargetList);
                            // The empty view is shown only for a first page whose list is null or
                            // empty. Appended pages never change it.
                            emptyView.setVisibility(responseBean.vistiTargetList!=null&&responseBean.vistiTargetList.size()!=0?View.GONE:View.VISIBLE);
                        }else {
                            if (responseBean.vistiTargetList!=null){
                                mustVisitAdapter.addData(responseBean.vistiTargetList);
                            }
                        }

                        // Visitor names are shown only when the second role option (roleType 1) is
                        // active.
                        MonthMustVisitFragment.this.mustVisitAdapter.showVisitorName= mustVisitBean.roleType!=0;
                        MonthMustVisitFragment.this.mustVisitAdapter.setSearchKeyword(mustVisitBean.keyword);
                        // A full refresh is needed because the flag and keyword above change how
                        // rows that are already bound are drawn, not only which rows exist.
                        MonthMustVisitFragment.this.mustVisitAdapter.notifyDataSetChanged();

                        // hasNextPage decides whether load-more stays ready for the next scroll or
                        // shows that the end of the list has been reached.
                        if (responseBean.hasNextPage){
                            MonthMustVisitFragment.this.mustVisitAdapter.getLoadMoreModule().loadMoreComplete();
                        }else {
                            MonthMustVisitFragment.this.mustVisitAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                });
    }

    public final void initLoadMore() {
        mustVisitAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request so that loadData asks for the next page.
                // onCodeError undoes this if the request fails.
                pageRequestBean.page++;
                loadData();
            }
        });
        mustVisitAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // When the first page does not fill the screen, no load-more is triggered automatically.
        mustVisitAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Must run before initLoadMore and loadData, because both use the adapter and views assigned
     * here.
     */
    public final void setupViews(View root){
        this.monthTitleText = (TextView)root.findViewById(R.id.visit_month_title);
        this.monthSubtitleText = (TextView)root.findViewById(R.id.visit_month_subtitle);
        this.prevMonthView = (TextView)root.findViewById(R.id.visit_last_month);
        this.nextMonthView = (TextView)root.findViewById(R.id.visit_next_month);
        this.totalNumText = (TextView)root.findViewById(R.id.tv_total);
        this.finishNumText = (TextView)root.findViewById(R.id.tv_finish);
        this.searchView = (CustomSearchView)root.findViewById(R.id.visit_mdd_search_view);
        this.radioChooseView = (RadioChooseView)root.findViewById(R.id.visit_mdd_radio_choose);

        this.recyclerView = root.findViewById(R.id.recycler_view);

        this.emptyView = root.findViewById(R.id.view_empty);
        refreshLayout=root.findViewById(R.id.view_refresh_layout);
        mustVisitAdapter=new MustVisitAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mustVisitAdapter);
        mustVisitAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MustVisitResponseBean.VisitTargetVisit visitTargetVisit=mustVisitAdapter.getItem(position);
                // Opens the customer detail route, using the tapped row's customerId as the "id"
                // extra.
                ARouter.getInstance().build("/customer/detailInfo")
                        .withInt("id",visitTargetVisit.customerId)
                        .navigation();
            }
        });
        this.nextMonthView.setOnClickListener(this);
        this.prevMonthView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the keyword, role and month and only goes back to the first page.
                pageRequestBean.page=1;
                loadData();
            }
        });
        this.searchView.setOnEditClickListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String keyValue) {
                // Each change to the search text reloads from page 1 with the new keyword.
                mustVisitBean.keyword=keyValue;
                pageRequestBean.page=1;
                loadData();
            }
        });
        this.radioChooseView.setOnRadioChooseChangeListener(new RadioChooseView.RadioChooseListener() {
            @Override
            public void onFirstChecked() {
                // The first option searches by customer and phone. The second option also searches
                // by visitor, which matches showVisitorName in onSuccees.
                searchView.setHintDesc("客户、客户手机");
                pageRequestBean.page=1;
                mustVisitBean.roleType=0;
                loadData();
            }

            @Override
            public void onSecondChecked() {
                searchView.setHintDesc("客户、客户手机、拜访人");
                mustVisitBean.roleType=1;
                pageRequestBean.page=1;
                loadData();
            }
        });
    }
    /**
     * For today's month, the title reads "本月" and the subtitle shows the month in brackets. For
     * any other month, the title shows the month string and the subtitle is hidden.
     */
    public final void updateMonthLabel() {
        if (this.monthText.equals(this.selectedMonth)) {
            this.monthSubtitleText.setText("(" + this.selectedMonth + ")");
            this.monthSubtitleText.setVisibility(View.VISIBLE);
            this.monthTitleText.setText("本月");
            this.monthTitleText.setVisibility(View.VISIBLE);
        } else {
            this.monthSubtitleText.setVisibility(View.GONE);
            this.monthTitleText.setVisibility(View.VISIBLE);
            this.monthTitleText.setText(this.monthText);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_month_must_visit;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setupViews(view);
        initLoadMore();
        initCurrentMonth();
        loadData();
        // For userType 100 the role toggle is hidden after the first load, so those users keep the
        // roleType the bean already had.
        if(UserStore.getUserInfo().userType == 100) {
            radioChooseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Moving back from month 1 goes to month 12 of the previous year, and moving forward from
        // month 12 goes to month 1 of the next year. Other view ids return early, so they cause no
        // reload.
        switch (v.getId()){
            case R.id.visit_last_month:
                if (this.currentMonthNumber == 1) {
                    currentYear-=1;
                    this.currentMonthNumber = 12;
                } else {
                    this.currentMonthNumber--;
                }
                break;
            case R.id.visit_next_month:
                if (this.currentMonthNumber == 12) {
                    currentYear+=1;
                    this.currentMonthNumber = 1;
                } else {
                    this.currentMonthNumber++;
                }
                break;
            default:
                return;
        }
        // Passing false keeps selectedMonth at today's month, so updateMonthLabel can tell whether
        // the new month is the current one.
        this.updateMonth(false);
        pageRequestBean.page=1;
        loadData();
    }
    public final void updateMonth(boolean isCurrent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM");
            // Day 1 is used only to build a valid date. The pattern keeps the year and a
            // zero-padded month, so month 3 becomes "-03" after the year.
            String yearMonthStr = formatter.format(LocalDate.of(this.currentYear, this.currentMonthNumber, 1));
            if(isCurrent) {
                this.selectedMonth = yearMonthStr;
            }
            this.monthText = yearMonthStr;
        }
        this.updateMonthLabel();
    }
}
