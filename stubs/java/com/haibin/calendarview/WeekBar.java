package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stands in for haibin CalendarView's WeekBar (com.haibin:calendarview, not served by any reachable
 * registry): the row of weekday titles above the month grid; subclasses fill and mark it through the
 * hooks below.
 */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** 选中日期变化；weekStart: 1 周日开始，2 周一开始，7 周六开始 */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** 一周的起始日变化 */
    protected void onWeekStartChange(int weekStart) {
    }

    /** 该日期在本行中的位置 0..6 */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        return (c.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }
}
