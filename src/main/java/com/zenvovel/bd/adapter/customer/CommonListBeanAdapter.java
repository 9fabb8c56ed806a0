/*
 * Lists key/value options and shows a check image on the one whose key matches selectedBean.
 * setSelectedBean swaps the choice and rebinds every row.
 */
package com.zenvovel.bd.adapter.customer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.customer.CommonListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CommonListBeanAdapter extends BaseQuickAdapter<CommonListBean, BaseViewHolder> {

    public CommonListBean selectedBean ;

    public CommonListBeanAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CommonListBean item) {
        helper.setText(R.id.item_tv,item.value);
        ImageView img = helper.getView(R.id.local_img);
        // The check is hidden first on each bind, so a recycled row never keeps a stale check. A
        // null selectedBean or an empty key shows no check at all.
        img.setVisibility(View.GONE);
        if (selectedBean != null && !TextUtils.isEmpty(selectedBean.key)){
            // Matches when the keys are the same String object or equal by content.
            if (selectedBean.key == item.key || selectedBean.key.equals(item.key)){
                img.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setSelectedBean(CommonListBean selectedBean) {
        this.selectedBean = selectedBean;
        notifyDataSetChanged();
    }
}
