package round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.hs.suite.R;

/**
 * 按 HsUiRoundDrawable 属性生成圆角背景：背景色、描边色（各含按下 / 不可用状态）、描边宽度、
 * 统一圆角或四角分别的圆角；hsui_isRadiusAdjustBounds 为 true 时圆角取高宽较小值的一半（胶囊形）。
 */
public class RoundDrawableFactory {

    public static Drawable create(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HsUiRoundDrawable, defStyleAttr, 0);
        ColorStateList bgColor = stateColors(a, R.styleable.HsUiRoundDrawable_hsui_bg_color,
                R.styleable.HsUiRoundDrawable_hsui_bg_color_pressed, R.styleable.HsUiRoundDrawable_hsui_bg_color_disable);
        ColorStateList borderColor = stateColors(a, R.styleable.HsUiRoundDrawable_hsui_border_color,
                R.styleable.HsUiRoundDrawable_hsui_border_color_pressed, R.styleable.HsUiRoundDrawable_hsui_border_color_disable);
        int borderWidth = a.getDimensionPixelSize(R.styleable.HsUiRoundDrawable_hsui_border_width, 0);
        boolean adjustBounds = a.getBoolean(R.styleable.HsUiRoundDrawable_hsui_isRadiusAdjustBounds, false);
        int radius = a.getDimensionPixelSize(R.styleable.HsUiRoundDrawable_hsui_radius, 0);
        int topLeft = a.getDimensionPixelSize(R.styleable.HsUiRoundDrawable_hsui_radiusTopLeft, 0);
        int topRight = a.getDimensionPixelSize(R.styleable.HsUiRoundDrawable_hsui_radiusTopRight, 0);
        int bottomLeft = a.getDimensionPixelSize(R.styleable.HsUiRoundDrawable_hsui_radiusBottomLeft, 0);
        int bottomRight = a.getDimensionPixelSize(R.styleable.HsUiRoundDrawable_hsui_radiusBottomRight, 0);
        a.recycle();

        RoundDrawable drawable = new RoundDrawable(adjustBounds);
        if (bgColor != null) {
            drawable.setColor(bgColor);
        }
        if (borderWidth > 0 && borderColor != null) {
            drawable.setStroke(borderWidth, borderColor);
        }
        if (!adjustBounds) {
            if (topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0) {
                drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                        bottomRight, bottomRight, bottomLeft, bottomLeft});
            } else {
                drawable.setCornerRadius(radius);
            }
        }
        return drawable;
    }

    /**
     * 颜色本身是 selector 时直接使用；否则由普通、按下、不可用三种颜色组成
     */
    private static ColorStateList stateColors(TypedArray a, int normalIndex, int pressedIndex, int disableIndex) {
        ColorStateList normal = a.getColorStateList(normalIndex);
        if (normal == null) {
            return null;
        }
        if (!a.hasValue(pressedIndex) && !a.hasValue(disableIndex)) {
            return normal;
        }
        int normalColor = normal.getDefaultColor();
        int pressed = a.getColor(pressedIndex, normalColor);
        int disabled = a.getColor(disableIndex, normalColor);
        return new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{disabled, pressed, normalColor});
    }

    /**
     * 可随尺寸把圆角设为短边一半的 GradientDrawable
     */
    public static class RoundDrawable extends GradientDrawable {
        public final boolean radiusAdjustBounds;

        public RoundDrawable(boolean radiusAdjustBounds) {
            this.radiusAdjustBounds = radiusAdjustBounds;
        }

        @Override
        protected void onBoundsChange(Rect r) {
            super.onBoundsChange(r);
            if (radiusAdjustBounds) {
                setCornerRadius(Math.min(r.width(), r.height()) / 2f);
            }
        }
    }
}
