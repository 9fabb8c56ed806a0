/*
 * Feeds a ViewPager a fixed list of fragments with a parallel array of tab titles, where index i
 * of both belongs to one page.
 */
package com.zenvovel.bd.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VpPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;

    public VpPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titleString) {
        super(fm);
        this.fragments = fragments;
        this.titles = titleString;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count comes from fragments, so titles needs at least that many entries or this
        // index runs past the array.
        return titles[position];
    }

}
