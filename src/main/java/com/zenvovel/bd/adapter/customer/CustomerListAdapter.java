/*
 * Binds customer records into list rows: name, door photo, chain and member badges, a colored tag,
 * an out-of-scope tag, address, visit result and status marks. Two adapter-wide flags,
 * showBeyondScopeTag and showVisitMarks, are read during each bind and apply to every row. Callers
 * should therefore set them before data is shown, or refresh after changing them. LoadMoreModule
 * lets the list library append further pages.
 */
package com.zenvovel.bd.adapter.customer;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.bean.other.customer.CustomerListBean;
import com.zenvovel.bd.ui.customer.view.ChainStoreView;
import com.zenvovel.bd.view.TextViewBorder;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenvovel.bd.R;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class CustomerListAdapter extends BaseQuickAdapter<CustomerListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * When true, the out-of-scope tag view is shown on every row; when false, it is hidden on
     * every row, whatever each item carries.
     */
    public boolean showBeyondScopeTag;
    /**
     * Turns on the must-visit mark and the distance text for all rows.
     */
    public boolean showVisitMarks;
    public LatLng location;

    public CustomerListAdapter() {
        super(R.layout.layout_customer_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CustomerListBean item) {
        helper.setText(R.id.tv_customer_shop_name, item.shopName);
        // Glide shows ic_customer_default until doorPhotoOrg has loaded.
        RequestBuilder<Drawable> shopLocal = Glide.with(getContext())
                .load(item.doorPhotoOrg)
                .placeholder(R.mipmap.ic_customer_default);
        shopLocal.into((ImageView) helper.getView(R.id.iv_shop_photo));

        ChainStoreView chainStoreView = helper.getView(R.id.chain_store_view);
        chainStoreView.setChainStoreType(item.chainStore);
        chainStoreView.setVipStoreType(item.member);
        TextViewBorder borderTv = helper.getView(R.id.tv_customer_tag);
        if (!TextUtils.isEmpty(item.customerTag)){
            borderTv.setVisibility(View.VISIBLE);
            borderTv.setText(item.customerTag);
            // Colors arrive without the '#', e.g. "ABCDEF" becomes "#ABCDEF". A non-empty
            // tagTextColor must be a valid hex color, or Color.parseColor throws
            // IllegalArgumentException.
            if (!TextUtils.isEmpty(item.tagTextColor)){
                borderTv.setTextColor(Color.parseColor("#" + item.tagTextColor));
            }
            if (!TextUtils.isEmpty(item.tagBorderColor)){
                //#ABCDEF
                borderTv.setBorderColor(Color.parseColor("#" + item.tagBorderColor));
            }
        }else {
            // Rows without customerTag hide the bordered tag view and skip the color setters.
            borderTv.setVisibility(View.GONE);
        }

        TextView beyondScopeTagTv = helper.getView(R.id.tv_beyond_scope_tag);
        if (!TextUtils.isEmpty(item.beyondScopeTag)){
            beyondScopeTagTv.setText(item.beyondScopeTag);
            beyondScopeTagTv.setVisibility(View.VISIBLE);
        }else {
            beyondScopeTagTv.setText("");
            beyondScopeTagTv.setVisibility(View.GONE);
        }

        // The adapter-wide flag decides visibility last and overrides the per-item choice above.
        // The tag text is cleared when it is empty.
        beyondScopeTagTv.setVisibility(showBeyondScopeTag ? View.VISIBLE : View.GONE);

        helper.setText(R.id.tv_shop_address, item.address);
        helper.setText(R.id.tv_visit_result, item.visitResult);

        // Only status 3 shows the status mark; every other value hides it.
        helper.getView(R.id.iv_status_mark).setVisibility(item.status == 3 ? View.VISIBLE : View.GONE);

        // Registers the row's layout view so taps on it are reported to the adapter's child-click
        // listener.
        addChildClickViewIds(R.id.layout);
        TextView distanceTv = helper.getView(R.id.tv_shop_distance);

        ImageView visitMarkIv = helper.getView(R.id.iv_visit_mark);
        if (showVisitMarks){
            // mustVisitFlag 0 hides the mark, 1 shows ic_week_need, and any other nonzero value
            // shows ic_month_need; for example, 2 gives the month icon.
            visitMarkIv.setVisibility(item.mustVisitFlag == 0 ? View.GONE : View.VISIBLE);
            visitMarkIv.setImageResource(item.mustVisitFlag == 1 ? R.mipmap.ic_week_need : R.mipmap.ic_month_need);
            distanceTv.setVisibility(View.VISIBLE);
            distanceTv.setText(item.distanceTag + "");

        }else {
            // With marks off, both the mark and the distance are hidden regardless of item data.
            distanceTv.setVisibility(View.GONE);
            visitMarkIv.setVisibility(View.GONE);
        }

    }

}
