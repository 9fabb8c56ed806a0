/*
 * Binds key/value rows into a list and stripes them by position. Even rows get a white value and a
 * visible divider. Odd rows get the color_black_tran value color and have the divider hidden.
 */
package com.zenvovel.bd.adapter.data;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.KeyValueContentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CustomerDataAdapter extends BaseQuickAdapter<KeyValueContentBean, BaseViewHolder> {
    public CustomerDataAdapter(int layoutResId, @Nullable List<KeyValueContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, KeyValueContentBean item) {
        helper.setText(R.id.tv_key, item.key);
        View v_line = helper.getView(R.id.line_divider);
        // The position is looked up from the adapter's data by the item, so the striping follows
        // list order rather than which holder is reused. For example, position 3 gives 3 % 2 = 1,
        // which takes the odd-row style.
        int posi = getItemPosition(item);
        int r = posi % 2;
        helper.setText(R.id.tv_value, item.value);
        Context context = getContext();
        if (r == 0) {
            helper.setTextColor(R.id.tv_value, context.getColor(R.color.color_white));
            v_line.setVisibility(View.VISIBLE);
        } else {
            helper.setTextColor(R.id.tv_value, context.getColor(R.color.color_black_tran));
            v_line.setVisibility(View.GONE);
        }
    }
}
