/*
 * Binds each customer bean to one row of a paged list: shop name, visit result, chain and member
 * badges, and the door photo. The adapter implements LoadMoreModule so the list library can append
 * further pages to it.
 */
package com.zenvovel.bd.adapter.customer;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.customer.CustomerListBean;
import com.zenvovel.bd.ui.customer.view.ChainStoreView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hs.suite.ui.widget.imageview.HsRadiusImageView;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class ChainStoreVisitAdapter extends BaseQuickAdapter<CustomerListBean, BaseViewHolder> implements LoadMoreModule {

    public ChainStoreVisitAdapter() {
        super(R.layout.layout_chain_store_visit);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CustomerListBean item) {
        helper.setText(R.id.shopTv, item.shopName);
        helper.setText(R.id.visitResultTv, item.visitResult);

        ChainStoreView chainStoreView = helper.getView(R.id.chainStoreView);
        // Both item.chainStore and item.member are passed on every bind, so each recycled row's
        // ChainStoreView is set from its own item.
        chainStoreView.setChainStoreType(item.chainStore);
        chainStoreView.setVipStoreType(item.member);

        HsRadiusImageView doorPhotoView = helper.getView(R.id.door_iv);
        // Glide loads the door photo from doorPhotoOrg with the adapter's context and no
        // placeholder.
        Glide.with(getContext())
                .load(item.doorPhotoOrg)
                .into(doorPhotoView);
    }
}
