/*
 * Shows a customer's order summary as three info rows and a button leading to a URL-backed
 * destination. initView inflates the layout and looks up the rows. setData fills the rows from an
 * order bean and binds the button's text and click to the bean's buttonInfo, so it must run after
 * construction.
 */
package com.zenvovel.bd.ui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.CustomerInfoBean;

import common.UrlRouter;
import app.util.StringUtils;

public class CustomerInfoOrder extends RelativeLayout {

    public CustomerInfoItemView lastOrderItem;
    public CustomerInfoItemView totalAmountItem;
    public CustomerInfoItemView brandItem;
    public TextView button;

    public CustomerInfoOrder(Context context) {
        super(context);
        initView();
    }

    public CustomerInfoOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerInfoOrder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_order_info, null);
        addView(view);

        lastOrderItem = view.findViewById(R.id.lastOrderItem);
        totalAmountItem = view.findViewById(R.id.totalAmountItem);
        brandItem = view.findViewById(R.id.brandItem);
        button = view.findViewById(R.id.button);
    }

    /**
     * data and data.buttonInfo must be non-null. The title is read from buttonInfo directly, and
     * the same buttonInfo object is later passed to UrlRouter.
     */
    public void setData(final CustomerInfoBean.OrderInfoBean data) {

        // An empty order time or brand shows "--". The total amount gets no such fallback and is
        // passed as received.
        lastOrderItem.setContent(StringUtils.isEmpty(data.lastOrderTime) ? "--" : data.lastOrderTime);
        totalAmountItem.setContent(data.totalOrderAmount);
        brandItem.setContent(StringUtils.isEmpty(data.orderBrandName) ? "--" : data.orderBrandName);

        button.setText(data.buttonInfo.title);

        // The listener captures data, so each setData call replaces the destination with the
        // latest bean's buttonInfo.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.navigateToUrl(data.buttonInfo);
            }
        });
    }
}
