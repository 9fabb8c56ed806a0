package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Stands in for haibin CalendarView's MonthView (com.haibin:calendarview, not served by any
 * reachable registry): one month as a 6 x 7 grid. The grid, the paints and the cell size live here;
 * subclasses draw each cell through onPreviewHook / onLoopStart / onDrawSelected / onDrawScheme /
 * onDrawText. A tap selects the day through the owning CalendarView.
 */
public abstract class MonthView extends View {

    static final int ROWS = 6;

    /** 当前月份文字、其它月份文字、今天文字 */
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    /** 标记背景、选中背景、标记文字、选中文字 */
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView calendarView;
    int year;
    int month;
    private final Calendar[] cells = new Calendar[ROWS * 7];
    private float downX, downY;

    public MonthView(Context context) {
        super(context);
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        Paint[] texts = {mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSchemeTextPaint, mSelectTextPaint};
        for (Paint p : texts) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(textSize);
        }
        mCurMonthTextPaint.setColor(0xFF111111);
        mOtherMonthTextPaint.setColor(0xFFE1E1E1);
        mCurDayTextPaint.setColor(Color.RED);
        mSchemeTextPaint.setColor(0xFF111111);
        mSelectTextPaint.setColor(Color.WHITE);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF3F8FFF);
    }

    /** 绑定到所属 CalendarView 的某一月 */
    void setup(CalendarView calendarView, int year, int month) {
        this.calendarView = calendarView;
        this.year = year;
        this.month = month;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // 第一格之前的上月天数
        int offset = (c.get(java.util.Calendar.DAY_OF_WEEK) - calendarView.weekStart + 7) % 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        for (int i = 0; i < cells.length; i++) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            day.currentMonth = day.getYear() == year && day.getMonth() == month;
            cells[i] = day;
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(calendarView.itemHeight * ROWS, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) return;
        mItemWidth = getWidth() / 7;
        mItemHeight = calendarView.itemHeight;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2;
        onPreviewHook();
        Calendar today = CalendarView.today();
        for (int i = 0; i < cells.length; i++) {
            Calendar day = cells[i];
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            day.currentDay = day.sameDay(today);
            Calendar scheme = calendarView.schemes.get(day.toString());
            boolean hasScheme = scheme != null;
            if (hasScheme) {
                day.setScheme(scheme.getScheme());
                day.setSchemeColor(scheme.getSchemeColor());
            } else {
                day.setScheme(null);
                day.setSchemeColor(0);
            }
            boolean isSelected = day.currentMonth && day.sameDay(calendarView.selected);
            onLoopStart(x, y);
            if (isSelected) {
                boolean drawScheme = onDrawSelected(canvas, day, x, y, hasScheme);
                if (drawScheme && hasScheme) {
                    onDrawScheme(canvas, day, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
                        && mItemWidth > 0 && mItemHeight > 0) {
                    int col = Math.min(6, (int) (event.getX() / mItemWidth));
                    int row = Math.min(ROWS - 1, (int) (event.getY() / mItemHeight));
                    calendarView.onDayClick(cells[row * 7 + col]);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 绘制前的准备，尺寸和画笔已就绪 */
    protected void onPreviewHook() {
    }

    /** 每一格绘制前 */
    protected void onLoopStart(int x, int y) {
    }

    /** 绘制选中背景；返回 true 时随后再绘制标记 */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** 绘制标记 */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** 绘制日期文字 */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
