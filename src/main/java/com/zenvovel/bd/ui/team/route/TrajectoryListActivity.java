/*
 * Shows one team member's track groups for a single day, lets the user step between days, and
 * hands the chosen group back through the NOTIFY_ID_CHOOSE_TRAJECTORY event. initView2 fixes the
 * order of setup. ARouter injection supplies userId, userName and selectedDay; initViews binds the
 * views and the adapter; initTitle sets today and the title; only then does loadRouteDetail
 * request the data. The day buttons change selectedDay, check it and reload. System back, top-bar
 * back and an item tap each post the event with selectedDay, so the listener follows the day the
 * user ended on.
 */
package com.zenvovel.bd.ui.team.route;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.team.TrajectoryListAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.response.HistoryRouteDetailBean;
import com.zenvovel.bd.ui.team.view.TrailImageView;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;

import api.ApiService;

import app.util.DateUtils;
import app.util.JsonUtils;

import event.EventManager;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

@Route(path = "/home/myRouteList")
public class TrajectoryListActivity extends BaseActivity {
    public AkTopBar topBar;
    public TrailImageView trailImageView;
    public TextView summaryView;
    public RecyclerView recyclerView;
    public TextView prevDayView, nextDayView;
    public TrajectoryListAdapter adapter;
    public HistoryRouteDetailBean routeDetail;
    @Autowired
    public String userName;
    @Autowired
    public String userId;
    @Autowired
    public String selectedDay;
    /**
     * today is set once in initTitle in yyyy-MM-dd form and is the bound that checkSelectedDate
     * compares against; dateLabel holds the month-day text shown in the title.
     */
    public String today, dateLabel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trajectory_list;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initViews();
        initTitle();
        loadRouteDetail();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With no item chosen, the map carries only chooseString, so listeners get the last day
        // viewed but no bean or index.
        HashMap mapData = new HashMap();
        mapData.put("chooseString", selectedDay);
        EventManager.getInstance().post("NOTIFY_ID_CHOOSE_TRAJECTORY", mapData);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev_day:
                // On a failed check this returns without reloading, and checkSelectedDate has
                // already stepped selectedDay back one more day.
                selectedDay = DateUtils.getPreviousDay(selectedDay, "yyyy-MM-dd");
                if (!checkSelectedDate()) {
                    return;
                }
                break;
            case R.id.next_day:
                // If the new day fails the check, checkSelectedDate steps it back one day, which
                // restores the previous value. The list and title then stay on the old day and
                // only the toast appears.
                selectedDay = DateUtils.getNextDay(selectedDay, "yyyy-MM-dd");
                if (!checkSelectedDate()) {
                    showToast("未生成轨迹，无法查看");
                    return;
                }
                break;
            default:
                return;
        }
        loadRouteDetail();
    }

    /**
     * Posts userId and selectedDay as JSON to getUserTrackGroup. On success it stores the body,
     * sets the status image and the summary of length, stop and lost time, and replaces the
     * adapter's whole list with trackGroupList. An error response changes nothing, so the previous
     * day's list stays shown.
     */
    public final void loadRouteDetail() {
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("day", selectedDay);
        AKRequestModel requestModel = new AKRequestModel<>(map);
        RetrofitManager.getInstance().create(ApiService.class).getUserTrackGroup(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<HistoryRouteDetailBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<HistoryRouteDetailBean> model, Throwable e) {
                    }

                    @Override
                    public void onSuccees(AKResponseModel<HistoryRouteDetailBean> model) {
                        routeDetail = model.body;
                        trailImageView.setTrailStatus(routeDetail.trackStatus);
                        summaryView.setText("约" + routeDetail.dayLengthStr + "，停留" + routeDetail.stopTimeStr + "，失联" + routeDetail.lostTimeStr);
                        adapter.getData().clear();
                        adapter.addData(routeDetail.trackGroupList);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public final void initViews() {
        topBar = findViewById(R.id.tb_top);
        trailImageView = findViewById(R.id.trail_img_1);
        summaryView = findViewById(R.id.trip_summary);
        recyclerView = findViewById(R.id.rcv_track);
        prevDayView = findViewById(R.id.prev_day);
        nextDayView = findViewById(R.id.next_day);
        prevDayView.setOnClickListener(this::onClick);
        nextDayView.setOnClickListener(this::onClick);
        topBar.addLeftBackImageBlack(new AkTopBar.BackClickListener() {
            @Override
            public void onBackClick() {
                HashMap mapData = new HashMap();
                mapData.put("chooseString", selectedDay);
                EventManager.getInstance().post("NOTIFY_ID_CHOOSE_TRAJECTORY", mapData);
                finish();
            }
        });
        adapter = new TrajectoryListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Type 6 groups are ignored. Type 2 groups are pruned in place to their type-2
                // tracks before being sent, which also changes the object held in the adapter's
                // data.
                HistoryRouteDetailBean.TrackGroupListBean group = ((HistoryRouteDetailBean.TrackGroupListBean) adapter.getData().get(position));
                if (group.type == 6) {
                    return;
                }
                if (group.type == 2) {
                    filterTrackGroup(group);
                }
                Map mapData = new HashMap();
                mapData.put("bean", JsonUtils.toJson(group));
                mapData.put("chooseString", selectedDay);
                mapData.put("chooseIndex", "" + position);
                EventManager.getInstance().post("NOTIFY_ID_CHOOSE_TRAJECTORY", mapData);
                finish();
            }
        });
    }

    //日期无效时回退一天，有效时更新标题
    public final boolean checkSelectedDate() {
        // The title is rebuilt only when DateUtils.isOnOrAfter(selectedDay, today) is true. A
        // value that splits into three hyphen-separated parts becomes month + 月 + day + 日; any
        // other value keeps the toChineseDate result.
        boolean isOk = DateUtils.isOnOrAfter(selectedDay, today, "yyyy-MM-dd");
        if (isOk) {
            dateLabel = DateUtils.toChineseDate(selectedDay);
            String[] items = selectedDay.split("[-]");
            if (items.length == 3) {
                dateLabel = items[1] + "月" + items[2] + "日";
            }
            topBar.setTitle(userName + "(" + dateLabel + ")");
        } else {
            selectedDay = DateUtils.getPreviousDay(selectedDay, "yyyy-MM-dd");
        }
        return isOk;
    }

    /**
     * Removes every track whose type is not 2. After a removal the next item shifts into index i,
     * so the recursive call rescans the list. For example, types 2,1,2 lose the 1 at i=1; the
     * inner call finds nothing more, and the outer loop ends at size 2.
     */
    public final void filterTrackGroup(HistoryRouteDetailBean.TrackGroupListBean dataSource) {
        for (int i = 0; i < dataSource.trackList.size(); i++) {
            if (dataSource.trackList.get(i).type != 2) {
                dataSource.trackList.remove(i);
                filterTrackGroup(dataSource);//递归，移除当前位置后，后面一条向前移动变成当前，需要重新判断
            }
        }
    }

    public final void initTitle() {
        // Indexes 1 and 2 are read without a length check, so selectedDay must be a non-null,
        // hyphen-separated date with at least three parts.
        String[] items = selectedDay.split("[-]");
        dateLabel = items[1] + "月" + items[2] + "日";
        today = DateUtils.getCurrentTime("yyyy-MM-dd");
        topBar.setTitle(userName + "(" + dateLabel + ")");
    }
}
