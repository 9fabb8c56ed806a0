/*
 * Shows statistic tiles where each item's key is the label and its value is parsed as HTML, so the
 * value string can carry markup such as bold or colored spans.
 */
package com.zenvovel.bd.adapter.customer;

import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.KeyValueContentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TopStatisticDataAdapter extends BaseQuickAdapter<KeyValueContentBean, BaseViewHolder> {

    public TopStatisticDataAdapter(int layoutResId, @Nullable List<KeyValueContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, KeyValueContentBean item) {
        holder.setText(R.id.value_tv, Html.fromHtml(item.value));
        holder.setText(R.id.typeTv, item.key);
    }
}
