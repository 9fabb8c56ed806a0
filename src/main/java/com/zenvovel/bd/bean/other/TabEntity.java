/*
 * One tab for the flyco tab layout carrying only a title; both icon getters return 0, so no icon
 * resource is supplied.
 */
package com.zenvovel.bd.bean.other;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 我的团队TAB单个实体
 */
public class TabEntity implements CustomTabEntity {
    public String title;

    public TabEntity(String title) {
        this.title = title;
    }


    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
