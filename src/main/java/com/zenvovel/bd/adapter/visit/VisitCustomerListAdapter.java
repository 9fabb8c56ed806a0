/*
 * Binds a paged list of customer visit records. Each row shows the visitor's avatar, name and
 * visit time, the address, an HTML visit index, up to four visit photos and a one-line visit
 * summary.
 */
package com.zenvovel.bd.adapter.visit;

import android.text.Html;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.VisitCustomerListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hs.suite.ui.widget.imageview.ImageViewPlus;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class VisitCustomerListAdapter extends BaseQuickAdapter<VisitCustomerListBean.CustomerListBeans, BaseViewHolder> implements LoadMoreModule {
    public VisitCustomerListAdapter() {
        super(R.layout.layout_visit_customer_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, VisitCustomerListBean.CustomerListBeans item) {


        Glide.with(getContext())
                .load(item.icon)
                .placeholder(R.mipmap.ic_default_head)
                .into((ImageViewPlus) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_visitor_name, item.visitUserName);
        holder.setText(R.id.tv_item_time, item.visitTime);
        holder.setText(R.id.tv_shop_address, item.address);
        // visitIndex is parsed as HTML, so markup in it, such as font colors, is rendered rather
        // than shown as text.
        holder.setText(R.id.tv_visit_button, Html.fromHtml(item.visitIndex));

        // The first two photos are loaded without a size check, so visitPhotoList must hold at
        // least two entries.
        Glide.with(getContext()).load(item.visitPhotoList.get(0)).into((ImageViewPlus) holder.getView(R.id.img_photo_1));
        Glide.with(getContext()).load(item.visitPhotoList.get(1)).into((ImageViewPlus) holder.getView(R.id.img_photo_2));
        // Slots 3 and 4 are cleared first so a reused row does not keep images from an earlier
        // record. The checks below fill them only when the list holds exactly three or four
        // photos.
        Glide.with(getContext()).clear((ImageViewPlus) holder.getView(R.id.img_photo_3));
        Glide.with(getContext()).clear((ImageViewPlus) holder.getView(R.id.img_photo_4));
        if (item.visitPhotoList.size() == 3) {
            Glide.with(getContext()).load(item.visitPhotoList.get(2)).into((ImageViewPlus) holder.getView(R.id.img_photo_3));
        }

        if (item.visitPhotoList.size() == 4) {
            Glide.with(getContext()).load(item.visitPhotoList.get(2)).into((ImageViewPlus) holder.getView(R.id.img_photo_3));
            Glide.with(getContext()).load(item.visitPhotoList.get(3)).into((ImageViewPlus) holder.getView(R.id.img_photo_4));
        }

        // The summary joins goal, recommended products, result and questions with single spaces.
        // Without a summary object the text reads as none (无).
        String summary = "";
        if (item.summary != null) {
            String summaryStr = "";
            summaryStr = item.summary.visitGoal
                    + " " + item.summary.recommendPro
                    + " " + item.summary.visitResult
                    + " " + item.summary.questions;
            summary = "拜访总结：" + summaryStr;
        } else {
            summary = "拜访总结：" + "无";
        }

        holder.setText(R.id.tv_visit_summary, summary);

    }
}
