/*
 * Lists candidate customer locations with shop name and address, and marks one row as chosen. The
 * choice lives in selectedPosition; callers set it and then refresh the adapter so rows rebind.
 */
package com.zenvovel.bd.adapter.customer;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ChooseCustomerLocationAdapter extends BaseQuickAdapter<CustomerSearchListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Index of the chosen row in the data list; -1 means nothing is chosen.
     */
    public int selectedPosition = -1;

    public ChooseCustomerLocationAdapter() {
        super(R.layout.layout_choose_customer_location);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CustomerSearchListBean item) {
        helper.setText(R.id.shopTv, item.shopName);
        helper.setText(R.id.address_tv, item.address);
        ImageView chooseIv = helper.getView(R.id.choose_iv);
        //按位置来判断
        if (selectedPosition == getItemPosition(item)){
            chooseIv.setImageResource(R.mipmap.ic_login_check);
        }else {
            chooseIv.setImageResource(R.mipmap.ic_login_uncheck);
        }
    }

}
