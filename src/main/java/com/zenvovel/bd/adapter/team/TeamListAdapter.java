/*
 * Shows shops in a team list by name and address. The layout is supplied by the caller, and
 * LoadMoreModule enables the library's paged load-more for this list.
 */
package com.zenvovel.bd.adapter.team;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class TeamListAdapter extends BaseQuickAdapter<ShopBaseInfoBean, BaseViewHolder> implements LoadMoreModule {
    public TeamListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ShopBaseInfoBean item) {
        helper.setText(R.id.tv_shop_name, item.shopName);
        helper.setText(R.id.tv_address, item.address);
    }
}
