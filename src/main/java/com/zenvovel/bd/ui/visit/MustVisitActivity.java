/*
 * Hosts two must-visit customer lists, monthly and weekly, as fragments in a ViewPager switched
 * only through a CommonTabLayout. The tab titles, the tab entities and the fragment list are built
 * in the same order, so tab index i shows fragment i. Paging by swipe is turned off, so the tab
 * listener's setCurrentItem call is the only way to move between pages.
 */
package com.zenvovel.bd.ui.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.CustomTabEntity;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.VpPagerAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.TabEntity;
import com.zenvovel.bd.ui.visit.fragment.MonthMustVisitFragment;
import com.zenvovel.bd.ui.visit.fragment.WeekMustVisitFragment;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.bd.view.NoScrollViewPager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 月必访客户，周必访客户
 */

@Route(path = "/home/mustVisit")
public class MustVisitActivity extends BaseActivity {

    public CommonTabLayout tabLayout;
    public RelativeLayout contentLayout;
    public AkTopBar topBar;
    public NoScrollViewPager viewPager;

    /**
     * Index order here must match the order fragments are added below: index 0 is the month list,
     * index 1 the week list.
     */
    public String[] titles = {"月必访客户", "周必访客户"};
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Cleared and rebuilt from titles in initView2, with one entry per title.
     */
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public WeekMustVisitFragment weekFragment;
    public MonthMustVisitFragment monthFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_must_visit;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initViews();
        topBar.addLeftBackPressImage();

        // Clearing first prevents duplicate tabs if initView2 runs again on the same instance.
        tabEntities.clear();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i]));
        }

        weekFragment = new WeekMustVisitFragment();
        monthFragment = new MonthMustVisitFragment();
        // The month fragment goes in first so it lines up with titles[0], even though the week
        // fragment was created first.
        fragments.add(monthFragment);
        fragments.add(weekFragment);

        // With swiping off, the pager can only change through the tab callback, so the tab and the
        // page cannot drift apart.
        viewPager.setPagingEnabled(false); //禁止viewpager滑动
        // The same titles array is handed to the pager adapter, so the page titles match the tabs.
        viewPager.setAdapter(new VpPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Reselecting the current tab does nothing; only a change of tab moves the pager.
                viewPager.setCurrentItem(position);
            }
        });
    }

    public final void initViews() {
        topBar = findViewById(R.id.must_visit_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        contentLayout = findViewById(R.id.content);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    public void onClick(View view) {
    }

}
