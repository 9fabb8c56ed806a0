/*
 * Draws each day cell of a haibin CalendarView month page: the day number, a filled circle behind
 * today and behind the selected day, and a small coloured dot near the cell bottom. onPreviewHook
 * sizes the circle before cells are drawn. The base MonthView then calls onDrawSelected,
 * onDrawScheme and onDrawText per cell, and these share circleRadius, the dot offset and radius,
 * and schemePaint.
 */
package com.zenvovel.bd.ui.clock.caleandar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;

import com.zenvovel.bd.R;
import com.haibin.calendarview.MonthView;

/**
 * 自定义MonthView，自定义日期文字、选中背景和标记点的绘制
 */

public class CustomMonthView extends MonthView {

    // 标记点画笔
    public Paint schemePaint;
    // 标记点偏移
    public int schemeDotOffset;
    // 点半径
    public float schemeDotRadius;


    /**
     * Fill paint for the circle behind today when today is not selected; its colour is set once in
     * the constructor.
     */
    public Paint currentDayPaint =new Paint();

    /**
     * Shared by the selected-day circle and the today circle, so both are the same size.
     */
    public int circleRadius;

    public CustomMonthView(Context context) {
        super(context);

        // 初始化画笔
        currentDayPaint.setAntiAlias(true);
        currentDayPaint.setStyle(Paint.Style.FILL);
        currentDayPaint.setColor(getContext().getColor(R.color.main_color));  // 设置当天背景颜色

        schemePaint = new Paint();
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        // This colour is only a default. onDrawScheme and onDrawText overwrite it with each day's scheme colour before
        // drawing every dot.
        schemePaint.setColor(0xFFFF0000);  // 设置点的默认颜色为红色

        // 设置点的偏移量和半径
        schemeDotOffset = dpToPx(getContext(), 2);  // 将2dp转换为像素
        schemeDotRadius = dpToPx(context, 3);  // 设置点半径为3dp
    }
    /**
     * Adding 0.5 before the int cast truncates rounds to the nearest pixel, e.g. 3dp at density
     * 2.75 gives 8.25 + 0.5 = 8.75, stored as 8.
     */
    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);  // 加0.5f以进行四舍五入
    }
    @Override
    public void onLoopStart(int w, int h) {
    }

    /**
     * The division is integer division and runs before the multiply, so a 100px by 120px cell
     * gives 100 / 5 = 20, times 1.5 = 30, plus 3 = 33; a 104px side also gives 20 and so 33.
     */
    @Override
    public void onPreviewHook() {
        // 计算圆形半径
        circleRadius = (int) (Math.min(mItemWidth, mItemHeight) / 5 * 1.5) + 3;

        // 标记画笔使用STROKE样式
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // 绘制标记点
        schemePaint.setColor(calendar.getSchemeColor());
       // The dot is centred horizontally with its centre three offsets above the cell bottom; a
       // 2dp offset at density 3 is 6px, so 18px up.
       canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight-(schemeDotOffset*3), schemeDotRadius, schemePaint);

    }


    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        //绘制选中日期
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, circleRadius, mSelectedPaint);
        // The result goes back to the base MonthView, which uses it to decide whether to also call
        // onDrawScheme for a selected day that has a scheme.
        return false;
    }


    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        //计算文字基线和中心坐标
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        int side=mItemHeight/6;


        //判断如果是今天且没有被选中 则绘制
        if (calendar.isCurrentDay() && !isSelected) {
            // 绘制当前日期的圆圈背景
          canvas.drawCircle(cx, cy, circleRadius, currentDayPaint);
          // mCurDayTextPaint keeps this white colour after this call. The circle is drawn before the text so the
          // number lands on top of it.
          mCurDayTextPaint.setColor(getContext().getColor(R.color.white));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurDayTextPaint);
        }

        // 设置文字颜色和画笔
        Paint textPaint;
        String text;
        // Priority runs selected, then scheme days, then plain days; in the last two, today wins
        // over current-month, and days from a neighbouring month use mOtherMonthTextPaint.
        if (isSelected) {
            text = String.valueOf(calendar.getDay());
            textPaint = mSelectTextPaint;
        } else if (hasScheme) {
            mSchemeTextPaint.setColor(getContext().getColor(R.color.text));
            text = String.valueOf(calendar.getDay());
            textPaint = calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint;
        } else {
            text = String.valueOf(calendar.getDay());
            textPaint = calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
        }

        // 绘制日期文字
        canvas.drawText(text, cx, baselineY, textPaint);

        // 绘制标记点
        schemePaint.setColor(calendar.getSchemeColor());
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight-(schemeDotOffset*3), schemeDotRadius, schemePaint);


    }


}
