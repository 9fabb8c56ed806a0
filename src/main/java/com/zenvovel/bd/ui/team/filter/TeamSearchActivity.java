/*
 * Lets the user look up team members by keyword and pick them as manager filters. The search
 * view's listener keeps keyword current, the search button sends it to searchTeamUsers, and the
 * results fill the adapter. Tapping a row toggles the user in selectedUsers and adds or removes a
 * name-and-uid filter in the shared AppDataHolder.teamDistribution.managerList, so each pick takes
 * effect before confirming. Confirm posts REQUEST_QUERY_TEAM_DATA and closes.
 */
package com.zenvovel.bd.ui.team.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.team.TeamSearchAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.TeamDistributionBean;
import com.zenvovel.bd.bean.response.TeamSearchUserBean;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.CustomSearchView;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hs.suite.ui.widget.button.HsRoundButton;

import api.ApiService;
import api.AppDataHolder;

import listener.OnSearchEditListener;

import event.EventManager;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

@Route(path = "/home/teamSearch")
public class TeamSearchActivity extends BaseActivity {

    public AkTopBar topBar;
    public CustomSearchView searchView;
    public TextView searchButton;
    public RecyclerView resultList;
    public EmptyView emptyView;
    public HsRoundButton confirmButton;
    public TeamSearchAdapter adapter;

    /**
     * Set on each text change; it is null until the user types, and that value is passed to the
     * search as it stands.
     */
    public String keyword;
    /**
     * Holds the users toggled on while this screen is open. It starts empty, so the confirm button
     * depends only on picks made here.
     */
    public List<TeamSearchUserBean> selectedUsers = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_search;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Views must be looked up before the layout manager and adapter are attached.
        initViews();
        resultList.setLayoutManager(new LinearLayoutManager(activityContext));

        adapter = new TeamSearchAdapter(R.layout.search_result_item);
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TeamSearchUserBean user = (TeamSearchUserBean)adapter.getData().get(position);
                // A new filter is built on each tap, so contains and remove find an earlier entry
                // in managerList only through TeamRequestList's equals.
                TeamDistributionBean.TeamRequestList managerFilter = new TeamDistributionBean.TeamRequestList();
                managerFilter.name = user.name;
                managerFilter.uid = user.uid;

                // A tap on a selected user unselects it and removes its filter; otherwise the user
                // is selected and its filter is added once.
                if(selectedUsers.contains(user)){
                    selectedUsers.remove(user);
                    user.check = false;

                    if(AppDataHolder.teamDistribution.managerList.contains(managerFilter)){
                        AppDataHolder.teamDistribution.managerList.remove(managerFilter);
                    }
                }
                else{
                    selectedUsers.add(user);
                    user.check = true;

                    if(!AppDataHolder.teamDistribution.managerList.contains(managerFilter)){
                        AppDataHolder.teamDistribution.managerList.add(managerFilter);
                    }
                }
                TeamSearchActivity.this.adapter.setData(position, user);
                adapter.notifyDataSetChanged();
                // Confirm is enabled only while at least one user is picked on this screen.
                if(selectedUsers.size() > 0){
                    confirmButton.setEnabled(true);
                }
                else{
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hrb_confirm:
                // Posts the shared query event, which TeamFilterProvinceActivity answers by
                // finishing, then closes this screen.
                EventManager.getInstance().post("REQUEST_QUERY_TEAM_DATA", "");
                finish();
                break;
            case R.id.tv_team_search_search:
                searchUsers();
                break;
        }
    }

    /**
     * Sends the current keyword and, on success, replaces the whole list with the response body.
     * On an error code the previous results stay shown.
     */
    public final void searchUsers(){
        RetrofitManager.getInstance().create(ApiService.class)
                .searchTeamUsers(keyword)
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<List<TeamSearchUserBean>>() {

                    @Override
                    public void onSuccees(AKResponseModel<List<TeamSearchUserBean>> response) {
                        adapter.setList(response.body);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<List<TeamSearchUserBean>> t, Throwable e) {

                    }
                });
    }

    /**
     * Binds the views and wires the clicks. The search view only stores the typed text, so a
     * search runs only when the search button is pressed.
     */
    public final void initViews(){
        topBar = findViewById(R.id.tb_team_search);
        searchView = findViewById(R.id.sv_team_search);
        searchButton = findViewById(R.id.tv_team_search_search);
        resultList = findViewById(R.id.rv_team_search_results);
        emptyView = findViewById(R.id.ev_team_search);
        confirmButton = findViewById(R.id.hrb_confirm);

        topBar.addLeftBackPressImage();

        confirmButton.setOnClickListener(this::onClick);
        searchButton.setOnClickListener(this::onClick);

        searchView.setOnEditClickListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String text) {
                keyword = text;
            }
        });
    }
}
