/*
 * Shows one user's route history for a chosen month and lets the viewer change the month or open a
 * single day. initView2 injects the routed userId and userName, finds the views, and sets
 * selectedMonth and currentMonth to the present month. It then builds the list and calls
 * loadRoutes, which pull-to-refresh, the month picker, the next-month button and the reset button
 * also call. selectedMonth is the month sent with each request and shown in the title.
 * currentMonth stays the month the screen opened on and is the reference for the picker check and
 * the reset button state.
 */
package com.zenvovel.bd.ui.team.route;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.team.HistoryRouteListAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.RequestHistoryRouteBean;
import com.zenvovel.bd.bean.response.ResponseHistoryRouteBean;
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import api.ApiService;

import dialog.TimePickerDialog;

import app.util.DateUtils;

@Route(path = "/home/historyRouteList")
public class HistoryRouteListActivity extends BaseActivity {
    /**
     * Filled from the "uid" extra by ARouter's inject call; stays 0 when the extra is absent.
     */
    @Autowired
    public int userId;

    @Autowired
    public String userName;

    public AkTopBar topBar;

    /**
     * 轨迹列表
     */
    public RecyclerView recyclerView;

    /**
     * 月份选择
     */
    public TextView monthTitle;

    public TextView nextMonthButton;

    public TextView resetMonthButton;

    /**
     * 历史路线title
     */
    public String titleText;

    /**
     * 当前月份
     */
    public String currentMonth;

    /**
     * 选择的月份
     */
    public String selectedMonth;

    /**
     * 历史轨迹请求实体
     */
    public RequestHistoryRouteBean requestBean = new RequestHistoryRouteBean();

    public HistoryRouteListAdapter adapter;

    public AkSwipeRefreshLayout refreshLayout;

    public EmptyView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_route_list;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Must run first, so userId and userName hold the routed values before loadRoutes and the
        // item click listener read them.
        ARouter.getInstance().inject(this);

        recyclerView = findViewById(R.id.recycler_view);
        monthTitle = findViewById(R.id.month_title);
        nextMonthButton = findViewById(R.id.next_month_button);
        resetMonthButton = findViewById(R.id.reset_button);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        topBar = findViewById(R.id.top_bar);
        emptyView = findViewById(R.id.empty_view);

        resetMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        monthTitle.setOnClickListener(this);

        topBar.addLeftBackPressImage();
        selectedMonth = DateUtils.formatCurrentTime("yyyy-MM");
        titleText = DateUtils.toChineseDate(selectedMonth);
        topBar.setTitle("历史轨迹" + "(" + titleText + ")");
        // Set before updateResetButton below, which calls currentMonth.equals and would throw a
        // NullPointerException while currentMonth is still null.
        currentMonth = selectedMonth;

        updateResetButton();
        // setupList must come before the first loadRoutes, because loadRoutes clears
        // adapter.getData() and the adapter is only created in setupList.
        setupList();

        refreshLayout.attachToRecyclerView(recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads the same selectedMonth; onSuccees and onCodeError both
                // call stopRefreshing to end the spinner.
                loadRoutes();
            }
        });

        loadRoutes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month_title:
                // A new picker is created on each tap of the month title, and its result is
                // handled only in onTimePicked below.
                TimePickerDialog timePickerDialog = new TimePickerDialog(activityContext);
                timePickerDialog.show();
                timePickerDialog.initPicker();
                timePickerDialog.setTitleText("选择月份");
                timePickerDialog.setOnTimePickedListener(new TimePickerDialog.OnTimePickedListener() {
                    @Override
                    public void onTimePicked(String dateString) {
                        boolean isAfter = DateUtils.isOnOrAfter(dateString, currentMonth, "yyyy-MM");
                        // A pick is applied only when the picked month differs from currentMonth
                        // and isOnOrAfter(picked, currentMonth) is true. Otherwise a toast is shown
                        // and nothing reloads.
                        if (currentMonth.equals(dateString) || !isAfter) {
                            showToast("未生成轨迹，无法查看");
                        } else {
                            selectedMonth = dateString;
                            updateResetButton();
                            refreshTitle();
                            loadRoutes();
                        }
                    }
                });
                break;
            case R.id.next_month_button:
                // Moves one month forward from selectedMonth with no bound check; refreshTitle
                // then re-evaluates the reset button for the new month.
                selectedMonth = DateUtils.getNextMonth(selectedMonth, "yyyy-MM");
                refreshTitle();
                loadRoutes();
                break;
            case R.id.reset_button:
                // Returns to currentMonth.
                selectedMonth = currentMonth;
                // refreshTitle runs updateResetButton, which disables the reset button again
                // because selectedMonth now equals currentMonth.
                refreshTitle();
                loadRoutes();
                break;
        }
    }

    /**
     * 刷新标题
     */
    public final void refreshTitle() {
        // Rebuilds the title as 历史轨迹(...) from selectedMonth and then re-evaluates the reset
        // button, so every month change keeps the title and the button in step.
        titleText = DateUtils.toChineseDate(selectedMonth);
        topBar.setTitle("历史轨迹" + "(" + titleText + ")");
        updateResetButton();
    }

    /**
     * 更新重置按钮状态
     */
    public final void updateResetButton() {
        // The reset button is enabled only when selectedMonth differs from currentMonth and
        // isOnOrAfter(selectedMonth, currentMonth) returns true; an equal month, or one that
        // isOnOrAfter rejects, disables it.
        boolean isAfter = DateUtils.isOnOrAfter(selectedMonth, currentMonth, "yyyy-MM");
        if (!currentMonth.equals(selectedMonth) && isAfter) {
            resetMonthButton.setEnabled(true);
        } else {
            resetMonthButton.setEnabled(false);
        }
    }

    /**
     * 加载历史轨迹列表
     */
    public final void loadRoutes() {
        // The shared requestBean is rewritten on every call with the current userId and
        // selectedMonth before it is wrapped and sent as a JSON body.
        requestBean.userId = userId;
        requestBean.month = selectedMonth;
        // The list is emptied before the request is sent, so after a failed request it stays empty
        // and only the spinner is stopped; emptyView is not changed on failure.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        AKRequestModel<RequestHistoryRouteBean> akRequestModel = new AKRequestModel<>(requestBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .getTrackHistory(JsonRequestBody.JsonRequestBody(akRequestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<List<ResponseHistoryRouteBean>>() {
                    @Override
                    public void onCodeError(AKResponseModel<List<ResponseHistoryRouteBean>> model, Throwable throwable) {
                        refreshLayout.stopRefreshing();
                    }
                    @Override
                    public void onSuccees(AKResponseModel<List<ResponseHistoryRouteBean>> model) {
                        // model.body replaces the list; an empty body hides the RecyclerView and
                        // shows emptyView, and any other size does the reverse.
                        adapter.setList(model.body);
                        adapter.notifyDataSetChanged();
                        refreshLayout.stopRefreshing();
                        if (model.body.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 绘制列表
     */
    public final void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new HistoryRouteListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The outer field is named explicitly because the listener's adapter parameter
                // shadows it.
                ResponseHistoryRouteBean item = HistoryRouteListActivity.this.adapter.getItem(position);
                // Opens the single-route screen for the tapped day with the same uid and userName,
                // plus routerList true and the item's trackDay as chooseString, started for a
                // result with request code 666.
                ARouter.getInstance().build("/home/myRoute")
                        .withInt("uid", userId)
                        .withString("userName", userName)
                        .withBoolean("routerList", true)
                        .withString("chooseString", item.trackDay)
                        .navigation(HistoryRouteListActivity.this, 666);

            }
        });
    }
}
