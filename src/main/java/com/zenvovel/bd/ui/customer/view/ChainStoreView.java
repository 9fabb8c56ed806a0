/*
 * Shows optional VIP and chain-store badges over an inflated layout. setVipStoreType shows one VIP
 * tag for any non-zero type. setChainStoreType hides the chain badge for 0 and otherwise chooses
 * head-store or branch artwork.
 */
package com.zenvovel.bd.ui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvovel.bd.R;

/**
 * @Description: 连锁店和VIP店的图标
 */
public class ChainStoreView extends RelativeLayout {

    public ImageView vipIcon;
    public ImageView chainIcon;

    /**
     * Both "none" markers are 0, so callers signal absence with 0 for either badge.
     */
    public static int VIP_STORE_NONE = 0;
    public static int CHAIN_STORE_NONE = 0;

    public static int CHAIN_STORE_HEAD = 1;

    public ChainStoreView(Context context) {
        super(context);
        initView();
    }

    public ChainStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChainStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called by every constructor, so both icons are bound before any setter can run.
     */
    public final void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        View view = layoutInflater.inflate(R.layout.layout_chain_store_view, null);

        this.addView(view);

        vipIcon = view.findViewById(R.id.item_clear);
        chainIcon = view.findViewById(R.id.vip_chain_iv);
    }

    /**
     * 设置连锁店图标，根据type的不同展示不同的图标
     *
     * @param type 类型
     */
    public void setChainStoreType(int type) {

        if (type == CHAIN_STORE_NONE) {
            //不是连锁店
            chainIcon.setVisibility(GONE);
        } else {
            //是连锁店
            chainIcon.setVisibility(VISIBLE);
            // Only type 1 gets the head-store tag; any other non-zero type, such as 2 (a branch),
            // gets the branch tag.
            chainIcon.setImageResource(type == CHAIN_STORE_HEAD
                    ? R.mipmap.chain_store_tag
                    : R.mipmap.chain_store_tag_branch);
        }
    }

    /**
     * 设置VIP图标
     *
     * @param type 是否是VIP店
     */
    public void setVipStoreType(int type) {

        // Any non-zero type, for example 1 or 2, shows the same VIP tag; a later call with 0 hides
        // it again.
        if (type == VIP_STORE_NONE) {
            //不是VIP店
            vipIcon.setVisibility(GONE);
        } else {
            vipIcon.setVisibility(VISIBLE);
            vipIcon.setImageResource(R.mipmap.vip_store_tag);

        }
    }

}
