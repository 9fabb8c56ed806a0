/*
 * A ViewFlipper that cycles through single-line text rows, sliding each new row in from the bottom
 * while the old one leaves at the top. The constructors read text color and size from the shared
 * text styleable, defaulting to black and 12sp. They then fix a 2500 ms flip interval with 500 ms
 * animations. setStringArrayRes and setStringList replace every child with one centered TextView
 * per string. Flipping itself is not started here.
 */
package com.hs.suite.ui.widget.textview;

import device.DeviceUtil;

import app.util.CollectionUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.hs.suite.R;

import java.util.Arrays;
import java.util.List;

public class HsMarqueeTextView extends ViewFlipper {

    public int flipInterval;
    public int duration;
    public int textSize;
    public int textColor;

    public Animation inAnimation;
    public Animation outAnimation;

    public HsMarqueeTextView(Context context) {
        this(context, null);
    }

    public HsMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // No default style attribute or style resource is applied, so only XML attributes and the
        // theme supply values; the array must be recycled after the reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HsUiTextCommonStyleDef, 0, 0);
        textColor = a.getColor(R.styleable.HsUiTextCommonStyleDef_android_textColor, Color.BLACK);
        textSize = a.getDimensionPixelSize(R.styleable.HsUiTextCommonStyleDef_android_textSize, DeviceUtil.sp2px(12));
        a.recycle();

        // Assigned in code rather than read from attributes, so XML can't change them; editing
        // these public fields later does not update the interval or animations already applied.
        flipInterval = 2500;
        duration = 500;

        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.hsui_marquee_bottom_in);
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.hsui_marquee_top_out);
        inAnimation.setDuration(duration);
        outAnimation.setDuration(duration);

        setFlipInterval(flipInterval);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    public void setStringArrayRes(int stringArrayRes) {
        String[] strs = getContext().getResources().getStringArray(stringArrayRes);
        setStringList(Arrays.asList(strs));
    }

    public void setStringList(List<String> strings) {
        // A null or empty list returns early and leaves the previously shown rows in place.
        if (CollectionUtils.isEmpty(strings)) {
            return;
        }

        removeAllViews();
        for (String msg : strings) {
            View v = createTextView(msg);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so each row spans the
            // flipper and is centered vertically.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.gravity = Gravity.CENTER;
            addView(v, params);
        }
    }

    public final View createTextView(String s) {
        TextView view = new TextView(getContext());
        view.setTextColor(textColor);
        // textSize already holds pixels from getDimensionPixelSize, so the PX unit keeps it from
        // being scaled a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Each string is parsed as HTML, so markup such as bold tags renders styled.
        view.setText(Html.fromHtml(s));
        return view;
    }

}
