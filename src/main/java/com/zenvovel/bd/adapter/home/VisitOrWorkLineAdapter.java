/*
 * Binds rows made of a title plus an optional image. Adapter-wide overrides for text color and
 * size are applied to every row's title.
 */
package com.zenvovel.bd.adapter.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.TextContentBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class VisitOrWorkLineAdapter extends BaseQuickAdapter<TextContentBean, BaseViewHolder> {

    /**
     * Zero keeps the layout's own color. Any other value is applied as a color int to the title on
     * every bind.
     */
    public int textColor;
    /**
     * Zero keeps the layout's size, and a non-zero value is read by TextView.setTextSize in sp
     * units. It has no setter, so callers assign the field directly.
     */
    public int textSize;

    public VisitOrWorkLineAdapter(int layoutResId, @Nullable List<TextContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TextContentBean item) {
        TextView tv_content = (TextView) helper.getView(R.id.tv_title);
        tv_content.setText(item.title);

        ImageView iv_img = (ImageView) helper.getView(R.id.iv_img);
        // An empty or null imgUrl collapses the image so the title takes its space. Visibility is
        // set on both branches because holders are reused between rows.
        if (TextUtils.isEmpty(item.imgUrl)) {
            iv_img.setVisibility(View.GONE);
        } else {
            iv_img.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(item.imgUrl).into((ImageView) helper.getView(R.id.iv_img));
        }
        if (textColor != 0) {
            tv_content.setTextColor(textColor);
        }
        if (textSize != 0) {
            tv_content.setTextSize(textSize);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
