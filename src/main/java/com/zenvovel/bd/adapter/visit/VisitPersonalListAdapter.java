/*
 * Binds a paged list of one person's visits. Each row shows the shop name, the adapter's
 * visitorName with the visit time, the visit summary, two rounded photos, the address and an HTML
 * visit result.
 */
package com.zenvovel.bd.adapter.visit;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.zenvovel.bd.bean.response.VisitListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class VisitPersonalListAdapter extends BaseQuickAdapter<VisitListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * The caller sets this before rows are bound. It is placed before each row's visit time with a
     * space between them.
     */
    public String visitorName;

    public VisitPersonalListAdapter() {
        super(R.layout.layout_visit_personal_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, VisitListBean item) {
        holder.setText(R.id.tv_visitor_name, item.shopName);
        holder.setText(R.id.tv_item_time, visitorName + " " + item.visitTime);

        String visitGoal = "";
        if (item.summary == null) {
            visitGoal = "";
        } else {
            String summaryStr = "";
            summaryStr = item.summary.visitGoal
                    + " " + item.summary.recommendPro
                    + " " + item.summary.visitResult
                    + " " + item.summary.questions;
            visitGoal = visitGoal + summaryStr;
        }
        // A null summary leaves the text empty, which shows the not-filled label (未填写). Otherwise
        // the joined summary fields follow the goal prefix.
        holder.setText(R.id.tv_visit_summary, TextUtils.isEmpty(visitGoal) ? "未填写" : "拜访目的：" + visitGoal);


        // Each photo is center-cropped before rounding, so the 20-pixel corners apply to the
        // cropped image. Indices 0 and 1 are read directly, so the list needs at least two photos.
        Glide.with(getContext()).load(item.visitPhotoList.get((0)))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(20)))
                .into((ImageView) holder.getView(R.id.img_photo_1));

        Glide.with(getContext()).load(item.visitPhotoList.get((1)))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(20)))
                .into((ImageView) holder.getView(R.id.img_photo_2));

        holder.setText(R.id.tv_shop_address, item.address);
        // visitResult is parsed as HTML, so markup in it is rendered.
        holder.setText(R.id.tv_visit_button, Html.fromHtml(item.visitResult));
    }
}
