package com.hs.suite.ui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按下时除半透明外再略微缩小的 ImageView（标题栏按钮）
 */
public class HsScaleImageView extends HsAlphaImageView {

    public static final float PRESSED_SCALE = 0.9f;

    public HsScaleImageView(Context context) {
        this(context, null);
    }

    public HsScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed && isEnabled() ? PRESSED_SCALE : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }
}
