/*
 * Shows one group from the "teamGroupBeans" extra in a TeamListView for choosing its rows, like
 * TeamFilterAreaActivity but posting manager filter events. initView2 must run first: it injects
 * the extra, copies the group's name, id and level into selectedRequest and binds the list. The
 * list's callback posts ADD_ALL_TEAM_MANAGER_FILTER when every row is chosen and
 * REMOVE_ONE_OF_TEAM_MANAGER_FILTER otherwise. Back returns the edited group with result code 669,
 * and confirm posts REQUEST_QUERY_TEAM_DATA and finishes.
 */
package com.zenvovel.bd.ui.team.filter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import event.EventManager;

import app.util.JsonUtils;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/home/teamFilterOffice")
public class TeamFilterOfficeActivity extends BaseActivity {

    public AkTopBar topBar;
    public TextView selectAllButton;
    public ImageView searchIcon;
    public TeamListView teamList;
    public HsRoundButton confirmButton;

    @Autowired
    public TeamGroupBean teamGroupBean;

    /**
     * Payload of every manager filter event posted here; TeamFilterAreaActivity matches its areaId
     * and areaName against its second-level groups.
     */
    public TeamDistributionBean.TeamRequestList selectedRequest = new TeamDistributionBean.TeamRequestList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_filter;
    }

    @Override
    public void onEvent(String key, Object value) {
        // Only this key is handled, and it closes the page without a result.
        if (key.equals("REQUEST_QUERY_TEAM_DATA")){
            finish();
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // inject must come before the reads of teamGroupBean below; a missing extra leaves it
        // null, and reading areaName then throws.
        ARouter.getInstance().inject(this);
        topBar = findViewById(R.id.topBar);
        selectAllButton = findViewById(R.id.selectAllButton);
        searchIcon = findViewById(R.id.searchIcon);
        teamList = findViewById(R.id.teamList);
        confirmButton = findViewById(R.id.confirmButton);
        // The tag holds the button's mode as a Boolean, where false means a tap selects all;
        // onClick casts it.
        selectAllButton.setTag(false);
        selectAllButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        topBar.setTitle(teamGroupBean.areaName);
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
                // An empty list counts as all chosen, since 0 equals 0. Unlike the area page, the
                // group's check field is not changed here.
                if (teamList.getChooseNum()==teamList.getListSize()) {
                    selectAllButton.setText("取消全选");
                    selectAllButton.setTag(true);
                    EventManager.getInstance().post("ADD_ALL_TEAM_MANAGER_FILTER",selectedRequest);
                }else {
                    selectAllButton.setText("全选");
                    selectAllButton.setTag(false);
                    EventManager.getInstance().post("REMOVE_ONE_OF_TEAM_MANAGER_FILTER",selectedRequest);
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
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.selectAllButton://全选
                // The tag picks the direction, and the label and tag are switched together here.
                if (!(Boolean) selectAllButton.getTag()) {
                    selectAllButton.setText("取消全选");
                    selectAllButton.setTag(true);
                    teamList.selectAll();
                }else {
                    selectAllButton.setText("全选");
                    selectAllButton.setTag(false);
                    teamList.deselectAll();
                }
                break;
            case R.id.searchIcon://搜索
                // Request code 666; this class has no onActivityResult handling of its own.
                ARouter.getInstance().build("/home/teamSearch").navigation(this, 666);
                break;
            case R.id.confirmButton://确定
                // Ends the page without a result Intent, and onEvent here also finishes on this
                // key.
                EventManager.getInstance().post("REQUEST_QUERY_TEAM_DATA","");
                finish();
                break;
        }
    }

    /**
     * Returns the list's current group under "teamGroupBeans" with result code 669, the pair
     * TeamFilterAreaActivity.onActivityResult reads and merges into a matching child.
     */
    public final void finishWithResult() {
        Log.d("teamGroupBeans",JsonUtils.toJson(teamList.getTeamGroupBean()));
        Intent intent = new Intent();
        intent.putExtra("teamGroupBeans",teamList.getTeamGroupBean());
        setResult(669,intent);
        finish();
    }


}
