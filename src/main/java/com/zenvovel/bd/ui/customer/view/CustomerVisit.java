/*
 * Shows a customer's visit record: rows for the follow-up person and the last visit time, a visit
 * button and, for chain stores, a chain-visit button. initView inflates and looks up the views
 * once, and bindData fills them and attaches the click handlers. When the caller passes
 * finishActivity, each button finishes the hosting activity. Otherwise it routes through ARouter
 * to a visit-record or chain-store screen built from the shop info.
 */
package com.zenvovel.bd.ui.customer.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.response.CustomerInfoBean;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.StringUtils;

public class CustomerVisit extends RelativeLayout {

    public CustomerInfoItemView followUserItem;
    public CustomerInfoItemView lastVisitItem;
    public TextView titleView;
    public TextView visitButton;
    public TextView chainVisitButton;
    public LinearLayout visitContainer;

    public CustomerVisit(Context context) {
        super(context);
        initView();
    }

    public CustomerVisit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerVisit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_visit, null);
        addView(view);

        followUserItem = view.findViewById(R.id.followUserItem);
        lastVisitItem = view.findViewById(R.id.lastVisitItem);
        titleView = view.findViewById(R.id.visitTitle);

        visitContainer = view.findViewById(R.id.visitContainer);
        chainVisitButton = view.findViewById(R.id.chainVisitButton);
        visitButton = view.findViewById(R.id.visitButton);
    }

    /**
     * data, data.visitTotalInfo and shopInfo must be non-null, and for chain stores
     * data.chainVisitTotalInfo must be too. finishActivity true requires the view's context to be
     * an Activity, since both handlers cast it.
     */
    public void bindData(final CustomerInfoBean.VisitRecordBean data, final ShopBaseInfoBean shopInfo, final boolean finishActivity) {

        lastVisitItem.setContent(StringUtils.isEmpty(data.lastVisitTime) ? "--" : data.lastVisitTime);
        followUserItem.setContent(StringUtils.isEmpty(data.followUserName) ? "--" : data.followUserName);

        visitContainer.setVisibility(VISIBLE);

        visitButton.setText(data.visitTotalInfo.title);

        // Only chainStore == 1 shows the chain button. Any other value leaves its visibility as
        // the layout or an earlier bind set it, while its click listener is attached either way.
        if (shopInfo.chainStore == 1) {
            chainVisitButton.setVisibility(VISIBLE);
            chainVisitButton.setText(data.chainVisitTotalInfo.title);
        }

        visitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (finishActivity) {

                    ((Activity) getContext()).finish();
                } else {
                    // The destination always receives isFinish = true, whatever this view's own
                    // finishActivity value was.
                    ARouter.getInstance().build("/visit/customerRecord")
                            .withInt("customerId", shopInfo.id)
                            .withString("customerShopName", shopInfo.shopName)
                            .withBoolean("isFinish", true)
                            .navigation();
                }
            }
        });

        chainVisitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A storeId of 0 makes the chain button do nothing at all; it neither navigates
                // nor finishes the activity.
                if (shopInfo.storeId == 0) {
                    return;
                }

                if (finishActivity) {

                    ((Activity) getContext()).finish();
                } else {
                    ARouter.getInstance().build("/customer/chooseChainStore")
                            .withLong("storeId", shopInfo.storeId)
                            .navigation();
                }
            }
        });
    }
}
