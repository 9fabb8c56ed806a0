/*
 * Binds one day of a route history: the date, the total and work mileage in kilometres, the trail
 * status icon, and a rest or holiday badge.
 */
package com.zenvovel.bd.adapter.team;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.ResponseHistoryRouteBean;
import com.zenvovel.bd.ui.team.view.TrailImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class HistoryRouteListAdapter extends BaseQuickAdapter<ResponseHistoryRouteBean, BaseViewHolder> {
    public HistoryRouteListAdapter() {
        super(R.layout.layout_history_route_list_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ResponseHistoryRouteBean responseHistoryRouteBean) {
        baseViewHolder.setText(R.id.tv_date, responseHistoryRouteBean.trackDay);
        // Mileage values are concatenated with the kilometre unit as text, so whatever the field
        // holds is shown without formatting.
        baseViewHolder.setText(R.id.tv_total_distince, responseHistoryRouteBean.mileage + "公里");
        baseViewHolder.setText(R.id.tv_distince_work, responseHistoryRouteBean.workMileage + "公里");
        TrailImageView trailImageView = baseViewHolder.getView(R.id.iv_logo);
        trailImageView.setTrailStatus(responseHistoryRouteBean.trackStatus);
        ImageView iv_holiday = baseViewHolder.getView(R.id.iv_holiday);
        // The badge is hidden first because holders are recycled. Without this step, a row reused
        // from a holiday day would keep its badge.
        iv_holiday.setVisibility(View.GONE);
        // A holiday value of 1 shows the rest badge and 2 shows the holiday badge. Any other value
        // leaves the badge hidden.
        switch (responseHistoryRouteBean.holiday) {
            case 1:
                iv_holiday.setImageResource(R.mipmap.ic_icon_rest_bg);
                iv_holiday.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_holiday.setImageResource(R.mipmap.ic_icon_holiday_bg);
                iv_holiday.setVisibility(View.VISIBLE);
                break;
        }
    }
}
