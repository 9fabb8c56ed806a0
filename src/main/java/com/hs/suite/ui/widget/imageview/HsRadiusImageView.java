package com.hs.suite.ui.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hs.suite.R;

/**
 * 圆角（或圆形）ImageView：背景色、描边（按下时可换色）、按下蒙层，
 * 以及按宽度比例决定高度（hsui_height_scale_width）。
 */
public class HsRadiusImageView extends AppCompatImageView {

    public int bgColor;
    public int borderColor;
    public int borderColorPressed;
    public int borderWidth;
    public float heightScaleWidth;
    public boolean isCircle;
    public int maskPressedColor;
    public int radius;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HsRadiusImageView(Context context) {
        this(context, null);
    }

    public HsRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.HsUiRadiusImageViewStyle);
    }

    public HsRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HsUiRadiusImageView, defStyleAttr, 0);
        bgColor = a.getColor(R.styleable.HsUiRadiusImageView_hsui_bg_color, Color.TRANSPARENT);
        borderColor = a.getColor(R.styleable.HsUiRadiusImageView_hsui_border_color, Color.TRANSPARENT);
        borderColorPressed = a.getColor(R.styleable.HsUiRadiusImageView_hsui_border_color_pressed, borderColor);
        borderWidth = a.getDimensionPixelSize(R.styleable.HsUiRadiusImageView_hsui_border_width, 0);
        heightScaleWidth = a.getFloat(R.styleable.HsUiRadiusImageView_hsui_height_scale_width, 0f);
        isCircle = a.getBoolean(R.styleable.HsUiRadiusImageView_hsui_isCircle, false);
        maskPressedColor = a.getColor(R.styleable.HsUiRadiusImageView_hsui_mask_pressed_color, Color.TRANSPARENT);
        radius = a.getDimensionPixelSize(R.styleable.HsUiRadiusImageView_hsui_radius, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightScaleWidth > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * heightScaleWidth));
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        clipPath.reset();
        if (isCircle) {
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            rect.set(0, 0, w, h);
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        if (bgColor != Color.TRANSPARENT) {
            canvas.drawColor(bgColor);
        }
        super.onDraw(canvas);
        if (isPressed() && maskPressedColor != Color.TRANSPARENT) {
            canvas.drawColor(maskPressedColor);
        }
        canvas.restoreToCount(saveCount);

        int color = isPressed() ? borderColorPressed : borderColor;
        if (borderWidth > 0 && color != Color.TRANSPARENT) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(color);
            float half = borderWidth / 2f;
            if (isCircle) {
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, paint);
            } else {
                rect.set(half, half, w - half, h - half);
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
    }
}
