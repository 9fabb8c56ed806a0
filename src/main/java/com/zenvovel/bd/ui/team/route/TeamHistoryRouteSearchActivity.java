/*
 * Searches team members by keyword and opens a chosen member's route or clock-in records. Each
 * text change stores the text in keyword and calls searchUsers with it, and the search button
 * sends the stored keyword again. On success, searchUsers fills the adapter that setupList
 * created. The injected clockFilter flag decides which screen a tapped result opens.
 */
package com.zenvovel.bd.ui.team.route;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.team.TeamSearchAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.response.TeamSearchUserBean;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.CustomSearchView;
import com.zenvovel.bd.view.EmptyView;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import listener.OnSearchEditListener;

import java.util.List;
import java.util.Objects;

import api.ApiService;

/**
 * 历史轨迹搜索
 */
@Route(path = "/home/historyRoutePersonnelList")
public class TeamHistoryRouteSearchActivity extends BaseActivity {
    /**
     * When true, tapping a result opens the clock-in record search instead of the route screen;
     * false when no extra is passed.
     */
    @Autowired
    public boolean clockFilter;

    public AkTopBar topBar;

    /**
     * 搜索框
     */
    public CustomSearchView searchView;

    /**
     * 搜索按钮
     */
    public TextView searchButton;

    /**
     * 结果列表
     */
    public RecyclerView resultList;

    public EmptyView emptyView;

    /**
     * 适配器
     */
    public TeamSearchAdapter adapter;

    /**
     * 搜索关键字
     */
    public String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_history_route_search;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);

        topBar = findViewById(R.id.top_bar);
        searchView = findViewById(R.id.search_view);
        searchButton = findViewById(R.id.search_button);
        resultList = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);

        topBar.addLeftBackPressImage();

        setupList();

        searchView.setOnEditClickListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String input) {
                // keyword is stored before the request, so the stale-response check in onSuccees
                // compares against the latest text.
                keyword = input;
                searchUsers(input);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keyword is null until the first text change, so pressing the button before
                // typing sends null to searchTeamUsers.
                searchUsers(keyword);
            }
        });
    }

    /**
     * Left empty because each listener in this class is its own anonymous object; none is
     * registered with this activity.
     */
    @Override
    public void onClick(View view) {}

    /**
     * 请求搜索用户列表
     */
    public final void searchUsers(String input) {
        RetrofitManager.getInstance().create(ApiService.class)
            .searchTeamUsers(input)
            .compose(BaseObserver.setThread())
            .subscribe(new BaseObserver<List<TeamSearchUserBean>>() {
                // Failures are ignored, and the list keeps whatever results it showed before.
                @Override
                public void onCodeError(AKResponseModel<List<TeamSearchUserBean>> model, Throwable throwable) {

                }

                @Override
                public void onSuccees(AKResponseModel<List<TeamSearchUserBean>> model) {
                    // Replaces the adapter's items with the new results, unless the keyword has
                    // changed since this request was sent.
                    if (!Objects.equals(input, keyword)) {
                        return;
                    }
                    adapter.setList(model.body);
                    adapter.notifyDataSetChanged();
                }
            });
    }

    /**
     * 绘制列表
     */
    public final void setupList() {
        resultList.setLayoutManager(new LinearLayoutManager(activityContext));
        // Uses the same row layout as TeamRouteActivity's member list.
        adapter = new TeamSearchAdapter(R.layout.layout_team_route_item);
        adapter.selectable = false;
        adapter.leaveTagEnabled = true;
        resultList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The cast is needed because the listener receives the adapter as
                // BaseQuickAdapter<?, ?>.
                TeamSearchUserBean item = (TeamSearchUserBean) adapter.getItem(position);
                // With clockFilter the id is sent as the string extra "userId", otherwise as the
                // int extra "uid"; both routes then get the same "userName" string.
                Postcard builder = clockFilter ?
                    ARouter.getInstance().build("/home/searchPunchClockRecord")
                        .withString("userId", item.uid + "") :
                    ARouter.getInstance().build("/home/myRoute")
                        .withInt("uid", item.uid);
                builder.withString("userName", item.name)
                    .navigation();
            }
        });
    }
}
