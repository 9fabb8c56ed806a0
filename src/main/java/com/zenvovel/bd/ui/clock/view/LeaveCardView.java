/*
 * Shows one leave record of the selected day: type with hours, approval status and time range.
 * ClockCalendarView makes it visible and calls setLeaveData only when the day's record has a leave
 * entry.
 */
package com.zenvovel.bd.ui.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.ClockRecordBean;

public class LeaveCardView extends RelativeLayout {

    public TextView leaveTypeText;

    public TextView  leaveTimeText;

    public TextView leaveStatusText;

    public LeaveCardView(Context context) {
        super(context);
        initView();
    }

    public LeaveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LeaveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View v  = LayoutInflater.from(getContext()).inflate(R.layout.layout_leave_card, this, false);
        addView(v);
        this.leaveTypeText = v.findViewById(R.id.tv_leave_type);
        this.leaveTimeText = v.findViewById(R.id.tv_leave_time);
        this.leaveStatusText = v.findViewById(R.id.tv_leave_status);
    }

    /**
     * Type name and hours are joined with no space, e.g. type "X" with 4 hours reads "X4小时"; start
     * and end times are joined with " ~ ".
     */
    public  void setLeaveData(ClockRecordBean.KaoqinRecordListBean.LeaveRecordBean leaveBean){
        leaveTypeText.setText(leaveBean.leaveTypeName+leaveBean.leaveHour+"小时");
        leaveStatusText.setText(leaveBean.checkStatus);
        leaveTimeText.setText(leaveBean.leaveStartTime+" ~ "+leaveBean.leaveEndTime);
    }
}
