/*
 * A TextView that strokes a thin rounded border just inside its edges, in a color read once from a
 * layout attribute or set later through setBorderColor. The color is copied into the paint at
 * every onDraw, and the border is drawn under the text. When the text is empty, nothing is drawn.
 */
package com.zenvovel.bd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvovel.bd.R;

@SuppressLint("AppCompatCustomView")
public class TextViewBorder extends TextView {
    public Paint borderPaint;
    public int borderColor;

    public TextViewBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable array is read as an integer color, and the array is recycled
        // even if the read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewBorder, 0, 0);
        try {
            borderColor = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }

        borderPaint = new Paint();

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setAntiAlias(true);
    }

    public int getBordderColor(){
        return borderColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With empty text the method returns before super.onDraw, so neither border nor text is
        // drawn.
        if (getText().toString().length() == 0)
            return;
        borderPaint.setColor(borderColor);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Inset 5 px on each side so the 2 px stroke and its corners stay inside the view.
        RectF oval = new RectF(5, 5, w-5, h-5);
        canvas.drawRoundRect(oval, 5, 5, borderPaint);
        super.onDraw(canvas);
    }


    /**
     * The paint color is reapplied in onDraw, so invalidating is enough for the new color to show.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
        requestLayout();
    }
}
