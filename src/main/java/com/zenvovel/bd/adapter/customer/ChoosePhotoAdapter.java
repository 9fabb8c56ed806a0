/*
 * Shows a grid of photo slots, each with an optional title, a close icon and an image loaded by
 * Glide with center crop and rounded corners. Two adapter-wide flags shape each bind. blurMode
 * picks which image source is loaded and hides the close icon. showDefaultImage decides whether
 * slots without imgPath still show the placeholder. setShowDefaultImage refreshes all rows, but
 * blurMode has no setter, so a caller that changes it must refresh the adapter itself.
 */
package com.zenvovel.bd.adapter.customer;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.zenvovel.bd.bean.other.ChoosePicBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenvovel.bd.R;

import java.util.List;

public class ChoosePhotoAdapter extends BaseQuickAdapter<ChoosePicBean, BaseViewHolder> {

    public boolean showDefaultImage = true;
    public boolean blurMode = false;

    public ChoosePhotoAdapter(int layoutResId, @Nullable List<ChoosePicBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ChoosePicBean item) {
        ImageView photoView = helper.getView(R.id.image);
        ImageView dimView = helper.getView(R.id.iv_close);
        // Each bind first resets the image to the placeholder and makes it visible, because a
        // recycled view may still hold another slot's picture or a GONE state.
        photoView.setImageResource(R.mipmap.ic_photo_bg);
        photoView.setVisibility(View.VISIBLE);
        TextView titleTv = helper.getView(R.id.tv_title);
        if (!TextUtils.isEmpty(item.title)) {
            titleTv.setText(item.title);
            titleTv.setVisibility(View.VISIBLE);
        }else {
            titleTv.setVisibility(View.GONE);
        }

        if (blurMode){
            dimView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.imgPath)){
                // In this mode the picture comes from the imgPath string; with no path, the
                // placeholder stays.
                Glide.with(getContext())
                        .load(item.imgPath)
                        .apply(new RequestOptions().transform(
                                new CenterCrop(), new RoundedCorners(20)
                        ))
                        .into(photoView);
            }
        }else {
            if (TextUtils.isEmpty(item.imgPath)){
                dimView.setVisibility(View.GONE);
            }else {
                // A filled slot shows the close icon and is drawn from item.bitmap, while imgPath
                // only decides whether the slot counts as filled.
                dimView.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(item.bitmap)
                        .apply(new RequestOptions().transform(
                                new CenterCrop(), new RoundedCorners(20)
                        ))
                        .into(photoView);
            }
        }

        //图片默认显示/不显示
        if (showDefaultImage){
            // Only slots without imgPath are affected: with the flag on they keep the placeholder,
            // and with it off they disappear.
            if (TextUtils.isEmpty(item.imgPath)){
                photoView.setVisibility(View.VISIBLE);
            }
        }else {
            if (TextUtils.isEmpty(item.imgPath)){
                photoView.setVisibility(View.GONE);
            }
        }

    }

    public void setShowDefaultImage(boolean show){
        this.showDefaultImage = show;
        notifyDataSetChanged();
    }
}
