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
 * 可裁成圆形或圆角矩形并带描边的 ImageView。
 * 属性：type（none / circle / rounded_rect）、borderColor、borderWidth、rectRoundRadius。
 */
public class ImageViewPlus extends AppCompatImageView {

    /**
     * 与 attr type 的枚举值一致
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_ROUNDED_RECT = 2;

    public int type = TYPE_NONE;
    public int borderColor = Color.TRANSPARENT;
    public int borderWidth;
    public int rectRoundRadius;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageViewPlus(Context context) {
        this(context, null);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewPlus, defStyleAttr, 0);
        borderColor = a.getColor(R.styleable.ImageViewPlus_borderColor, borderColor);
        borderWidth = a.getDimensionPixelSize(R.styleable.ImageViewPlus_borderWidth, borderWidth);
        rectRoundRadius = a.getDimensionPixelSize(R.styleable.ImageViewPlus_rectRoundRadius, rectRoundRadius);
        type = a.getInt(R.styleable.ImageViewPlus_type, type);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type == TYPE_NONE) {
            super.onDraw(canvas);
            drawBorder(canvas);
            return;
        }
        buildPath();
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
        drawBorder(canvas);
    }

    private void buildPath() {
        clipPath.reset();
        float w = getWidth();
        float h = getHeight();
        if (type == TYPE_CIRCLE) {
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            rect.set(0, 0, w, h);
            clipPath.addRoundRect(rect, rectRoundRadius, rectRoundRadius, Path.Direction.CW);
        }
    }

    private void drawBorder(Canvas canvas) {
        if (borderWidth <= 0 || borderColor == Color.TRANSPARENT) {
            return;
        }
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        float half = borderWidth / 2f;
        float w = getWidth();
        float h = getHeight();
        if (type == TYPE_CIRCLE) {
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, borderPaint);
        } else {
            rect.set(half, half, w - half, h - half);
            float r = type == TYPE_ROUNDED_RECT ? rectRoundRadius : 0;
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }
}
