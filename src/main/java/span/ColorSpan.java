package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 以指定颜色绘制一段文字，并在其左侧留出 marginLeft 像素的间距（用于正文后附加的“复制”标签）
 */
public class ColorSpan extends ReplacementSpan {

    public final int color;
    public final int marginLeft;

    public ColorSpan(int color, int marginLeft) {
        this.color = color;
        this.marginLeft = marginLeft;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end)) + marginLeft;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint textPaint = new Paint(paint);
        textPaint.setColor(color);
        textPaint.setUnderlineText(false);
        canvas.drawText(text, start, end, x + marginLeft, y, textPaint);
    }
}
