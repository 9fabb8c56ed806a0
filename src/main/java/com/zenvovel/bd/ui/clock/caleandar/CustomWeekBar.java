/*
 * Shows the weekday header and highlights the selected date's column. onWeekStartChange relabels
 * every child TextView for the chosen first weekday, and onDateSelected moves the selected state
 * from the remembered column to the new one.
 */
package com.zenvovel.bd.ui.clock.caleandar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;

import com.zenvovel.bd.R;
import com.haibin.calendarview.WeekBar;

/**
 * 日历顶部周显示
 */

public class CustomWeekBar extends WeekBar {
    /**
     * Starts at 0, so the first selection clears column 0.
     */
    public int currentIndex;

    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onDateSelected(Calendar calendar, int startIndex, boolean isSelected) {
        getChildAt(currentIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar, startIndex);
        getChildAt(index).setSelected(true);
        currentIndex = index;
    }

    @Override
    public void onWeekStartChange(int startIndex) {
        for (int i = 0; i < this.getChildCount(); i++) {
            TextView tvWeek = (TextView) getChildAt(i);
            tvWeek.setText(getWeekText(i, startIndex));
        }
    }

    /**
     * weekText starts on Sunday: start 1 maps columns directly, start 2 adds one with column 6
     * wrapping to Sunday, and any other start subtracts one with column 0 wrapping to Saturday.
     */
    private String getWeekText(int weekIndex, int startIndex) {

        String[]weekText={"周日","周一","周二","周三","周四","周五","周六"};
        switch (startIndex) {
           case 1 :
                //周日开始
               return weekText[weekIndex];

            case 2 :
                //周一开始
                weekIndex = weekIndex == 6 ? 0 : ++weekIndex;
                return weekText[weekIndex];

            default :
                //周六开始
                weekIndex = weekIndex == 0 ? 6 : --weekIndex;
                return weekText[weekIndex];
        }
    }
}
