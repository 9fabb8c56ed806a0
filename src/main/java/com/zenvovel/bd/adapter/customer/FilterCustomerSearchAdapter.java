/*
 * Lists matching customers by shop name and adds a bracketed status label to some rows.
 */
package com.zenvovel.bd.adapter.customer;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FilterCustomerSearchAdapter extends BaseQuickAdapter<CustomerSearchListBean, BaseViewHolder> {

    public FilterCustomerSearchAdapter(int layoutResId) {
        super(layoutResId);
    }


    /**
     * Status 2 shows the 【已开户】 label; any other status sets empty text, so recycled rows lose the
     * label.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, CustomerSearchListBean item) {
        //shopTv
        helper.setText(R.id.shopTv, item.shopName);
        //flagTv
        helper.setText(R.id.flagTv, item.status == 2 ? "【已开户】" : "");
    }

}
