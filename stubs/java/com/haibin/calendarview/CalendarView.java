package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for haibin CalendarView (com.haibin:calendarview, not served by any reachable registry):
 * a WeekBar above a ViewPager of months between the range's ends, one selected day, marks (schemes)
 * per day, and the select / month-change listeners. The layout names the MonthView and WeekBar
 * classes in its attributes month_view and week_bar_view.
 */
public class CalendarView extends LinearLayout {

    /** 日期选择回调 */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** 月份切换回调 */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /** 一周起始：1 周日，2 周一，7 周六 */
    int weekStart = 1;
    int itemHeight;
    Calendar selected = today();
    final Map<String, Calendar> schemes = new HashMap<>();

    private int minYear = 1971, minMonth = 1, minDay = 1;
    private int maxYear = 2055, maxMonth = 12, maxDay = 31;
    private String monthViewClass;
    private final WeekBar weekBar;
    private final ViewPager pager;
    private final MonthAdapter adapter = new MonthAdapter();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    /** 重建页面时不回调月份变化 */
    private boolean rebuilding = true;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = (int) (56 * context.getResources().getDisplayMetrics().density + 0.5f);
        String weekBarClass = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("month_view".equals(name)) monthViewClass = attrs.getAttributeValue(i);
                else if ("week_bar_view".equals(name)) weekBarClass = attrs.getAttributeValue(i);
            }
        }
        weekBar = weekBarClass == null ? new WeekBar(context) : (WeekBar) newView(weekBarClass, context);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekBar.onWeekStartChange(weekStart);

        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * MonthView.ROWS));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!rebuilding) onMonthShown(position);
            }
        });
        clampSelected();
        pager.setCurrentItem(pageOf(selected.getYear(), selected.getMonth()), false);
        weekBar.onDateSelected(selected, weekStart, false);
        rebuilding = false;
    }

    private static View newView(String className, Context context) {
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }

    static Calendar today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        day.currentMonth = true;
        day.currentDay = true;
        return day;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /** 设置标记，键为 Calendar.toString() */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        schemes.putAll(schemeDates);
        update();
    }

    /** 清空所有标记 */
    public void clearSchemeDate() {
        schemes.clear();
        update();
    }

    /** 可选范围（含两端） */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        this.maxDay = maxDay;
        clampSelected();
        rebuilding = true;
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(pageOf(selected.getYear(), selected.getMonth()), false);
        rebuilding = false;
        update();
    }

    /** 回到今天 */
    public void scrollToCurrent() {
        Calendar today = today();
        if (!isInRange(today)) return;
        selectDay(today, false);
    }

    /** 翻到上一月（已是范围第一个月则不动） */
    public void scrollToPre() {
        if (pager.getCurrentItem() > 0) pager.setCurrentItem(pager.getCurrentItem() - 1, false);
    }

    /** 翻到下一月（已是范围最后一个月则不动） */
    public void scrollToNext() {
        if (pager.getCurrentItem() < adapter.getCount() - 1) pager.setCurrentItem(pager.getCurrentItem() + 1, false);
    }

    /** 重绘当前所有月份 */
    public void update() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).invalidate();
        }
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** MonthView 点击某一天 */
    void onDayClick(Calendar day) {
        if (!isInRange(day)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(day);
            return;
        }
        selectDay(day, true);
    }

    private void selectDay(Calendar day, boolean isClick) {
        Calendar copy = copyOf(day);
        selected = copy;
        int page = pageOf(copy.getYear(), copy.getMonth());
        if (pager.getCurrentItem() != page) {
            // onMonthShown 会保留已选中的这一天
            pager.setCurrentItem(page, false);
        }
        update();
        weekBar.onDateSelected(copy, weekStart, isClick);
        if (selectListener != null) selectListener.onCalendarSelect(copy, isClick);
    }

    /** 翻到某月：通知月份变化，并选中该月今天或第一天 */
    private void onMonthShown(int position) {
        int year = yearOf(position), month = monthOf(position);
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
        if (selected.getYear() == year && selected.getMonth() == month) {
            return;
        }
        Calendar today = today();
        Calendar day;
        if (today.getYear() == year && today.getMonth() == month) {
            day = today;
        } else {
            day = new Calendar();
            day.setYear(year);
            day.setMonth(month);
            day.setDay(year == minYear && month == minMonth ? minDay : 1);
        }
        selectDay(day, false);
    }

    private static Calendar copyOf(Calendar day) {
        Calendar copy = new Calendar();
        copy.setYear(day.getYear());
        copy.setMonth(day.getMonth());
        copy.setDay(day.getDay());
        copy.setScheme(day.getScheme());
        copy.setSchemeColor(day.getSchemeColor());
        copy.currentMonth = true;
        copy.currentDay = day.sameDay(today());
        return copy;
    }

    private void clampSelected() {
        int key = key(selected), min = minYear * 10000 + minMonth * 100 + minDay, max = maxYear * 10000 + maxMonth * 100 + maxDay;
        if (key < min || key > max) {
            Calendar day = new Calendar();
            int use = key < min ? min : max;
            day.setYear(use / 10000);
            day.setMonth(use / 100 % 100);
            day.setDay(use % 100);
            selected = copyOf(day);
        }
    }

    private static int key(Calendar day) {
        return day.getYear() * 10000 + day.getMonth() * 100 + day.getDay();
    }

    private boolean isInRange(Calendar day) {
        int key = key(day);
        return key >= minYear * 10000 + minMonth * 100 + minDay && key <= maxYear * 10000 + maxMonth * 100 + maxDay;
    }

    private int pageOf(int year, int month) {
        return (year - minYear) * 12 + month - minMonth;
    }

    private int yearOf(int page) {
        return minYear + (minMonth - 1 + page) / 12;
    }

    private int monthOf(int page) {
        return (minMonth - 1 + page) % 12 + 1;
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageOf(maxYear, maxMonth) + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MonthView view = monthViewClass == null ? new SimpleMonthView(getContext())
                    : (MonthView) newView(monthViewClass, getContext());
            view.setup(CalendarView.this, yearOf(position), monthOf(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** 布局未指定 month_view 时使用：选中圆、标记点、日期文字 */
    private static final class SimpleMonthView extends MonthView {

        SimpleMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            mSchemePaint.setColor(calendar.getSchemeColor());
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            android.graphics.Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                    : calendar.isCurrentMonth() ? (hasScheme ? mSchemeTextPaint : mCurMonthTextPaint) : mOtherMonthTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine + y, paint);
        }
    }
}
