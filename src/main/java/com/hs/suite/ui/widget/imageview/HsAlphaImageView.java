package com.hs.suite.ui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import alpha.AlphaHelper;

/**
 * 按下、不可用时半透明的 ImageView
 */
public class HsAlphaImageView extends AppCompatImageView {

    public AlphaHelper alphaHelper;

    public HsAlphaImageView(Context context) {
        this(context, null);
    }

    public HsAlphaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HsAlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        alphaHelper = new AlphaHelper(context, attrs, defStyleAttr, this);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // 父类构造时可能先调用，此时 alphaHelper 还没创建
        if (alphaHelper != null) {
            alphaHelper.onPressedChanged(pressed);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (alphaHelper != null) {
            alphaHelper.onEnabledChanged(enabled);
        }
    }
}
