/*
 * Binds a paged list of must-visit shops. Each row shows the shop name (with the search keyword
 * highlighted when one is set), the door photo, chain and member badges, an optional colored tag
 * and the address. Each row also nests a MustVisitChildAdapter that lists per-user visit targets
 * for that shop. showVisitorName and searchKeyword are read at bind time, so changes apply only to
 * rows bound afterwards.
 */
package com.zenvovel.bd.adapter.visit;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.MustVisitResponseBean;
import com.zenvovel.bd.ui.customer.view.ChainStoreView;
import com.zenvovel.bd.view.TextViewBorder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class MustVisitAdapter extends BaseQuickAdapter<MustVisitResponseBean.VisitTargetVisit,
        BaseViewHolder> implements LoadMoreModule {

    /**
     * Copied into each nested child adapter, where it controls whether child rows start with the
     * visitor's name.
     */
    public boolean showVisitorName = false;
    public String searchKeyword;

    public MustVisitAdapter() {
        super(R.layout.layout_must_visit_item);
    }

    /**
     * An empty or null keyword turns highlighting off in convert.
     */
    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }


    @Override
    public void convert(@NonNull BaseViewHolder holder, MustVisitResponseBean.VisitTargetVisit item) {

        int highlightColor = getContext().getColor(R.color.color_FE6719);
        TextView tvShopName = holder.getView(R.id.tv_customer_shop_name);

        if (!TextUtils.isEmpty(searchKeyword)) {
            SpannableString spannableString = highlightKeyword(item.shopName,
                    searchKeyword, highlightColor);
            tvShopName.setText(spannableString);
        } else {
            tvShopName.setText(item.shopName);
        }


        Glide.with(getContext()).load(item.doorPhotoOrg)
                .placeholder(R.mipmap.ic_customer_default).into((ImageView) holder.getView(R.id.iv_shop_photo));
        ChainStoreView chainStoreView = holder.getView(R.id.chain_store_view);

        chainStoreView.setChainStoreType(item.chainStore);
        chainStoreView.setVipStoreType(item.member);
        TextViewBorder tvyCustomerFlag = holder.getView(R.id.tv_customer_tag);
        if (!TextUtils.isEmpty(item.customerTag)) {
            tvyCustomerFlag.setVisibility(View.VISIBLE);
            tvyCustomerFlag.setText(item.customerTag);
            if (!TextUtils.isEmpty(item.tagTextColor)) {
                // Tag colors arrive as hex digits without the leading '#', so "FF6719" becomes
                // "#FF6719". Color.parseColor throws IllegalArgumentException on text it cannot
                // parse.
                tvyCustomerFlag.setTextColor(Color.parseColor("#" + item.tagTextColor));
            }
            if (!TextUtils.isEmpty(item.tagBorderColor)) {
                tvyCustomerFlag.setBorderColor(Color.parseColor("#" + item.tagBorderColor));
            }
        } else {
            tvyCustomerFlag.setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_shop_address, item.address);
        RecyclerView rvStatistics = holder.getView(R.id.rv_statistics);
        // A new layout manager and child adapter are created on every bind, so a recycled row
        // never keeps the previous shop's visit targets.
        rvStatistics.setLayoutManager(new LinearLayoutManager(getContext()));

        MustVisitChildAdapter childAdapter = new MustVisitChildAdapter();
        childAdapter.showVisitorName = showVisitorName;
        childAdapter.setCustomerIds(item.mainCustomerId, item.customerId);
        childAdapter.setList(item.shopVisitTargetUserVoList);
        rvStatistics.setAdapter(childAdapter);
    }

    /**
     * Colors every literal, case-insensitive occurrence of highlightWord in fullStr. For example,
     * "Abc Mart" with "mart" colors indices 4 to 8. Match positions are taken from the lower-cased
     * copy and applied to the original text. Both strings must be non-null.
     */
    public static SpannableString highlightKeyword(String fullStr,
                                                   String highlightWord, int highlightColor) {
        String lowerStr = fullStr.toLowerCase();
        // The keyword is matched literally, case-insensitively
        Pattern pattern = Pattern.compile(Pattern.quote(highlightWord.toLowerCase()));
        Matcher matcher = pattern.matcher(lowerStr);

        SpannableString spannableString = new SpannableString(fullStr);

        while (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
            spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;

    }
}
