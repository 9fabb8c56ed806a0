/*
 * Binds team members found by search with name, user type, avatar and trail status. It also shows
 * an optional leave tag and, while selectable, a checked or unchecked selection icon.
 */
package com.zenvovel.bd.adapter.team;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.TeamSearchUserBean;
import com.zenvovel.bd.ui.team.view.TrailImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hs.suite.ui.widget.imageview.HsRadiusImageView;

public class TeamSearchAdapter extends BaseQuickAdapter<TeamSearchUserBean, BaseViewHolder> {
    public boolean selectable = true;
    /**
     * Off by default; when on, members with a non-zero isLeave show the leave tag.
     */
    public boolean leaveTagEnabled = false;

    public TeamSearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TeamSearchUserBean item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_user_type, item.userType + "");
        Glide.with(getContext()).load(item.avatar).into((HsRadiusImageView) helper.getView(R.id.iv_icon));
        boolean gone = leaveTagEnabled && item.isLeave != 0;
        // setGone hides the view when its argument is true, so the tag is visible only when gone
        // is true. That happens only when leave tags are enabled and isLeave is non-zero.
        helper.setGone(R.id.tv_leave_tag, !gone);
        TrailImageView iv_retail = helper.getView(R.id.iv_retail);
        iv_retail.setTrailStatus(item.trackStatus);
        ImageView iv_select = helper.getView(R.id.iv_select);
        if (selectable) {
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setBackgroundResource(item.check ? R.mipmap.ic_select_all : R.mipmap.ic_select_no);
        } else {
            iv_select.setVisibility(View.GONE);
        }
    }
}
