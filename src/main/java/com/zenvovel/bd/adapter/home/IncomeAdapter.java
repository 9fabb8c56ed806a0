/*
 * Binds key/value rows for an income list. Both the key and the value are parsed as HTML, so
 * markup in either string is rendered as styled text instead of being shown literally.
 */
package com.zenvovel.bd.adapter.home;

import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.KeyValueContentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IncomeAdapter extends BaseQuickAdapter<KeyValueContentBean, BaseViewHolder> {
    public IncomeAdapter(int layoutResId, @Nullable List<KeyValueContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, KeyValueContentBean item) {
        helper.setText(R.id.tv_value, Html.fromHtml(item.value));
        helper.setText(R.id.tv_key, Html.fromHtml(item.key));
    }
}
