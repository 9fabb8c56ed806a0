/*
 * Binds a paged list of visit records. Each row shows the title, visitor and time, summary, two to
 * four rounded cover photos, chain and member badges, an optional beyond-scope tag, a draft marker
 * and a visit button. visitStatus 0 shows the unvisited label and hides the button.
 * showVisitButton is read at bind time; when it is false, every row bound afterwards hides the
 * button.
 */
package com.zenvovel.bd.adapter.visit;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.zenvovel.bd.bean.response.VisitListBean;
import com.zenvovel.bd.ui.customer.view.ChainStoreView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class VisitRecordAdapter extends BaseQuickAdapter<VisitListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Set this before rows are bound. Each bind reads the current value.
     */
    public boolean showVisitButton = true;

    public VisitRecordAdapter() {
        super(R.layout.layout_visit_record_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, VisitListBean item) {

        holder.getView(R.id.tv_unvisited).setVisibility(item.visitStatus == 0 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_title, item.shopName);
        holder.setText(R.id.tv_visit_user_time, item.visitUserName + " " + item.visitTime);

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
        // A null summary gives the not-filled label (未填写). Otherwise the goal, products, result
        // and questions are joined with spaces after the goal prefix.
        holder.setText(R.id.tv_visit_goal, TextUtils.isEmpty(visitGoal) ? "未填写" : "拜访目的：" + visitGoal);

        // Covers 0 and 1 are always loaded, so visitPhotoList needs at least two entries. Each
        // load center-crops and then rounds with a 20-pixel radius.
        Glide.with(getContext()).load(item.visitPhotoList.get((0)))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(20)))
                .into((ImageView) holder.getView(R.id.iv_cover_0));
        Glide.with(getContext()).load(item.visitPhotoList.get((1)))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(20)))
                .into((ImageView) holder.getView(R.id.iv_cover_1));

        ImageView coverImage_2 = holder.getView(R.id.iv_cover_2);
        ImageView coverImage_3 = holder.getView(R.id.iv_cover_3);
        // Covers 2 and 3 are hidden first so a reused row starts without extra covers. The size
        // checks below reveal them only for lists of exactly three or four photos; for example,
        // three photos show covers 0 to 2.
        coverImage_2.setVisibility(View.GONE);
        coverImage_3.setVisibility(View.GONE);

        ChainStoreView chainStoreView = holder.getView(R.id.chain_store_view);
        chainStoreView.setVipStoreType(item.member);
        chainStoreView.setChainStoreType(item.chainStore);

        if (item.visitPhotoList.size() == 3) {
            coverImage_2.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(item.visitPhotoList.get((2)))
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(20)))
                    .into(coverImage_2);
        }

        if (item.visitPhotoList.size() == 4) {
            coverImage_2.setVisibility(View.VISIBLE);
            coverImage_3.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(item.visitPhotoList.get((2)))
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(20)))
                    .into(coverImage_2);
            Glide.with(getContext()).load(item.visitPhotoList.get((3)))
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(20)))
                    .into(coverImage_3);
        }

        TextView tvOutTag = holder.getView(R.id.tv_beyond_scope_tag);
        // The tag is shown only when it has text. Otherwise it is hidden, so a reused row does not
        // keep an earlier tag.
        if (!TextUtils.isEmpty(item.beyondScopeTag)) {
            tvOutTag.setText(item.beyondScopeTag);
            tvOutTag.setVisibility(View.VISIBLE);
        } else {
            tvOutTag.setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_shop_address, item.address);

        // The draft marker is visible only when draftStatus is 0.
        holder.setVisible(R.id.iv_draft_status, item.draftStatus == 0);
        TextView tvVisitOut = holder.getView(R.id.tv_visit_button);

        // When the button is enabled, its HTML title is rendered and an empty title sets blank
        // text, so a reused row never keeps an earlier title. The button is then shown only for a
        // visitStatus other than 0.
        if (showVisitButton) {
            // visitButtonInfo must be non-null here. An empty title clears the text.
            if (!TextUtils.isEmpty(item.visitButtonInfo.title)) {
                holder.setText(R.id.tv_visit_button, Html.fromHtml(item.visitButtonInfo.title));
            } else {
                holder.setText(R.id.tv_visit_button, "");
            }
            holder.getView(R.id.tv_visit_button).setVisibility(item.visitStatus != 0 ? View.VISIBLE : View.GONE);
        } else {
            tvVisitOut.setVisibility(View.GONE);
        }
    }
}
