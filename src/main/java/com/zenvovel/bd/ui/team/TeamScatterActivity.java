/*
 * Shows the team's members on two map pages, online and lost contact, and fills both from one
 * server request filtered by the shared choice in AppDataHolder.teamDistribution. initView2 builds
 * the tabs and the non-swipeable pager, then calls loadScatterData. That method sends the four
 * filter lists and, on success, rewrites the tab titles with counts and hands each fragment its
 * own user list. The same method runs again on a fragment's refresh callback, on reset, and when
 * the filter screen posts REQUEST_QUERY_TEAM_DATA. The shared choice is cleared on reset and when
 * this screen is destroyed.
 */
package com.zenvovel.bd.ui.team;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.VpPagerAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.TabEntity;
import com.zenvovel.bd.bean.response.TeamScatterBean;
import com.zenvovel.bd.ui.team.fragment.OffLineMapFragment;
import com.zenvovel.bd.ui.team.fragment.OnLineMapFragment;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.NoScrollViewPager;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;

import api.ApiService;
import api.AppDataHolder;

import event.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import log.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util.JsonUtils;

@Route(path = "/home/teamDistribution")
public class TeamScatterActivity extends BaseActivity implements EventListener {

    public AkTopBar topBar;
    public TextView filterText;
    public CommonTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    /**
     * Index 0 is the online tab and index 1 the lost-contact tab; the success handler in
     * loadScatterData relies on this order when it rebuilds the titles with counts.
     */
    public String[] tabTitles = new String[]{"在线（0）", "失联（0）"};
    /**
     * Filled in the same order as tabTitles, so pager page 0 is the online map and page 1 the
     * offline map, matching the tab positions.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    public OnLineMapFragment onlineFragment;
    public OffLineMapFragment offlineFragment;
    public TextView resetText;
    public LinearLayout tipLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_scatter;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        topBar = findViewById(R.id.topBar);
        filterText = findViewById(R.id.filterText);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.container);

        resetText = findViewById(R.id.resetText);
        tipLayout = findViewById(R.id.tipLayout);


        // With swiping off, pages change only through the tab listener below, so the selected tab
        // and the visible page stay in step.
        viewPager.setPagingEnabled(false);
        topBar.setTitle("团队分布");
        topBar.addLeftBackPressImage();

        filterText.setOnClickListener(this::onClick);
        resetText.setOnClickListener(this::onClick);

        // Cleared first so the entities match the titles one to one, two entries in all.
        tabEntities.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }

        onlineFragment = new OnLineMapFragment();
        offlineFragment = new OffLineMapFragment();
        fragments.add(onlineFragment);
        fragments.add(offlineFragment);
        viewPager.setAdapter(new VpPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        tabLayout.setTabData(tabEntities);

        // Tab index and pager index are the same, so both selecting and reselecting just move the
        // pager to that position.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                viewPager.setCurrentItem(position);
            }
        });


        // Either fragment's refresh reloads both lists in one request, so refreshing one tab also
        // updates the other tab and both counts.
        offlineFragment.setOnRefreshTeamMapListener(this::onRefresh);
        onlineFragment.setOnRefreshTeamMapListener(this::onRefresh);
        loadScatterData();

    }

    @Override
    public void onRefresh() {
        loadScatterData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterText:
                // The filter screen's confirmation comes back as the REQUEST_QUERY_TEAM_DATA event
                // handled in onEvent, not through an activity result.
                ARouter.getInstance().build("/home/teamFilter").navigation(this, 666);
                break;
            case R.id.resetText:
                // The shared lists are cleared before the reload, so the request goes out
                // unfiltered.
                tipLayout.setVisibility(View.GONE);
                AppDataHolder.clearTeamDistribution();
                loadScatterData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // AppDataHolder.teamDistribution is reached statically and outlives this activity, so
        // clearing here keeps the filter from carrying into the next visit.
        AppDataHolder.clearTeamDistribution();
    }

    /**
     * Reads the filter lists at call time, so whoever changes AppDataHolder.teamDistribution must
     * do so before calling this.
     */
    public final void loadScatterData() {
        Map<String, Object> params = new HashMap<>();

        params.put("areaList", AppDataHolder.teamDistribution.areaList);
        params.put("bigAreaList", AppDataHolder.teamDistribution.bigAreaList);
        params.put("managerList", AppDataHolder.teamDistribution.managerList);
        params.put("officeList", AppDataHolder.teamDistribution.officeList);

        AKRequestModel<Map<String, Object>> akRequestModel = new AKRequestModel<>(params);

        RetrofitManager
                .getInstance()
                .create(ApiService.class)
                .listTeamScatter(JsonRequestBody.JsonRequestBody(akRequestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<TeamScatterBean>() {
                    // Errors are ignored: tabs and maps keep whatever the last successful load
                    // showed.
                    @Override
                    public void onCodeError(AKResponseModel<TeamScatterBean> responseModel, Throwable e) {

                    }

                    @Override
                    public void onSuccees(AKResponseModel<TeamScatterBean> response) {

                        tabEntities.clear();
                        for (int i = 0; i < tabTitles.length; i++) {
                            // With onlineCount 5 and offlineCount 2 the titles become "在线（5）" and
                            // "失联（2）".
                            tabEntities.add(new TabEntity(i == 0 ? ("在线（" + response.body.onlineCount + "）") : ("失联（" + response.body.offlineCount + "）")));
                        }
                        tabLayout.setTabData(tabEntities);

                        // Each fragment gets only its own list; the pager and fragments are
                        // reused, not rebuilt.
                        onlineFragment.loadMembers(response.body.onlineUserList);
                        offlineFragment.loadMembers(response.body.offlineUserList);

                    }
                });
    }

    @Override
    public void onEvent(String eventName, Object eventData) {
        // Posted by the filter screen's confirm button; other event names are ignored here.
        if (eventName.equals("REQUEST_QUERY_TEAM_DATA")) {

            LogUtils.print(JsonUtils.toJson(AppDataHolder.teamDistribution));
            // The banner shows when any of the four lists holds an entry. The lists stay until
            // reset, so a refresh keeps the filter.
            tipLayout.setVisibility((AppDataHolder.teamDistribution.managerList.size()+AppDataHolder.teamDistribution.officeList.size()+AppDataHolder.teamDistribution.bigAreaList.size()+AppDataHolder.teamDistribution.areaList.size())>0?View.VISIBLE:View.GONE);
            loadScatterData();
        }
    }
}
