/*
 * Shows one level of the team's area tree, with sub-area groups in one list, the current area's
 * members in another, and a tab switch between active and departed staff. initView2 injects the
 * routed fields, styles the tabs, creates both adapters, sets the title and calls loadFilter.
 * loadFilter fetches the groups and members for the area and the isLeave value, then passes the
 * result to loadTrackStatus, which adds each member's track status for today before showing the
 * member list. Tapping a group opens this same route one level deeper, and tapping a member opens
 * that member's route screen.
 */
package com.zenvovel.bd.ui.team.route;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiService;

import app.util.DateUtils;

/**
 * 团队路线页面
 */
@Route(path = "/home/teamRoute")
public class TeamRouteActivity extends BaseActivity {
    @Autowired
    public TeamGroupBean group;

    /**
     * 0 when not passed; loadFilter then falls back to its fixed area id.
     */
    @Autowired
    public int parentAreaId;

    @Autowired
    public String areaTitle;

    /**
     * 0 selects the active tab and 1 the leave tab; passed on to deeper levels when a group is
     * tapped.
     */
    @Autowired
    public int isLeave;

    public AkTopBar topBar;

    public ImageView backButton;

    /**
     * 分组列表
     */
    public RecyclerView groupList;

    /**
     * 人员列表
     */
    public RecyclerView personList;

    /**
     * 离职标签页
     */
    public TextView leaveTab;

    /**
     * 在职标签页
     */
    public TextView activeTab;

    /**
     * 适配器
     */
    public TeamSearchAdapter personAdapter;

    public TeamMutipleAdapter groupAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_route;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);

        topBar = findViewById(R.id.top_bar);
        backButton = findViewById(R.id.back_button);
        personList = findViewById(R.id.recycler_view);
        groupList = findViewById(R.id.group_list);
        leaveTab = findViewById(R.id.leave_tab);
        activeTab = findViewById(R.id.active_tab);

        backButton.setOnClickListener(this);
        activeTab.setOnClickListener(this);
        leaveTab.setOnClickListener(this);
        topBar.addLeftBackPressImage();

        updateTabs();
        // setupLists must come before loadFilter, since both request callbacks write to
        // groupAdapter and personAdapter.
        setupLists();

        // An empty or null areaTitle leaves the default title 团队路线.
        String areaName = "团队路线";
        if (!TextUtils.isEmpty(areaTitle)) {
            areaName = areaTitle;
        }
        topBar.setTitle(areaName);

        loadFilter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Opens the personnel search with clockFilter false, so a result tapped there
                // opens the route screen.
                ARouter.getInstance().build("/home/historyRoutePersonnelList")
                        .withBoolean("clockFilter", false)
                        .navigation();
                break;
            case R.id.active_tab:
                // isLeave is set before loadFilter because loadFilter reads it into the request;
                // updateTabs restyles the tabs first, so the highlight changes without waiting for
                // the response.
                isLeave = 0;
                updateTabs();
                loadFilter();
                break;
            case R.id.leave_tab:
                isLeave = 1;
                updateTabs();
                loadFilter();
                break;
        }
    }

    /**
     * 根据节点ID获取下一级区域列表
     */
    public final void loadFilter() {
        final Map<String, Object> params = new HashMap<>();
        params.put("isLeave", isLeave);
        // 未传入parentAreaId时使用的默认areaId
        int areaId = 222068007;
        // Any non-zero parentAreaId replaces the default, so only a screen opened without that
        // extra uses the fixed id.
        if (parentAreaId != 0) {
            areaId = parentAreaId;
        }
        params.put("parentAreaId", areaId);
        AKRequestModel<Map<String, Object>> akRequestModel = new AKRequestModel<>(params);
        RetrofitManager.getInstance().create(ApiService.class)
                .getSingleGroupStruct(JsonRequestBody.JsonRequestBody(akRequestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<ResponseTeamFilterBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<ResponseTeamFilterBean> model, Throwable throwable) {
                        // Clear the previous tab's lists so they are not shown under the new tab.
                        groupAdapter.setList(new ArrayList<>());
                        groupAdapter.notifyDataSetChanged();
                        personAdapter.setList(new ArrayList<>());
                        personAdapter.notifyDataSetChanged();
                        // The member list is hidden as well, so a failed level shows only the now
                        // empty group list.
                        personList.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccees(AKResponseModel<ResponseTeamFilterBean> model) {
                        // Groups are shown at once, but members wait for loadTrackStatus, so the
                        // member list keeps its previous state until that call finishes.
                        groupAdapter.setList(model.body.groupList);
                        groupAdapter.notifyDataSetChanged();
                        loadTrackStatus(model.body);
                    }
                });
    }

    /**
     * 获取个人的轨迹上传状态
     */
    public final void loadTrackStatus(final ResponseTeamFilterBean filterBean) {
        // Collects each member's uid in list order; a null personList counts as no members.
        List<Integer> userIdList = new ArrayList<>();
        if (filterBean.personList != null) {
            for (int i = 0; i < filterBean.personList.size(); i++) {
                userIdList.add(filterBean.personList.get(i).uid);
            }
        }
        // With no members the status request is skipped and the member list is hidden; its adapter
        // keeps any earlier items, which are just not visible.
        if (userIdList.size() == 0) {
            personList.setVisibility(View.GONE);
            return;
        }
        TrackStatusBean requestBean = new TrackStatusBean();
        // Status is requested for today only, formatted as yyyy-MM-dd.
        requestBean.day = DateUtils.getCurrentTime("yyyy-MM-dd");
        requestBean.userIdList = userIdList;

        AKRequestModel<TrackStatusBean> akRequestModel = new AKRequestModel<>(requestBean);
        RetrofitManager.getInstance().create(ApiService.class)
                .queryUserTrackStatus(JsonRequestBody.JsonRequestBody(akRequestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<List<TrackQueryStatusBean>>() {
                    @Override
                    public void onCodeError(AKResponseModel<List<TrackQueryStatusBean>> model, Throwable throwable) {
                        // If the status query fails, members are still shown, without updated
                        // trackStatus values.
                        personList.setVisibility(View.VISIBLE);
                        personAdapter.setList(filterBean.personList);
                        personAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccees(AKResponseModel<List<TrackQueryStatusBean>> model) {
                        // Statuses are matched to members by position, so the response must follow
                        // the order of userIdList. For example, userIdList [5, 9] with a two-entry
                        // body gives member 5 the first status and member 9 the second.
                        for (int i = 0; i < model.body.size(); i++) {
                            filterBean.personList.get(i).trackStatus = model.body.get(i).trackStatus;
                        }
                        personList.setVisibility(View.VISIBLE);
                        personAdapter.setList(filterBean.personList);
                        personAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 更新标签页
     */
    public final void updateTabs() {
        // The assignments after this block run in every case and set the same properties, so the
        // final look depends only on isLeave.
        if (parentAreaId == 0) {
            activeTab.setBackgroundResource(R.drawable.shape_leave_blue_bg);
            leaveTab.setBackgroundResource(R.drawable.shape_leave_white_bg);
            activeTab.setTextColor(getColor(R.color.white));
            leaveTab.setTextColor(getColor(R.color.color_36363C));
        }
        // isLeave 0 gives activeTab the blue background with white text and leaveTab the white
        // background with color_36363C text; isLeave 1 swaps them; any other value leaves both
        // tabs white.
        activeTab.setBackgroundResource(isLeave == 0 ? R.drawable.shape_leave_blue_bg :
                R.drawable.shape_leave_white_bg);
        leaveTab.setBackgroundResource(isLeave == 1 ? R.drawable.shape_leave_blue_bg :
                R.drawable.shape_leave_white_bg);
        activeTab.setTextColor(isLeave == 0 ? getColor(R.color.white) : getColor(R.color.color_36363C));
        leaveTab.setTextColor(isLeave == 1 ? getColor(R.color.white) : getColor(R.color.color_36363C));
    }

    /**
     * 绘制列表
     */
    public final void setupLists() {
        personList.setLayoutManager(new LinearLayoutManager(activityContext));
        groupList.setLayoutManager(new LinearLayoutManager(activityContext));
        groupAdapter = new TeamMutipleAdapter(R.layout.layout_team_route_mutiple);
        groupAdapter.selectable = false;
        groupList.setAdapter(groupAdapter);
        personAdapter = new TeamSearchAdapter(R.layout.layout_team_route_item);
        personAdapter.selectable = false;
        personList.setAdapter(personAdapter);

        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped group's areaId becomes the next screen's parentAreaId and its
                // areaName the title, and isLeave is passed on so the same tab stays selected one
                // level down.
                TeamGroupBean group = (TeamGroupBean) adapter.getItem(position);
                ARouter.getInstance().build("/home/teamRoute")
                        .withInt("parentAreaId", group.areaId)
                        .withString("areaTitle", group.areaName)
                        .withInt("isLeave", isLeave)
                        .withSerializable("teamGroupBeans", group)
                        .navigation();
            }
        });

        personAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TeamSearchUserBean item = (TeamSearchUserBean) adapter.getItem(position);
                // Opens the member's route screen with the int extra "uid" and the "userName"
                // string, the same extras TeamHistoryRouteSearchActivity sends when clockFilter is
                // false.
                ARouter.getInstance().build("/home/myRoute")
                        .withInt("uid", item.uid)
                        .withString("userName", item.name)
                        .navigation();
            }
        });
    }
}
