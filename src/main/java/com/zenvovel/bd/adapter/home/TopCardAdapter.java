/*
 * Binds top cards by setting each item's title text and loading its imgUrl into the image view
 * with Glide. Glide fetches the image asynchronously and places the result into this holder's
 * view.
 */
package com.zenvovel.bd.adapter.home;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.TextContentBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TopCardAdapter extends BaseQuickAdapter<TextContentBean, BaseViewHolder> {
    public TopCardAdapter(int layoutResId, @Nullable List<TextContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TextContentBean item) {
        helper.setText(R.id.tv_title, item.title);
        Glide.with(getContext()).load(item.imgUrl).into((ImageView) helper.getView(R.id.iv_img));
    }
}
