/*
 * A button that draws its own fill bar, border and two-color label in place of the normal text.
 * setProgress or animateProgress sets a target between 0 and 100, and onDraw interpolates toward
 * it by elapsed time, invalidating each frame until it arrives. lastProgress holds the last drawn
 * value; it sets the floor for later targets and detects the first frame that reaches 100, where
 * the listener's onComplete runs. With radiusAdjustBounds on, the corner radius follows the
 * measured size.
 */
package com.hs.suite.ui.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.hs.suite.R;

public class HsProgressButton extends HsAlphaButton {

    public int radius;
    public Paint progressPaint;
    public int progressColor;
    public Paint borderPaint;
    public int borderWidth;
    public GradientDrawable background;
    public boolean radiusAdjustBounds = false;
    public Paint textPaint;
    public Rect textBounds = new Rect();

    public int lastProgress; // 渲染时的缓存进度
    public int targetProgress; // 设置后的目标进度，设置进度可不要求连续，但要求单调递增

    /**
     * animStartTime and animEndTime mark the elapsed-realtime window of the current animation.
     * Equal values, as after setProgress, make the bar jump straight to the target.
     */
    public long animStartTime;
    public int animStartProgress;
    public long animEndTime;

    public OnProgressListener progressListener;
    public RectF progressRect = new RectF();

    public HsProgressButton(Context context) {
        this(context, null);
    }

    public HsProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.HsUiProgressButtonStyle);
    }

    public HsProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        // The fill already marks the button, so pressing does not fade it.
        setChangeAlphaWhenPress(false);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HsUiProgressButton, defStyleAttr, 0);
        int borderWidth = typedArray.getDimensionPixelSize(R.styleable.HsUiProgressButton_hsui_border_width, 0);
        boolean radiusAdjustBounds = typedArray.getBoolean(R.styleable.HsUiProgressButton_hsui_isRadiusAdjustBounds, false);
        int radius = typedArray.getDimensionPixelSize(R.styleable.HsUiProgressButton_hsui_radius, 0);
        int bgColor = typedArray.getColor(R.styleable.HsUiProgressButton_hsui_bg_color, Color.TRANSPARENT);
        int progressColor = typedArray.getColor(R.styleable.HsUiProgressButton_hsui_progress_color, Color.TRANSPARENT);
        // Applied through setProgress at the end, so an out-of-range level is ignored and progress
        // stays at 0.
        int progress = typedArray.getInt(R.styleable.HsUiProgressButton_hsui_progress_level, 0);
        typedArray.recycle();

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(bgColor);
        if (radius > 0) {
            backgroundDrawable.setCornerRadius(radius);
            // An explicit radius wins over radiusAdjustBounds, which is then turned off.
            radiusAdjustBounds = false;
        }
        this.radiusAdjustBounds = radiusAdjustBounds;
        setBackgroundDrawable(backgroundDrawable);

        this.borderWidth = borderWidth;
        background = backgroundDrawable;
        this.progressColor = progressColor;
        this.radius = radius;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // The border, the fill and the unfilled part of the label all use progressColor.
        borderPaint.setColor(progressColor);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is copied only here; drawText re-reads the text color on every draw but
        // never the size.
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());

        setProgress(progress);
    }

    public final void drawBorder(Canvas canvas, RectF rectF) {
        if (borderWidth > 0) {
            canvas.drawRoundRect(rectF, radius, radius, borderPaint);
        }
    }

    public final void drawProgress(Canvas canvas, RectF rectF, int progress) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Zero progress draws no fill at all.
        if (progress == 0) {
            return;
        }

        int save = canvas.save();
        // Clips the rounded fill to the progress fraction of the width: 40 on a 300 px wide button
        // shows the left 120 px.
        canvas.clipRect(0, 0, progress * 1.f / 100 * measuredWidth, measuredHeight);
        canvas.drawRoundRect(rectF, radius, radius, progressPaint);
        canvas.restoreToCount(save);
    }

    public final void drawText(Canvas canvas, int progress) {
        String text = getText() == null ? "" : getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        float textX = (getMeasuredWidth() - textWidth) / 2;
        // Centers the text bounds in the view, with the baseline offset taken from the bounds
        // height. For example, a 100 px tall view with 30 px text gets a baseline at (100 + 30) /
        // 2 = 65.
        float textY = (getMeasuredHeight() + textHeight) / 2;

        // Draws the whole label in progressColor first. The part over the fill is then redrawn in
        // the text color so it stays visible against the fill.
        textPaint.setColor(progressColor);
        canvas.drawText(text, textX, textY, textPaint);

        textPaint.setColor(getCurrentTextColor());
        float progressWidth = progress * 1.f / 100 * getMeasuredWidth();
        if (progressWidth > textX) {
            int save = canvas.save();
            // The clip ends at the fill's edge, capped at 1.1 times the text width past textX.
            canvas.clipRect(textX, 0, Math.min(progressWidth, textX + textWidth * 1.1f), getMeasuredHeight());
            canvas.drawText(text, textX, textY, textPaint);
            canvas.restoreToCount(save);
        }
    }

    public final void notifyProgressComplete() {
        if (progressListener != null) {
            progressListener.onComplete();
        }
    }

    public void resetProgress() {
        animStartTime = 0;
        animEndTime = 0;
        animStartProgress = 0;
        targetProgress = 0;
        // Clearing lastProgress lets lower values be set again and lets onComplete fire the next
        // time 100 is reached.
        lastProgress = 0;
        invalidate();
    }

    public void animateProgress(int progress, int duration) {
        // Rejects values outside 0 to 100 and any value below the last drawn progress, so progress
        // only grows until resetProgress is called.
        if (progress < 0 || progress > 100 || progress < lastProgress) {
            return;
        }

        animStartTime = SystemClock.elapsedRealtime();
        animEndTime = animStartTime + duration;
        // Starts from the drawn value rather than the old target, so a new call during an
        // animation continues from where the bar currently is.
        animStartProgress = lastProgress;
        targetProgress = progress;

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int mDrawProgress = targetProgress;
        // Interpolates linearly by elapsed time. Going from 20 toward 80 over 1000 ms, 500 ms in
        // gives 20 + 60 × 500 / 1000 = 50. Once the time passes the end, the result would
        // overshoot and is clamped to the target.
        if (animEndTime - animStartTime > 0) {
            int progress = animStartProgress + (int) (1.f * (targetProgress - animStartProgress) * (SystemClock.elapsedRealtime() - animStartTime) / (animEndTime - animStartTime));
            mDrawProgress = Math.min(targetProgress, progress);
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Insets the rect by half the border width so the stroke, which is centered on the edge,
        // stays inside the view.
        progressRect.set(borderWidth * .5f, borderWidth * .5f, measuredWidth - borderWidth * .5f, measuredHeight - borderWidth * .5f);

        int save = canvas.save();
        // Offsets by the scroll position so the drawing stays fixed to the view's bounds if the
        // text content scrolls.
        canvas.translate(getScrollX(), getScrollY());
        // Draws the fill first, then the border over it, then the label on top. super.onDraw is
        // not called, so the only label shown is the one drawText draws.
        drawProgress(canvas, progressRect, mDrawProgress);
        drawBorder(canvas, progressRect);
        drawText(canvas, mDrawProgress);
        canvas.restoreToCount(save);

        // 更新缓存进度
        int previousProgress = lastProgress;
        lastProgress = mDrawProgress;

        // Redraws every frame until the target is reached. onComplete runs once, on the first draw
        // that reaches 100.
        if (mDrawProgress < targetProgress) {
            invalidate();
        } else if (mDrawProgress == 100 && previousProgress < 100) {
            notifyProgressComplete();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // When enabled, the radius becomes half the shorter side, giving a pill shape: 300 × 90
        // gives 45.
        if (measuredHeight > 0 && measuredWidth > 0 && radiusAdjustBounds) {
            int newRadius = Math.min(measuredWidth, measuredHeight) / 2;
            background.setCornerRadius(newRadius);
            radius = newRadius;
        }
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    public void setProgress(int progress) {
        // Zero duration makes onDraw jump straight to the target; the same range and no-decrease
        // checks apply.
        animateProgress(progress, 0);
    }

    public interface OnProgressListener {
        void onComplete();
    }
}
