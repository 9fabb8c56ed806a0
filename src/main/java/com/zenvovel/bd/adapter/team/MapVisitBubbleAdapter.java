/*
 * Builds map bubbles for one user's day, in two layouts chosen by item type. One is a clock-in
 * record linking to that user's punch-clock history; the other is a customer visit linking to that
 * customer's visit records. The user id and name given at construction are shared by every
 * clock-in bubble's link.
 */
package com.zenvovel.bd.adapter.team;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.HistoryBusinessList;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

public class MapVisitBubbleAdapter extends BaseMultiItemQuickAdapter<HistoryBusinessList, BaseViewHolder> {

    /**
     * Kept as text because the route extra is passed as a string; the constructor converts the int
     * id by string concatenation.
     */
    public String userId;
    public String userName;

    public MapVisitBubbleAdapter(List<HistoryBusinessList> data, int userId, String userName) {
        super(data);
        this.userId = userId + "";
        this.userName = userName;
        // item type 1: punch clock, item type 2: customer visit
        addItemType(1, R.layout.layout_map_work_bubble_item);
        addItemType(2, R.layout.layout_map_visit_bubble_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HistoryBusinessList item) {
        switch (item.getItemType()) {
            case 1:
                // A type of 3 picks the start-of-work clock label and any other type picks the
                // end-of-work label, placed after the time string.
                helper.setText(R.id.tv_title, item.timeStr + " " + (3 == item.type ? "上班打卡" : "下班打卡"));
                helper.setText(R.id.tv_status, item.clockStatus);
                helper.setText(R.id.tv_clock_address, item.clockAddress);
                TextView tv_check = (TextView) helper.getView(R.id.tv_check);
                tv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the punch-clock record search for the adapter's user rather than
                        // for anything on the item, so every clock-in bubble leads to the same
                        // screen.
                        ARouter.getInstance().build("/home/searchPunchClockRecord").withString("userId", userId + "").withString("userName", userName).navigation();
                    }
                });
                break;
            case 2:
                helper.setText(R.id.tv_title, item.timeStr + " 客户拜访");
                helper.setText(R.id.tv_custom_name, item.visitCustomerName);
                helper.setText(R.id.tv_visit_address, item.visitAddress);
                helper.setText(R.id.tv_deviation, item.customerAddress);
                helper.setText(R.id.tv_distance, item.deviation);
                TextView tv_customer_visit = (TextView) helper.getView(R.id.tv_customer_visit);
                tv_customer_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the item's customer id, and the visited customer name as the shop
                        // name extra, to the visit record screen.
                        ARouter.getInstance().build("/visit/customerRecord")
                                .withInt("customerId", item.customerId)
                                .withString("customerShopName", item.visitCustomerName).navigation();
                    }
                });
                break;
        }

    }
}
