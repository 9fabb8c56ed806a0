/*
 * Lets the user pick teams from a group tree, loaded from the server, and records the choice in
 * the shared AppDataHolder.teamDistribution that the team map later reads. On start it resets the
 * shared choice, loads the tree into a TeamListView and keeps the select-all label in step with
 * the list's chosen count. When every item is chosen, the choice is rewritten as one entry per
 * top-level group. Events from the list add or remove such whole-group entries as parts are picked
 * or dropped. A search screen can return an edited group. Confirm posts REQUEST_QUERY_TEAM_DATA so
 * the map reloads, and this screen finishes.
 */
package com.zenvovel.bd.ui.team.filter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.TeamDistributionBean;
import com.zenvovel.bd.bean.response.ResponseTeamFilterBean;
import com.zenvovel.bd.bean.response.TeamGroupBean;
import com.zenvovel.bd.bean.response.TeamSearchUserBean;
import com.zenvovel.bd.ui.team.view.TeamListView;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hs.suite.ui.widget.button.HsRoundButton;

import api.ApiService;
import api.AppDataHolder;

import event.EventManager;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util.JsonUtils;

@Route(path = "/home/teamFilter")
public class TeamFilterAllActivity extends BaseActivity {


    public AkTopBar topBar;
    public TextView selectAllText;//全选
    public ImageView searchIcon;

    public TeamListView listView;
    public HsRoundButton confirmButton;
    public AkSwipeRefreshLayout refreshLayout;
    /**
     * Top-level groups from the last load; the event handlers, chooseAllGroups and the search
     * result all match against it. A reload replaces it as a whole.
     */
    public List<TeamGroupBean> groups = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_choose;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        topBar = findViewById(R.id.topBar);
        selectAllText = findViewById(R.id.selectAllText);
        searchIcon = findViewById(R.id.searchIcon);
        listView = findViewById(R.id.listView);
        refreshLayout = findViewById(R.id.refreshLayout);
        confirmButton = findViewById(R.id.confirmButton);


        topBar.addLeftBackPressImage();
        topBar.setTitle("筛选成员（0）");
        searchIcon.setOnClickListener(this::onClick);
        confirmButton.setOnClickListener(this::onClick);
        selectAllText.setOnClickListener(this::onClick);
        // The tag holds the select-all state that onClick reads; it starts FALSE to match the
        // untouched list.
        selectAllText.setTag(Boolean.FALSE);
        // The list shows nothing ticked, so the choice starts empty. The map's filter lasts until
        // here.
        AppDataHolder.clearTeamDistribution();
        loadTeamGroups();
        // Pull-to-refresh reloads the tree but leaves the shared choice as it is.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTeamGroups();
            }
        });

        listView.setOnRefreshBtnStatus(new TeamListView.ChooseCallback() {
            @Override
            public void onChoose(TeamGroupBean parent, TeamSearchUserBean chooseItem) {

                // A single pick goes to the list view; changes in the chosen count come back
                // through onDataChanged.
                listView.updateSingleChoice(parent, chooseItem);///刷新选择信息



            }

            @Override
            public void onDataChanged() {
                // If 10 of 10 items are chosen, the shared choice is rewritten as whole-group
                // entries. At 9 of 10, only the label and tag flip, and the lists keep their
                // entries.
                if (listView.getChooseNum() == listView.getListSize()) {
                    chooseAllGroups();
                } else {
                    unchooseAllGroups();
                }
                // Confirm stays disabled until at least one item is chosen.
                confirmButton.setEnabled(listView.getChooseNum()>0);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 669 is the result code checked for the search screen's answer. Only the first group with
        // the same level, areaId and areaName is replaced. Any exception, including missing data,
        // is caught and printed, so the list stays as it was.
        if (resultCode == 669) {
            try {
                TeamGroupBean teamGroupBeans = (TeamGroupBean) data.getSerializableExtra("teamGroupBeans");
                for (int i = 0; i < groups.size(); i++) {
                    TeamGroupBean group = groups.get(i);
                    if (group.level == teamGroupBeans.level && group.areaId == teamGroupBeans.areaId && group.areaName.equals(teamGroupBeans.areaName)) {
                        groups.set(i, teamGroupBeans);
                        break;
                    }
                }

                Log.d("onActivityResult", JsonUtils.toJson(groups));

                // The list is redrawn from groups even when no group matched.
                listView.setData(groups);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not post the query event, so the map does not reload now. Clearing means its
        // next refresh sends empty lists instead of picks never confirmed.
        AppDataHolder.clearTeamDistribution();
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.searchIcon:
                ARouter.getInstance().build("/home/teamSearch").navigation(this, 666);
                break;
            case R.id.confirmButton:
                // The shared lists are left as picked for the map screen to read. This screen also
                // finishes in onEvent on the same event.
                EventManager.getInstance().post("REQUEST_QUERY_TEAM_DATA", "");
                finish();
                break;
            case R.id.selectAllText:
                // When the tag is TRUE, the list is deselected and the label reset here. Otherwise
                // only the list is told to select all, and the label is not changed in this
                // branch.
                if ((Boolean) selectAllText.getTag()) {
                    listView.deselectAll();
                    unchooseAllGroups();
                } else {
                    listView.selectAll();
                }
                break;
        }
    }

    /**
     * Each filter event carries a TeamDistributionBean.TeamRequestList. The lookups go through
     * List.contains and remove, so they depend on how that class defines equality.
     */
    @Override
    public void onEvent(String eventName, Object eventData) {
        if (eventName.equals("REQUEST_QUERY_TEAM_DATA")) {
            finish();
        } else if (eventName.equals("ADD_ALL_TEAM_PROVINCE_FILTER")) {
            // An entry is added only if a top-level group has the same level, areaId and areaName.
            // Because of the contains check, a second event for the same group adds nothing.
            TeamDistributionBean.TeamRequestList list = (TeamDistributionBean.TeamRequestList) eventData;
            for (int i = 0; i < groups.size(); i++) {
                TeamGroupBean group = groups.get(i);
                if (group.level == list.level) {
                    if (group.areaId == list.areaId && group.areaName.equals(list.areaName)) {
                        if (!AppDataHolder.teamDistribution.bigAreaList.contains(list))
                            AppDataHolder.teamDistribution.bigAreaList.add(list);////全选大区  加入
                    }
                }
            }
        } else if (eventName.equals("REMOVE_ONE_OF_TEAM_PROVINCE_FILTER")) {
            // Removal needs the same top-level match as the add case above.
            TeamDistributionBean.TeamRequestList list = (TeamDistributionBean.TeamRequestList) eventData;
            for (int i = 0; i < groups.size(); i++) {
                TeamGroupBean group = groups.get(i);
                if (group.level == list.level) {
                    if (group.areaId == list.areaId && group.areaName.equals(list.areaName)) {
                        if (AppDataHolder.teamDistribution.bigAreaList.contains(list))
                            AppDataHolder.teamDistribution.bigAreaList.remove(list);////取消选择的基础上   移除大区请求
                    }
                }
            }
        } else if (eventName.equals("REMOVE_ONE_OF_TEAM_OFFICE_FILTER")) {
            // An office is matched against every child of each top-level group. On a
            // match, the whole-group entry of that parent is removed.
            TeamDistributionBean.TeamRequestList list = (TeamDistributionBean.TeamRequestList) eventData;
            for (int i = 0; i < groups.size(); i++) {
                TeamGroupBean group = groups.get(i);
                List<TeamGroupBean> teamGroupBeans = group.children;
                for (int j = 0; teamGroupBeans != null && j < teamGroupBeans.size(); j++) {

                    TeamGroupBean teamGroupBeans1 = teamGroupBeans.get(j);
                    if (list.areaId == teamGroupBeans1.areaId && list.areaName.equals(teamGroupBeans1.areaName)) {

                        // The key is built from the parent group's fields, not from the office, so
                        // it names the same entry a whole-group choice would have added.
                        TeamDistributionBean.TeamRequestList teamRequestList = new TeamDistributionBean.TeamRequestList();
                        teamRequestList.areaId = group.areaId;
                        teamRequestList.areaName = group.areaName;
                        teamRequestList.level = group.level;
                        if (AppDataHolder.teamDistribution.bigAreaList.contains(teamRequestList))
                            AppDataHolder.teamDistribution.bigAreaList.remove(teamRequestList);

                    }
                }
            }
        } else if (eventName.equals("ADD_ALL_TEAM_MANAGER_FILTER")) {
            ///过滤
            TeamDistributionBean.TeamRequestList list = (TeamDistributionBean.TeamRequestList) eventData;
            // Walks three levels. A match at the third level removes the entry of its top-level
            // ancestor. The break ends only the innermost loop, so later branches are still
            // scanned.
            for (int i = 0; i < groups.size(); i++) {
                TeamGroupBean teamGroupBean = groups.get(i);

                List<TeamGroupBean> children = teamGroupBean.children;

                if (children != null && children.size() > 0) {

                    for (int j = 0; j < children.size(); j++) {
                        TeamGroupBean teamGroupBean2 = children.get(j);
                        List<TeamGroupBean> children1 = teamGroupBean2.children;

                        if (children1 != null && children1.size() > 0) {
                            for (int k = 0; k < children1.size(); k++) {
                                TeamGroupBean teamGroupBean3 = children1.get(k);
                                Log.d("xxxxx", teamGroupBean3.areaName);
                                if (list.areaId == teamGroupBean3.areaId && list.areaName.equals(teamGroupBean3.areaName)) {
                                    TeamDistributionBean.TeamRequestList teamRequestList = new TeamDistributionBean.TeamRequestList();
                                    teamRequestList.areaId = teamGroupBean.areaId;
                                    teamRequestList.areaName = teamGroupBean.areaName;
                                    teamRequestList.level = teamGroupBean.level;
                                    if (AppDataHolder.teamDistribution.bigAreaList.contains(teamRequestList)) {
                                        AppDataHolder.teamDistribution.bigAreaList.remove(teamRequestList);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        Log.d("setSingleChooseData all", eventName);
        Log.d("setSingleChooseData all", JsonUtils.toJson(AppDataHolder.teamDistribution));
    }

    /**
     * setData gets the new tree before groups is reassigned, so both always end up referring to
     * the response's groupList.
     */
    public final void loadTeamGroups() {
        RetrofitManager.getInstance()
                .create(ApiService.class)
                .getGroupStructData()
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<ResponseTeamFilterBean>() {
                    @Override
                    public void onCodeError(AKResponseModel<ResponseTeamFilterBean> responseModel, Throwable e) {
                        // On error only the spinner stops; groups and the list keep the previous
                        // tree.
                        refreshLayout.stopRefreshing();

                    }

                    @Override
                    public void onSuccees(AKResponseModel<ResponseTeamFilterBean> response) {
                        // A totalCount of 12 gives the title "筛选成员（12）".
                        topBar.setTitle("筛选成员（" + response.body.totalCount + "）");
                        refreshLayout.stopRefreshing();
                        listView.setData(response.body.groupList);
                        groups = response.body.groupList;
                    }
                });
    }

    /**
     * Only the label and tag change; entries already in the shared lists stay.
     */
    public final void unchooseAllGroups() {
        selectAllText.setText("全选");
        selectAllText.setTag(Boolean.FALSE);
    }

    /**
     * With three top-level groups, the shared choice is reset and then holds three bigAreaList
     * entries, one per group, each carrying that group's name, id and level.
     */
    public final void chooseAllGroups() {
        selectAllText.setText("取消全选");
        selectAllText.setTag(Boolean.TRUE);
        AppDataHolder.clearTeamDistribution();
        for (int i = 0; i < groups.size(); i++) {
            TeamDistributionBean.TeamRequestList requestList = new TeamDistributionBean.TeamRequestList();
            requestList.areaName = groups.get(i).areaName;
            requestList.areaId = groups.get(i).areaId;
            requestList.level = groups.get(i).level;
            AppDataHolder.teamDistribution.bigAreaList.add(requestList);////全选大区  加入
        }

        Log.d("setSingleChooseData all-choose", JsonUtils.toJson(AppDataHolder.teamDistribution));
    }
}
