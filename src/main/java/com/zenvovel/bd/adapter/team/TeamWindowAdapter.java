/*
 * Binds team members in a window list by name and avatar. Glide shows the default icon placeholder
 * until the avatar loads.
 */
package com.zenvovel.bd.adapter.team;

import androidx.annotation.NonNull;

import team.TeamMember;

import com.zenvovel.bd.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hs.suite.ui.widget.imageview.ImageViewPlus;

public class TeamWindowAdapter extends BaseQuickAdapter<TeamMember, BaseViewHolder> {
    public TeamWindowAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TeamMember item) {
        // Appending an empty string turns the name into text whatever its type, so setText always
        // receives a String.
        helper.setText(R.id.tv_name, item.getName()+"");
        ImageViewPlus iv_icon = helper.getView(R.id.iv_icon);
        Glide.with(getContext()).load(item.getAvatar()).placeholder(R.mipmap.ic_icon_default).into(iv_icon);
    }
}
