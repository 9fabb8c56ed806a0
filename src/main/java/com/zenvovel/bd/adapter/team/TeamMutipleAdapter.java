/*
 * Lists area groups with their team count. While selectable is true, each row also shows a
 * three-state selection icon for all, part or none of the group chosen.
 */
package com.zenvovel.bd.adapter.team;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.TeamGroupBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class TeamMutipleAdapter extends BaseQuickAdapter<TeamGroupBean, BaseViewHolder> {
    /**
     * When false, the selection icon is hidden on every row. Rows already on screen change only
     * when they are rebound after the flag changes.
     */
    public boolean selectable = true;

    public TeamMutipleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TeamGroupBean item) {
        // Shows the area name followed by its count in parentheses, so a team count of 5 reads as
        // the name then (5).
        helper.setText(R.id.tv_area_name, item.areaName + "(" + item.teamCount + ")");
        ImageView iv_select = helper.getView(R.id.iv_select);
        if (selectable) {
            iv_select.setVisibility(View.VISIBLE);
            int check = item.check;
            if (check == TeamGroupBean.CHECK_ALL) {
                iv_select.setImageResource(R.mipmap.ic_select_all);
            } else if (check == TeamGroupBean.CHECK_HALF) {
                iv_select.setImageResource(R.mipmap.ic_select_half);
            } else {
                iv_select.setImageResource(R.mipmap.ic_select_no);
            }
        } else {
            iv_select.setVisibility(View.GONE);
        }
    }
}
