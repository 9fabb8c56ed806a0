/*
 * A button whose background comes from RoundDrawableFactory, built from the same attributes and
 * default style as the button itself.
 */
package com.hs.suite.ui.widget.button;

import util.ViewUtil;

import android.content.Context;
import android.util.AttributeSet;

import com.hs.suite.R;

import round.RoundDrawableFactory;

public class HsRoundButton extends HsAlphaButton {

    public HsRoundButton(Context context) {
        this(context, null);
    }

    public HsRoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.HsUiRoundButtonStyle);
    }

    public HsRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewUtil.setBackground(this, RoundDrawableFactory.create(context, attrs, defStyleAttr));
        // Press alpha is turned off, so pressing does not fade the button.
        setChangeAlphaWhenPress(false);
    }

}
