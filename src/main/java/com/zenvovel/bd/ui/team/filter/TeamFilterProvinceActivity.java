/*
 * Shows one area group's sub-offices and people in a TeamListView and keeps the group's selection
 * in step with the shared filter in AppDataHolder.teamDistribution. ARouter injects teamGroup
 * before any view setup reads it. List changes call refreshSelectAllState, which posts add or
 * remove events for this area's officeFilter and toggles the confirm button. A child screen's
 * result with code 669 is merged back into teamGroup, and the group's check state is recomputed
 * from its members. Back and the top-bar arrow return the list's current group the same way, while
 * confirm posts REQUEST_QUERY_TEAM_DATA and closes without a result.
 */
package com.zenvovel.bd.ui.team.filter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.TeamDistributionBean;
import com.zenvovel.bd.bean.response.TeamGroupBean;
import com.zenvovel.bd.bean.response.TeamSearchUserBean;
import com.zenvovel.bd.ui.team.view.TeamListView;
import com.zenvovel.bd.view.AkTopBar;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hs.suite.ui.widget.button.HsRoundButton;

import api.AppDataHolder;

import event.EventManager;

import java.util.ArrayList;
import java.util.List;

import log.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util.JsonUtils;

/**
 * 省份筛选界面，负责管理省份下各级机构、人员的(取消)全选相关功能
 */
@Route(path = "/home/teamFilterProvince")
public class TeamFilterProvinceActivity extends BaseActivity {

    public AkTopBar topBar;

    public TextView selectAllText;

    public ImageView searchButton;

    public TeamListView teamListView;

    public HsRoundButton confirmButton;

    /**
     * Null until ARouter.inject runs in initView2; onActivityResult later replaces entries of its
     * children list in place.
     */
    @Autowired
    public TeamGroupBean teamGroup;

    /**
     * Describes this area by name, id and level, and is the payload of the add and remove
     * office-filter events; it is built once in initView2.
     */
    public TeamDistributionBean.TeamRequestList officeFilter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_filter_area;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Must run before teamGroup is read below; without it teamGroup stays null and setTitle
        // throws.
        ARouter.getInstance().inject(this);
        
        topBar = (AkTopBar) findViewById(R.id.tb_team_filter_province);
        selectAllText = (TextView) findViewById(R.id.tv_team_filter_province_select_all);
        searchButton = (ImageView) findViewById(R.id.iv_team_filter_province_search);
        teamListView = (TeamListView) findViewById(R.id.ts_team_filter_province);
        confirmButton = (HsRoundButton) findViewById(R.id.hrb_confirm);

        // The tag holds the select-all state as a Boolean, and onClick casts it, so it has to be
        // set before the first tap.
        selectAllText.setTag(false);

        selectAllText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        topBar.setTitle(teamGroup.areaName);
        // The back arrow returns the current group as a result, just as the system back key does.
        topBar.addLeftBackImageBlack(this::finishWithResult);

        officeFilter = new TeamDistributionBean.TeamRequestList();
        officeFilter.areaName = teamGroup.areaName;
        officeFilter.areaId = teamGroup.areaId;
        officeFilter.level = teamGroup.level;
        // onChoose marks a single row, and onDataChanged re-derives the select-all text, the
        // office-filter event and the confirm button from the list counts.
        teamListView.setOnRefreshBtnStatus(new TeamListView.ChooseCallback() {
            @Override
            public void onChoose(TeamGroupBean group, TeamSearchUserBean user) {
                teamListView.updateSingleChoice(group, user);
            }

            @Override
            public void onDataChanged() {
                refreshSelectAllState();
            }
        });

        teamListView.bindGroup(teamGroup, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 669, the code finishWithResult sets, is merged. requestCode is not
        // checked, so any child screen finishing with that code is handled.
        if(resultCode == 669 && data != null){
            // Missing data or lists are skipped. Any other exception is only printed. Children
            // replaced before it was thrown stay replaced.
            try{
                TeamGroupBean bean = (TeamGroupBean) data.getSerializableExtra("teamGroupBeans");

                // Builds one state per person, where true becomes CHECK_ALL and false
                // CHECK_NOTHING, followed by one state per child group.
                List<Integer> childChooseList = new ArrayList<>();
                for (int i = 0; teamGroup.personList != null && i < teamGroup.personList.size(); i++) {
                    childChooseList.add(teamGroup.personList.get(i).check ? TeamGroupBean.CHECK_ALL : TeamGroupBean.CHECK_NOTHING);
                }
                for (int i = 0; teamGroup.children != null && i < teamGroup.children.size(); i++) {
                    TeamGroupBean tempBean = teamGroup.children.get(i);
                    // A returned group replaces the child with the same level, areaId and
                    // areaName, and the returned group's check state is used in place of the old
                    // one.
                    if(bean != null && tempBean.level == bean.level && tempBean.areaId == bean.areaId && tempBean.areaName.equals(bean.areaName)){
                        teamGroup.children.set(i, bean);
                        childChooseList.add(bean.check);
                    }
                    else{
                        childChooseList.add(teamGroup.children.get(i).check);
                    }
                }

                LogUtils.debug(JsonUtils.toJson(childChooseList));
                // Example: [CHECK_ALL, CHECK_ALL] gives CHECK_ALL, [CHECK_NOTHING, CHECK_NOTHING]
                // gives CHECK_NOTHING, and [CHECK_ALL, CHECK_NOTHING] or any CHECK_HALF gives
                // CHECK_HALF. An empty list matches neither of the first two branches, so a group
                // with no people and no children ends up CHECK_HALF.
                if(childChooseList.contains(TeamGroupBean.CHECK_NOTHING)
                        && !childChooseList.contains(TeamGroupBean.CHECK_ALL)
                        && !childChooseList.contains(TeamGroupBean.CHECK_HALF)){

                    teamGroup.check = TeamGroupBean.CHECK_NOTHING;
                }
                else if(childChooseList.contains(TeamGroupBean.CHECK_ALL)
                        && !childChooseList.contains(TeamGroupBean.CHECK_HALF)
                        && !childChooseList.contains(TeamGroupBean.CHECK_NOTHING)){

                    teamGroup.check = TeamGroupBean.CHECK_ALL;
                }
                else{
                    teamGroup.check = TeamGroupBean.CHECK_HALF;
                }

                Log.d("onActivityResult", JsonUtils.toJson(teamGroup));
                // Rebinds the list so the replaced child and the new parent state are shown.
                teamListView.bindGroup(teamGroup, false);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Full selection means the chosen count equals the list size. An empty list counts as full (0
     * == 0), so the add event is posted while confirm stays disabled. Each call posts one of the
     * two events, even when nothing changed.
     */
    public final void refreshSelectAllState(){
        if(teamListView.getChooseNum() == teamListView.getListSize()){
            selectAllText.setText("取消全选");
            selectAllText.setTag(true);

            EventManager.getInstance().post("ADD_ALL_TEAM_OFFICE_FILTER", officeFilter);
        }
        else {
            selectAllText.setText("全选");
            selectAllText.setTag(false);
            EventManager.getInstance().post("REMOVE_ONE_OF_TEAM_OFFICE_FILTER", officeFilter);
        }

        if(teamListView.getChooseNum() > 0){
            confirmButton.setEnabled(true);
        }
        else{
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        // The shared query event closes this screen without setting a result.
        if(event.equals("REQUEST_QUERY_TEAM_DATA")){
            finish();
        }
        else if(event.equals("ADD_ALL_TEAM_MANAGER_FILTER")){
            // The add event carries a TeamRequestList. It joins officeList when a child group has
            // the same areaName and areaId, and joins managerList when a person's name equals its
            // areaName and the uid matches. The contains checks keep each entry once, as judged by
            // the filter's equals.
            TeamDistributionBean.TeamRequestList managerFilter = (TeamDistributionBean.TeamRequestList)object;

            if(teamGroup.children != null){
                for (int i = 0; i < teamGroup.children.size(); i++) {
                    TeamGroupBean bean = teamGroup.children.get(i);
                    if(bean.areaName.equals(managerFilter.areaName) && managerFilter.areaId == bean.areaId){
                        if(!AppDataHolder.teamDistribution.officeList.contains(managerFilter)){
                            AppDataHolder.teamDistribution.officeList.add(managerFilter);
                        }
                    }
                }
            }

            if(teamGroup.personList != null){
                for (int i = 0; i < teamGroup.personList.size(); i++) {
                    TeamSearchUserBean bean = teamGroup.personList.get(i);
                    if(bean.name.equals(managerFilter.areaName) && managerFilter.uid == bean.uid){
                        if(!AppDataHolder.teamDistribution.managerList.contains(managerFilter)){
                            AppDataHolder.teamDistribution.managerList.add(managerFilter);
                        }
                    }
                }
            }
        }
        else if(event.equals("REMOVE_ONE_OF_TEAM_MANAGER_FILTER")){
            // Mirrors the add branch: a matching entry is taken out of officeList or managerList.
            TeamDistributionBean.TeamRequestList managerFilter = (TeamDistributionBean.TeamRequestList)object;

            if(teamGroup.children != null){
                for (int i = 0; i < teamGroup.children.size(); i++) {
                    TeamGroupBean bean = teamGroup.children.get(i);
                    if(bean.areaName.equals(managerFilter.areaName) && managerFilter.areaId == bean.areaId){
                        if(!AppDataHolder.teamDistribution.officeList.remove(managerFilter)){
                            AppDataHolder.teamDistribution.officeList.remove(managerFilter);
                        }
                    }
                }
            }

            if(teamGroup.personList != null){
                for (int i = 0; i < teamGroup.personList.size(); i++) {
                    TeamSearchUserBean bean = teamGroup.personList.get(i);
                    if(bean.name.equals(managerFilter.areaName) && managerFilter.uid == bean.uid){
                        if(AppDataHolder.teamDistribution.managerList.contains(managerFilter)){
                            AppDataHolder.teamDistribution.managerList.remove(managerFilter);
                        }
                    }
                }
            }
        }

        Log.d("setSingleChooseData province", JsonUtils.toJson(AppDataHolder.teamDistribution));
    }

    @Override
    public void onBackPressed() {
        // Returns the list's current group as a result instead of finishing without one.
        finishWithResult();
    }

    /**
     * 结束当前界面，并将当前层级状态信息回传
     */
    public final void finishWithResult(){
        Log.d("teamGroupBeans", JsonUtils.toJson(teamListView.getTeamGroupBean()));
        Intent intent=new Intent();
        // Uses the same extra key that the ARouter injector and onActivityResult read, with result
        // code 669.
        intent.putExtra("teamGroupBeans", teamListView.getTeamGroupBean());
        setResult(669, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hrb_confirm:
                // Posts the shared query event, then closes without a result.
                EventManager.getInstance().post("REQUEST_QUERY_TEAM_DATA", "");
                finish();
                break;
            case R.id.tv_team_filter_province_select_all:
                // A false tag means not everything is selected yet, so a tap selects every row; a
                // true tag deselects them all.
                if(!(boolean)selectAllText.getTag()){
                    selectAllText.setText("取消全选");
                    selectAllText.setTag(true);
                    teamListView.selectAll();
                }
                else{
                    selectAllText.setText("全选");
                    selectAllText.setTag(false);
                    teamListView.deselectAll();
                }
                break;
            case R.id.iv_team_filter_province_search:
                // Opens the search screen with request code 666; onActivityResult checks only the
                // result code, not this request code.
                ARouter.getInstance().build("/home/teamSearch").navigation(this, 666);
                break;
        }
    }

}
