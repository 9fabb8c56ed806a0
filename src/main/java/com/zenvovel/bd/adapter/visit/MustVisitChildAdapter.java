/*
 * Binds one row per user visit target of a shop: an unvisited label, a finished or unfinished
 * icon, and an HTML visit count in which zero is shown in red. The parent adapter sets
 * showVisitorName and the customer ids before setList, and convert reads them for every row.
 */
package com.zenvovel.bd.adapter.visit;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.MustVisitResponseBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MustVisitChildAdapter extends BaseQuickAdapter<MustVisitResponseBean.ShopVisitTargetUserVoList,
        BaseViewHolder> {
    public boolean showVisitorName = false;
    public int mainCustomerId;
    public int customerId;

    public MustVisitChildAdapter() {
        super(R.layout.layout_must_visit_child_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MustVisitResponseBean.ShopVisitTargetUserVoList item) {
        TextView textView = holder.getView(R.id.tv_unvisit_label);
        // isVisit -1 hides the label. Values 0 to 3 select the texts for unvisited this week, that
        // week, this month and that month.
        textView.setVisibility(item.isVisit == -1 ? View.GONE : View.VISIBLE);
        if (item.isVisit == 0) {
            textView.setText("本周未访");
        } else if (item.isVisit == 1) {
            textView.setText("该周未访");
        } else if (item.isVisit == 2) {
            textView.setText("本月未访");
        } else if (item.isVisit == 3) {
            textView.setText("该月未访");
        }

        ImageView iv = holder.getView(R.id.iv_target_status);
        iv.setImageResource(item.isFinishTarget == 0 ? R.mipmap.ic_must_visit_unsuc : R.mipmap.ic_must_visit_suc);

        String countStr;
        TextView tvCount = holder.getView(R.id.tv_visit_count);
        // The target total appears only when the shop is its own main customer. For example, a
        // target of 4 with 0 visits gives "必访总数4次，已访" followed by a red 0 and "次". Otherwise only
        // the visited count is shown.
        if (mainCustomerId == customerId) {
            countStr = "必访总数" + item.visitTargetNum + "次，已访";
        } else {
            countStr = "已访";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<font>");

        if (showVisitorName) {
            sb.append(TextUtils.isEmpty(item.visitUserName) ? "" : item.visitUserName + ",");
            // Html.fromHtml renders the nested font tag, which is how a zero count turns red while
            // other counts keep the outer styling.
            sb.append(countStr).append(item.visitedNum == 0 ? "<font color='#E06960'>0</font>" : item.visitedNum);
        } else {
            sb.append(countStr).append(item.visitedNum == 0 ? "<font color='#E06960'>0</font>" : item.visitedNum);
        }
        sb.append("次</font>");

        tvCount.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * The arguments take the main id first. convert compares the two ids for every row.
     */
    public void setCustomerIds(int mainCustomerId, int customerId) {
        this.customerId = customerId;
        this.mainCustomerId = mainCustomerId;
    }
}
