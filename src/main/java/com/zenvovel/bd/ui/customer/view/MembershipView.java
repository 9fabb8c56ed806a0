/*
 * Shows a member's contract summary: the sign date, a yearly goal and two remaining balances, plus
 * a detail button. setData converts each long amount to a two-decimal string through formatRatio
 * and appends a unit suffix. It also binds the button to open the bean's URL through the web
 * route.
 */
package com.zenvovel.bd.ui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.other.TextContentBean;
import com.zenvovel.bd.bean.response.CustomerInfoBean;

import java.text.DecimalFormat;

import com.alibaba.android.arouter.launcher.ARouter;

public class MembershipView extends RelativeLayout {

    public CustomerInfoItemView contractDateItem;
    public CustomerInfoItemView yearGoalItem;
    public CustomerInfoItemView extraRewardItem;
    public CustomerInfoItemView nutritionItem;
    public TextView detailButton;

    public MembershipView(Context context) {
        super(context);
        initView();
    }

    public MembershipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MembershipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_membership_view, null);
        addView(view);

        contractDateItem = view.findViewById(R.id.contractDateItem);
        yearGoalItem = view.findViewById(R.id.yearGoalItem);
        extraRewardItem = view.findViewById(R.id.extraRewardItem);
        nutritionItem = view.findViewById(R.id.nutritionItem);
        detailButton = view.findViewById(R.id.detailButton);
    }

    /**
     * Divides as double and formats to exactly two decimals with DecimalFormat's default half-even
     * rounding. For example, 2500000 over 1000000 gives 2.5, shown as "2.50", and 12345 over 100
     * gives "123.45". A numerator of 0 skips the division and returns "0.00". The numerator is
     * unboxed for the comparison, so it must not be null.
     */
    public final String formatRatio(Long numerator, Long denominator) {

        String splitNumber = "0.00";

        if(numerator != 0){
            double ratio = (double) numerator / denominator;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            splitNumber = decimalFormat.format(ratio);
        }

        return splitNumber;
    }

    public void setData(final CustomerInfoBean.MemberManageInfoBean info) {

        contractDateItem.setContent(info.contractSignDate);
        // The year goal is divided by 1000000 and the two remaining amounts by 100, each followed
        // by its own suffix. The contract date is shown as received.
        yearGoalItem.setContent(formatRatio(info.yearGoalAmount, 1000000L) + "万元");
        extraRewardItem.setContent(formatRatio(info.extraRewardRemain, 100L) + "元");
        nutritionItem.setContent(formatRatio(info.nutritionMarketRemain, 100L) + "元");

        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button info is read at click time, and a tap does nothing when it is missing
                // or its url is empty.
                TextContentBean buttonInfo = info.buttonInfo;

                if (buttonInfo != null && !TextUtils.isEmpty(buttonInfo.url)) {
                    ARouter.getInstance().build("/web/web")
                            .withString("url", info.buttonInfo.url)
                            .navigation();
                }
            }
        });
    }
}
