/*
 * A button that hands its enabled and pressed changes to an AlphaHelper, which every constructor
 * builds from the same attributes and style. Two setters forward whether the alpha changes on
 * press or when disabled.
 */
package com.hs.suite.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import alpha.AlphaHelper;

public class HsAlphaButton extends AppCompatButton {
    public AlphaHelper alphaHelper;

    public HsAlphaButton(Context context) {
        super(context);
        initAlphaHelper(context, null, 0);
    }

    public HsAlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAlphaHelper(context, attrs, 0);
    }

    public HsAlphaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAlphaHelper(context, attrs, defStyle);
    }

    public final void initAlphaHelper(Context context, AttributeSet attrs, int defStyle) {
        // Runs after the super constructor returns, so alphaHelper is still null while that
        // constructor runs.
        alphaHelper = new AlphaHelper(context, attrs, defStyle, this);
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenPress) {
        if (alphaHelper != null) {
            alphaHelper.setChangeAlphaWhenDisable(changeAlphaWhenPress);
        }
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        if (alphaHelper != null) {
            alphaHelper.setChangeAlphaWhenPress(changeAlphaWhenPress);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The null check covers calls made during the super constructor, before alphaHelper is
        // assigned. Super applies the state first, then it is forwarded.
        if (alphaHelper != null) {
            alphaHelper.onEnabledChanged(enabled);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (alphaHelper != null) {
            alphaHelper.onPressedChanged(pressed);
        }
    }
}
