/*
 * Hosts two child screens, a revenue list and customer data, behind a tab bar over a view pager
 * whose swiping is turned off, so pages change only through tab selection. initView builds the
 * page list and the tab entries in matching order, then connects the tab listener to the pager.
 * Other code can refresh the revenue page's cookie or jump back to the first tab.
 */
package com.zenvovel.bd.ui.fragment.data;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.CustomTabEntity;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.VpPagerAdapter;
import com.zenvovel.bd.bean.other.TabEntity;
import com.zenvovel.bd.ui.fragment.data.fragment.CustomerDataFragment;
import com.zenvovel.bd.ui.fragment.data.fragment.RevenueListFragment;
import com.zenvovel.bd.view.NoScrollViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.hs.suite.app.HsFragment;

import java.util.ArrayList;

public class DataFragment extends HsFragment {

    public CommonTabLayout tabLayout;
    // viewPager
    public NoScrollViewPager viewPager;
    // tab标签标题
    public String[] titles = {"营收榜单", "客户数据"};
    // fragment列表
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Holds one tab entry per title, in the same order as fragments, so tab index i selects page
     * i.
     */
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * The child fragments are kept across initView calls, so a rebuilt view reuses the same
     * instances instead of creating new ones.
     */
    public CustomerDataFragment customerDataFragment;
    public RevenueListFragment revenueListFragment;


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_data;
    }

    @Override
    public void initViews(View layout, Bundle savedInstanceState) {
        initView(layout);
    }

    public final void initView(View layout) {
        tabLayout = layout.findViewById(R.id.tabLayout);
        viewPager = layout.findViewById(R.id.viewPager);
        // With paging disabled, the tab bar is the only way to switch pages.
        viewPager.setPagingEnabled(false);
        if (customerDataFragment == null) {
            customerDataFragment = new CustomerDataFragment();
        }
        if (revenueListFragment == null) {
            revenueListFragment = new RevenueListFragment();
        }
        // Clearing both lists first stops a repeated initView from adding duplicate pages or tabs.
        fragments.clear();
        // This order must match titles: index 0 is the revenue list and index 1 is the customer
        // data.
        fragments.add(revenueListFragment);
        fragments.add(customerDataFragment);
        tabEntities.clear();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i]));
        }
        viewPager.setAdapter(new VpPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setTabData(tabEntities);
        // Reselecting the current tab does nothing, while selecting a tab moves the pager to the
        // same index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * Does nothing if the revenue page has not been created yet.
     */
    public void refreshRevenueList() {
        if (null != revenueListFragment) {
            revenueListFragment.syncCookie();
        }
    }

    public void resetTab() {
        // Any exception, such as one from views that initView has not yet bound, is printed and
        // ignored.
        try {
            viewPager.setCurrentItem(0);
            tabLayout.setCurrentTab(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
