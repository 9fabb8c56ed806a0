/*
 * Shows one area group from the "teamGroupBeans" extra in a TeamListView and keeps the shared
 * AppDataHolder.teamDistribution area and manager lists in step with what is chosen. initView2
 * must run first: it injects the extra, binds the views, copies the group's name, id and level
 * into selectedRequest and binds the list with a callback. Choice changes are broadcast through
 * EventManager as province filter events. onEvent reacts to office and manager filter events by
 * adding or removing matching requests in the shared lists. Leaving by back returns the edited
 * group with result code 669, and confirming posts REQUEST_QUERY_TEAM_DATA, which both activities
 * here answer by finishing.
 */
package com.zenvovel.bd.ui.team.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import app.util.JsonUtils;

import event.EventManager;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Registered with ARouter under this path, so it is opened through build(path).navigation rather
 * than by class.
 */
@Route(path = "/home/teamFilterArea")
public class TeamFilterAreaActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject from the "teamGroupBeans" extra. initView2 reads it right
     * after injection, so the extra must be present.
     */
    @Autowired
    public TeamGroupBean teamGroupBean;

    public AkTopBar topBar;
    public TextView selectAllButton;
    public ImageView searchIcon;
    public TeamListView teamList;
    public HsRoundButton confirmButton;

    /**
     * Names this page's group (areaName, areaId and level, set in initView2) and is the payload of
     * every province filter event posted here; the same instance is reused for each post.
     */
    public TeamDistributionBean.TeamRequestList selectedRequest = new TeamDistributionBean.TeamRequestList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_filter;
    }

    @Override
    public void onEvent(String key, Object value) {
        if (key.equals("REQUEST_QUERY_TEAM_DATA")){
            finish();
        }else if (key.equals("ADD_ALL_TEAM_OFFICE_FILTER")){
            // Adds the request to areaList only when it names one of this group's direct children
            // by areaName, areaId and level; an empty areaName never matches. The contains check,
            // which relies on TeamRequestList's equals, keeps an entry from being added twice.
            TeamDistributionBean.TeamRequestList request = (TeamDistributionBean.TeamRequestList) value;
            for (int i = 0; i < teamGroupBean.children.size(); i++) {
                TeamGroupBean childBean = teamGroupBean.children.get(i);
                if (!TextUtils.isEmpty(request.areaName)&&request.areaName.equals(childBean.areaName)&&request.areaId==childBean.areaId&&request.level==childBean.level){
                    if (!AppDataHolder.teamDistribution.areaList.contains(request)){
                        AppDataHolder.teamDistribution.areaList.add(request);
                    }
                }
            }
        }else if (key.equals("REMOVE_ONE_OF_TEAM_OFFICE_FILTER")){
            // A request matching a direct child (areaName, areaId, level) is taken out of
            // areaList, and one matching a person (name, uid) out of managerList; a null children
            // or personList is skipped.
            TeamDistributionBean.TeamRequestList request = (TeamDistributionBean.TeamRequestList) value;
            if (teamGroupBean.children!=null){
                for (int i = 0; i < teamGroupBean.children.size(); i++) {
                    TeamGroupBean childBean = teamGroupBean.children.get(i);
                    if (!TextUtils.isEmpty(request.areaName)&&request.areaName.equals(childBean.areaName)&&request.areaId==childBean.areaId&&request.level==childBean.level){
                        if (!AppDataHolder.teamDistribution.areaList.remove(request)){
                            AppDataHolder.teamDistribution.areaList.remove(request);
                        }
                    }
                }
            }
            if (teamGroupBean.personList!=null){
                for (int i = 0; i < teamGroupBean.personList.size(); i++) {
                    TeamSearchUserBean searchUserBean = teamGroupBean.personList.get(i);
                    if (!TextUtils.isEmpty(request.name)&&request.name.equals(searchUserBean.name)&&request.uid==searchUserBean.uid){
                        if (!AppDataHolder.teamDistribution.managerList.remove(request)){
                            AppDataHolder.teamDistribution.managerList.remove(request);
                        }
                    }
                }
            }

        }else if (key.equals("REMOVE_ONE_OF_TEAM_MANAGER_FILTER")){
            // Here the request names a second-level group. When it lies under one of this group's
            // children, a fresh request for that child is built and removed from areaList. Because
            // it is a new object, contains and remove find the entry only through
            // TeamRequestList's equals.
            TeamDistributionBean.TeamRequestList request = (TeamDistributionBean.TeamRequestList) value;
            if (teamGroupBean.children!=null){
                for (int i = 0; i < teamGroupBean.children.size(); i++) {
                    TeamGroupBean childBean = teamGroupBean.children.get(i);
                    if (childBean.children!=null){
                        for (int j = 0; j < childBean.children.size(); j++) {
                            TeamGroupBean secondChild = childBean.children.get(j);
                            if (request.areaId==secondChild.areaId&&request.areaName.equals(secondChild.areaName)){
                                TeamDistributionBean.TeamRequestList requestList = new TeamDistributionBean.TeamRequestList();
                                requestList.areaName = childBean.areaName;
                                requestList.level = childBean.level;
                                requestList.areaId = childBean.areaId;
                                if (AppDataHolder.teamDistribution.areaList.contains(requestList)){
                                    AppDataHolder.teamDistribution.areaList.remove(requestList);
                                    // This break leaves only the inner loop, so the remaining
                                    // children are still checked.
                                    break;
                                }
                            }
                        }
                    }

                }
            }
            if (teamGroupBean.personList!=null){
                for (int i = 0; i < teamGroupBean.personList.size(); i++) {
                    TeamSearchUserBean searchUserBean = teamGroupBean.personList.get(i);
                    // A person matching on uid and name has the request itself removed from
                    // managerList, and the scan stops after the first removal.
                    if (request.uid==searchUserBean.uid&&request.name.equals(searchUserBean.name)){
                        if (AppDataHolder.teamDistribution.managerList.contains(request)){
                            AppDataHolder.teamDistribution.managerList.remove(request);
                            break;
                        }
                    }
                }
            }
        }
        Log.d("setSingleChooseData area",key);
        Log.d("setSingleChooseData area", JsonUtils.toJson(AppDataHolder.teamDistribution));
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        topBar = findViewById(R.id.topBar);
        selectAllButton = findViewById(R.id.selectAllButton);
        searchIcon = findViewById(R.id.searchIcon);
        teamList = findViewById(R.id.teamList);
        confirmButton = findViewById(R.id.confirmButton);
        topBar.setTitle(teamGroupBean.areaName);
        // The tag holds the button's mode as a Boolean, where false means a tap selects all.
        // onClick casts it, so it is set before any click can arrive.
        selectAllButton.setTag(false);
        selectAllButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        topBar.addLeftBackImageBlack(new AkTopBar.BackClickListener() {
            @Override
            public void onBackClick() {
                finishWithResult();
            }
        });

        selectedRequest.areaName = teamGroupBean.areaName;
        selectedRequest.areaId = teamGroupBean.areaId;
        selectedRequest.level = teamGroupBean.level;

        teamList.setOnRefreshBtnStatus(new TeamListView.ChooseCallback() {
            @Override
            public void onDataChanged() {
                // When every row is chosen, the group is marked CHECK_ALL and the add event is
                // posted. This includes an empty list, where 0 equals 0. Any other count posts the
                // remove event and leaves teamGroupBean.check as it was.
                if (teamList.getChooseNum()==teamList.getListSize()) {
                    showDeselectAll();
                    teamGroupBean.check = TeamGroupBean.CHECK_ALL;
                    EventManager.getInstance().post("ADD_ALL_TEAM_PROVINCE_FILTER",selectedRequest);
                }else {
                    showSelectAll();
                    EventManager.getInstance().post("REMOVE_ONE_OF_TEAM_PROVINCE_FILTER",selectedRequest);
                }
                // Confirm is enabled only while at least one row is chosen.
                if (teamList.getChooseNum()>0){
                    confirmButton.setEnabled(true);
                }else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void onChoose(TeamGroupBean bean, TeamSearchUserBean bean2) {
                teamList.updateSingleChoice(bean,bean2);
            }
        });
        teamList.bindGroup(teamGroupBean,true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==669){
            try {
                // A null data Intent throws here. It and any other exception in this block are
                // only printed, and the rebind is skipped.
                TeamGroupBean _teamGroupBean = (TeamGroupBean) data.getSerializableExtra("teamGroupBeans");
                for (int i = 0; i < teamGroupBean.children.size(); i++) {
                    TeamGroupBean group = teamGroupBean.children.get(i);
                    if (group.level==_teamGroupBean.level&&group.areaId==_teamGroupBean.areaId&&group.areaName.equals(_teamGroupBean.areaName)){
                        teamGroupBean.children.set(i,_teamGroupBean);
                        break;
                    }
                }
                // This group's state rolls up from all its rows, as on the province page: all
                // chosen gives CHECK_ALL, none chosen gives CHECK_NOTHING, anything else CHECK_HALF.
                int rows = 0, all = 0, none = 0;
                // Example: three children at CHECK_ALL plus one unchosen person give rows 4, all 3
                // and none 1, so the group becomes CHECK_HALF. With no children and no persons,
                // rows is 0 and all == rows, which yields CHECK_ALL.
                for (TeamGroupBean child : teamGroupBean.children) {
                    rows++;
                    if (child.check == TeamGroupBean.CHECK_ALL) all++;
                    else if (child.check == TeamGroupBean.CHECK_NOTHING) none++;
                }
                // personList may be null, so the loop condition checks that before each index;
                // each person counts wholly as chosen or not.
                for (int i = 0; teamGroupBean.personList != null && i < teamGroupBean.personList.size(); i++) {
                    rows++;
                    if (teamGroupBean.personList.get(i).check) all++;
                    else none++;
                }
                teamGroupBean.check = all == rows ? TeamGroupBean.CHECK_ALL : none == rows ? TeamGroupBean.CHECK_NOTHING : TeamGroupBean.CHECK_HALF;
                Log.d("onActivityResult", JsonUtils.toJson(teamGroupBean));
                teamList.bindGroup(teamGroupBean,false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key also goes through finishWithResult, so the caller gets the edited
        // group either way.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.selectAllButton://全选
                // The tag picks the direction, and showDeselectAll or showSelectAll keeps the
                // label and the tag in step.
                if (!(Boolean) selectAllButton.getTag()) {
                    teamList.selectAll();
                    showDeselectAll();
                }else {
                    showSelectAll();
                    teamList.deselectAll();
                }
                break;
            case R.id.searchIcon://搜索
                // Opens the search page with request code 666. Its result arrives in
                // onActivityResult, which acts only on result code 669.
                ARouter.getInstance().build("/home/teamSearch").navigation(this, 666);
                break;
            case R.id.confirmButton://确定
                // Confirm ends the page without a result Intent. The event also reaches onEvent
                // here, which finishes on this key.
                EventManager.getInstance().post("REQUEST_QUERY_TEAM_DATA","");
                finish();
                break;
        }
    }

    public final void showDeselectAll() {
        // Puts the button in deselect mode: the label offers to clear, and the tag is true so the
        // next tap deselects.
        selectAllButton.setText("取消全选");
        selectAllButton.setTag(true);
    }

    public final void showSelectAll() {
        // Puts the button back in select mode, with the tag false so the next tap selects all.
        selectAllButton.setText("全选");
        selectAllButton.setTag(false);
    }

    public final void finishWithResult() {
        // Returns the list's current group under the same "teamGroupBeans" key with result code
        // 669, the pair onActivityResult reads. Both the back key and the top bar's back arrow end
        // here.
        Log.d("teamGroupBeans",JsonUtils.toJson(teamList.getTeamGroupBean()));
        Intent intent = new Intent();
        intent.putExtra("teamGroupBeans",teamList.getTeamGroupBean());
        setResult(669,intent);
        finish();
    }
}
