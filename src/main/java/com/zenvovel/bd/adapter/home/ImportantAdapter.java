/*
 * Binds key/value rows and renders each value as HTML. It hides the divider under the last row of
 * each group of interval rows, so rows appear in visually separated blocks.
 */
package com.zenvovel.bd.adapter.home;

import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.KeyValueContentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ImportantAdapter extends BaseQuickAdapter<KeyValueContentBean, BaseViewHolder> {
    /**
     * Must be set to a non-zero value through setInterval before any row binds, because convert
     * takes the position modulo this field and a zero divisor throws ArithmeticException.
     */
    public int interval;

    public ImportantAdapter(int layoutResId, @Nullable List<KeyValueContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, KeyValueContentBean item) {
        View v_line = helper.getView(R.id.v_line);
        helper.setText(R.id.tv_value, Html.fromHtml(item.value));
        helper.setText(R.id.tv_key, item.key);
        int position = getItemPosition(item);
        // With interval 3, positions 2, 5 and 8 give (position + 1) % 3 == 0, so their dividers
        // are hidden and every third row closes a group.
        v_line.setVisibility((position + 1) % interval == 0 ? View.GONE : View.VISIBLE);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
