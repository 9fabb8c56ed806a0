/*
 * Lets a user walk down the team group tree to a member and open that member's clock records.
 * Without a teamGroup extra it loads the whole group tree and lists the top groups. Tapping a
 * group reopens this same route with that group, which lists its sub-groups and its members. The
 * members' track status for the current day is fetched before their list is shown, and tapping a
 * member opens a record route with their uid and name.
 */
package com.zenvovel.bd.ui.clock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.team.TeamMutipleAdapter;
import com.zenvovel.bd.adapter.team.TeamSearchAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.TrackStatusBean;
import com.zenvovel.bd.bean.response.ResponseTeamFilterBean;
import com.zenvovel.bd.bean.response.TeamGroupBean;
import com.zenvovel.bd.bean.response.TeamSearchUserBean;
import com.zenvovel.bd.bean.response.TrackQueryStatusBean;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import api.ApiService;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util.DateUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;

@Route(path = "/home/clockTeamFilter")
public class ClockTeamFilterActivity extends BaseActivity {


    public AkTopBar topBar;
    public ImageView historyButton;
    /**
     * searchList shows the members of the current group; groupList shows its sub-groups or, at the
     * top level, the top groups.
     */
    public RecyclerView searchList, groupList;
    public TeamSearchAdapter searchAdapter;
    public TeamMutipleAdapter groupAdapter;
    /**
     * Top-level groups from loadTeamFilter; it is not filled when the screen was opened for a
     * specific group.
     */
    public List<TeamGroupBean> teamList = new ArrayList<>();
    @Autowired
    public TeamGroupBean teamGroup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_team_filter;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {

        // Must run before teamGroup is checked below; otherwise teamGroup stays null and every
        // level behaves like the top level.
        ARouter.getInstance().inject(this);

        topBar = findViewById(R.id.top_bar_filter);
        historyButton = findViewById(R.id.im_history);
        searchList = findViewById(R.id.search_list);
        groupList = findViewById(R.id.group_list);

        historyButton.setOnClickListener(this::onClick);

        topBar.addLeftBackPressImage();

        // Creates the adapters that the branches below fill, so it must run before them.
        initRecyclerViews();

        // A null group means the top level: the title shows a count of 0 until loadTeamFilter
        // replaces it with the server's total.
        if (teamGroup == null) {
            topBar.setTitle("筛选成员（0）");
            loadTeamFilter();
        } else {
            topBar.setTitle(teamGroup.areaName);
            // 成员
            if (teamGroup.personList != null) {
                // The member list stays empty until the status request returns; the success and
                // error paths both show it.
                loadTrackStatus(teamGroup);
            } else {
                searchList.setVisibility(View.GONE);
            }
            // 子组件
            if (teamGroup.children != null) {
                groupList.setVisibility(View.VISIBLE);
                groupAdapter.setList(teamGroup.children);
                groupAdapter.notifyDataSetChanged();
            } else {
                groupList.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_history:
                ARouter.getInstance()
                        .build("/home/historyRoutePersonnelList")
                        .withBoolean("clockFilter",true).navigation();
                break;
        }
    }

    public final void loadTeamFilter() {
        RetrofitManager.getInstance()
                .create(ApiService.class)
                .getGroupStructData().compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<ResponseTeamFilterBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<ResponseTeamFilterBean> response) {
                        // On success the title shows the total count and the top groups replace
                        // the adapter's list; an error response is ignored, leaving the list empty
                        // and the count at 0.
                        topBar.setTitle("筛选成员（" + response.body.totalCount + "）");
                        teamList = response.body.groupList;
                        groupAdapter.setList(teamList);
                        groupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<ResponseTeamFilterBean> response, Throwable t) {

                    }
                });
    }


    public final void loadTrackStatus(TeamGroupBean group) {

        // Collects the member uids in personList order, which is the order the statuses are
        // matched back by.
        List<Integer> list = new ArrayList<>();
        if (group.personList != null) {
            for (int i = 0; i < group.personList.size(); i++) {
                list.add(group.personList.get(i).uid);
            }
        }

        TrackStatusBean trackStatusBean = new TrackStatusBean();
        // Statuses are requested for the current day only, formatted as yyyy-MM-dd.
        trackStatusBean.day = DateUtils.getCurrentTime("yyyy-MM-dd");
        trackStatusBean.userIdList = list;
        AKRequestModel<TrackStatusBean> requestModel = new AKRequestModel<>(trackStatusBean);

        RetrofitManager.getInstance()
                .create(ApiService.class)
                .queryUserTrackStatus(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<List<TrackQueryStatusBean>>() {
                    @Override
                    public void onSuccees(AKResponseModel<List<TrackQueryStatusBean>> response) {
                        // Statuses are copied by position: the i-th status from the response goes
                        // to the i-th person in the group.
                        for (int i = 0; i < response.body.size(); i++) {
                            teamGroup.personList.get(i).trackStatus = response.body.get(i).trackStatus;
                        }
                        searchList.setVisibility(View.VISIBLE);
                        searchAdapter.setList(teamGroup.personList);
                        searchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<List<TrackQueryStatusBean>> response, Throwable t) {
                        // After an error the members are still shown, without track statuses.
                        searchList.setVisibility(View.VISIBLE);
                        searchAdapter.setList(teamGroup.personList);
                        searchAdapter.notifyDataSetChanged();
                    }
                });
    }

    public final void initRecyclerViews() {
        searchList.setLayoutManager(new LinearLayoutManager(activityContext));
        groupList.setLayoutManager(new LinearLayoutManager(activityContext));
        groupAdapter = new TeamMutipleAdapter(R.layout.layout_team_filter_mutiple);
        // Both adapters are set to non-selectable, so this screen only navigates and does not pick
        // items.
        groupAdapter.selectable = false;
        groupList.setAdapter(groupAdapter);

        searchAdapter = new TeamSearchAdapter(R.layout.layout_team_search_item);
        searchAdapter.selectable = false;
        searchList.setAdapter(searchAdapter);

        //组子列表点事件
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // The tapped group is passed as a Serializable extra to this same route, which
                // starts a new instance one level deeper; the back stack then holds each level.
                TeamGroupBean groupBean = (TeamGroupBean) adapter.getItem(position);

                ARouter.getInstance().build("/home/clockTeamFilter")
                        .withSerializable("teamGroupBeans", groupBean).withBoolean("clockFilter", true).navigation();

            }
        });


        //搜索出的人点击事件
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                TeamSearchUserBean searchUserBean = (TeamSearchUserBean) adapter.getItem(position);
                // The numeric uid is turned into a string and sent, with the name, as the userId
                // and userName extras, the keys ClockRecordActivity reads.
                ARouter.getInstance().build("/home/searchPunchClockRecord").withString("userId", searchUserBean.uid + "").withString("userName", searchUserBean.name).navigation();

            }
        });
    }


}
