/*
 * Renders customer search results in three row layouts chosen by each item's getItemType. Type 1
 * is a customer row with phone, follower, tag, distance and badges; type 2 is a shop with address
 * and a formatted distance; type 3 is a row with shop, follower, phone and address. When keyword
 * is non-empty, the searched text fields go through ViewUtils.highlightText with the color_FE6719
 * color; otherwise the raw strings are shown. setKeyword only stores the term, so the caller must
 * refresh the list to redraw rows already bound.
 */
package com.zenvovel.bd.adapter.customer;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.ui.customer.view.ChainStoreView;
import com.zenvovel.bd.view.TextViewBorder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

import app.util.ViewUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class CustomerSearchAdapter extends BaseMultiItemQuickAdapter<CustomerSearchListBean, BaseViewHolder> implements LoadMoreModule {
    public int mode = 1;
    public String keyword;

    /**
     * Both constructors register the same three type-to-layout pairs, so changing one table means
     * changing the other.
     */
    public CustomerSearchAdapter() {
        mode = 1;
        addItemType(1, R.layout.layout_customer_search_list);
        addItemType(2, R.layout.layout_customer_search_list_);
        addItemType(3, R.layout.layout_customer_search_list_scatter);
    }

    public CustomerSearchAdapter(List<CustomerSearchListBean> data) {
        super(data);
        mode = 1;
        addItemType(1, R.layout.layout_customer_search_list);
        addItemType(2, R.layout.layout_customer_search_list_);
        addItemType(3, R.layout.layout_customer_search_list_scatter);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final CustomerSearchListBean item) {
        // The highlight color is resolved from resources on each bind and shared by all three
        // branches.
        final int colorDefault = getContext().getColor(R.color.color_FE6719);
        int type = item.getItemType();
        switch (type){
            case 1:
                TextView shopTv = helper.getView(R.id.shopTv);
                TextView followTv = helper.getView(R.id.followTv);
                TextView phoneTv = helper.getView(R.id.phoneTv);
                phoneTv.setText(!TextUtils.isEmpty(keyword) ? ViewUtils.highlightText(item.customerPhone,  keyword, colorDefault) : item.customerPhone);
                shopTv.setText(!TextUtils.isEmpty(keyword) ? ViewUtils.highlightText(item.shopName,  keyword, colorDefault) : item.shopName);
                followTv.setText(!TextUtils.isEmpty(keyword) ? ViewUtils.highlightText(item.followUserName,  keyword, colorDefault) : item.followUserName);

                //customer tag
                TextViewBorder customerTag = helper.getView(R.id.customerTag);
                if (!TextUtils.isEmpty(item.customerTag)){
                    customerTag.setVisibility(View.VISIBLE);
                    customerTag.setText(item.customerTag);
                    // Tag colors arrive without the '#'. A non-empty tagTextColor must be valid
                    // hex, or parseColor throws.
                    if (!TextUtils.isEmpty(item.tagTextColor)){
                        customerTag.setTextColor(Color.parseColor("#" + item.tagTextColor));
                    }
                    if (!TextUtils.isEmpty(item.tagBorderColor)){
                        //#ABCDEF
                        customerTag.setBorderColor(Color.parseColor("#" + item.tagBorderColor));
                    }
                }else {
                    customerTag.setVisibility(View.GONE);
                }

                // The distance label appears only when distanceTag is non-empty; setGone with
                // false makes it visible.
                if (!TextUtils.isEmpty(item.distanceTag)){
                    helper.setText(R.id.distance_tv, "" + item.distanceTag);
                    helper.setGone(R.id.distance_tv, false);
                }else {
                    helper.setGone(R.id.distance_tv, true);
                }

                // Badges are bound only for type 1, because the type 2 and type 3 branches have no
                // ChainStoreView.
                ChainStoreView chainStoreView = helper.getView(R.id.chainStoreView);
                chainStoreView.setChainStoreType(item.chainStore);
                chainStoreView.setVipStoreType(item.member);

                break;
            case 2:
                TextView shopTv2 = helper.getView(R.id.shopTv);
                TextView addressTv = helper.getView(R.id.addressTv);
                shopTv2.setText(!TextUtils.isEmpty(keyword) ? ViewUtils.highlightText(item.shopName,  keyword, colorDefault) : item.shopName);
                addressTv.setText(!TextUtils.isEmpty(keyword) ? ViewUtils.highlightText(item.address,  keyword, colorDefault) : item.address);
                TextView distanceTv = helper.getView(R.id.distanceTv);
                // Values up to 1000 print as meters with the fraction cut off: 850 gives 850m and
                // 1000 gives 1000m. Larger values are divided by 1000 and cut to one decimal, so
                // 2000 gives 2.0km.
                if (item.distance <= 1000){
                    BigDecimal distance = new BigDecimal(item.distance);
                    distanceTv.setText(distance.setScale(0, BigDecimal.ROUND_DOWN) + "m");
                }else {
                    BigDecimal distance = new BigDecimal(item.distance / 1000);
                    distanceTv.setText(distance.setScale(1, BigDecimal.ROUND_DOWN) + "km");
                }

                break;
            case 3:
                TextView shopTv3 = helper.getView(R.id.shopTv);
                TextView followTv3 = helper.getView(R.id.followTv);
                TextView phoneTv3 = helper.getView(R.id.phoneTv);
                shopTv3.setText(!TextUtils.isEmpty(keyword) ? ViewUtils.highlightText(item.shopName,  keyword, colorDefault) : item.shopName);
                followTv3.setText(!TextUtils.isEmpty(keyword) ? ViewUtils.highlightText(item.followUserName,  keyword, colorDefault) : item.followUserName);
                phoneTv3.setText(!TextUtils.isEmpty(keyword) ? ViewUtils.highlightText(item.customerPhone,  keyword, colorDefault) : item.customerPhone);
                TextView addressTv3 = helper.getView(R.id.address_tv);
                // An empty address sets empty text explicitly, so a recycled row does not keep
                // another customer's address.
                if (!TextUtils.isEmpty(item.address)){
                    addressTv3.setText(!TextUtils.isEmpty(keyword) ? ViewUtils.highlightText(item.address,  keyword, colorDefault) : item.address);
                }else {
                    addressTv3.setText("");
                }

                break;
        }
    }

    /**
     * Stores the term for later binds without refreshing. Call notifyDataSetChanged or reload the
     * data afterwards for visible rows to change.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


}
