/*
 * Builds a top bar: a FrameLayout whose only child, contentLayout, is a RelativeLayout that holds
 * every added view. The three-argument constructor reads the colors, title size and height from
 * styled attributes and creates contentLayout, and every add method relies on that having
 * happened. addViewAtPosition routes each view to one of three places. Left views form a chain
 * growing rightward from the left edge, right views form a chain growing leftward from the right
 * edge, and center views go to the middle. The title TextView is created the first time it is
 * requested and then reused.
 */
package com.hs.suite.ui.widget;

import device.DeviceUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.suite.R;
import com.hs.suite.ui.widget.imageview.HsAlphaImageView;
import com.hs.suite.ui.widget.imageview.HsScaleImageView;

public class HsTopBar extends FrameLayout {

    public int backgroundColor;
    public RelativeLayout contentLayout;
    public int titleColor;
    public int titleTextSize;
    public TextView titleView;

    public int topBarHeight;
    public String title;
    /**
     * Id of the most recently added left view, or 0 before any has been added; the next left view
     * is anchored to it. rightViewId plays the same role for the right chain.
     */
    public int leftViewId;
    public int rightViewId;

    public HsTopBar(Context context) {
        this(context, null);
    }

    public HsTopBar(Context context, AttributeSet attrs) {
        // Passes the theme attribute so an app theme can supply HsTopBar defaults.
        this(context, attrs, R.attr.HsUiTopBarStyle);
    }

    public HsTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void addCenterView(View view, RelativeLayout.LayoutParams layoutParams) {
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(view, layoutParams);
    }

    public HsAlphaImageView addImageButton(int mDrawRes, int paddingDp, int gravity) {
        HsScaleImageView imageView = new HsScaleImageView(getContext());
        // The vertical padding centers the icon and leaves it dp2px(paddingDp) pixels of height.
        // With a 168 px bar and dp2px returning 72, each side gets (168 - 72) / 2 = 48 px.
        int padding = (topBarHeight - DeviceUtil.dp2px(paddingDp)) / 2;
        imageView.setPadding(0, padding, 50, padding);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(mDrawRes);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // gravity is passed on as a position code, not an android Gravity value. Any value other
        // than 1 to 3 leaves the button unattached, though it is still returned.
        addViewAtPosition(imageView, layoutParams1, gravity);
        return imageView;
    }

    public final void addViewToLeft(View leftView, RelativeLayout.LayoutParams layoutParams) {
        // The first left view pins to the parent's left edge. Each later one sits 8 dp to the
        // right of the previously added one, so views appear left to right in call order.
        if (leftViewId == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, leftViewId);
            layoutParams.leftMargin = DeviceUtil.dp2px(8);
        }

        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // If the anchor view is gone, RelativeLayout aligns to the parent instead.
        layoutParams.alignWithParent = true;

        int viewId = View.generateViewId();
        // Recorded before adding so the next left view chains off this one; any id already set on
        // the view is replaced.
        leftViewId = viewId;
        leftView.setId(viewId);
        contentLayout.addView(leftView, layoutParams);
    }

    public final void addViewToRight(View rightView, RelativeLayout.LayoutParams layoutParams) {
        // Mirrors addViewToLeft: the first right view pins to the right edge and each later one
        // goes 8 dp to its left, so right views appear right to left in call order.
        if (rightViewId == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, rightViewId);
            layoutParams.rightMargin = DeviceUtil.dp2px(8);
        }

        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.alignWithParent = true;

        int viewId = View.generateViewId();
        rightViewId = viewId;
        rightView.setId(viewId);
        contentLayout.addView(rightView, layoutParams);
    }

    // position: 1 = left, 2 = right, 3 = center
    public void addViewAtPosition(View childView, RelativeLayout.LayoutParams layoutParams, int position) {
        // A null view or null params, or a position other than 1, 2 or 3, adds nothing.
        if (childView != null && layoutParams != null) {
            if (position == 1) {
                addViewToLeft(childView, layoutParams);
            } else if (position == 2) {
                addViewToRight(childView, layoutParams);
            } else if (position == 3) {
                addCenterView(childView, layoutParams);
            }
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // A missing title size or height falls back to 0 px, and both colors default to white.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HsUiTopBar, defStyleAttr, 0);
        backgroundColor = typedArray.getColor(R.styleable.HsUiTopBar_hsui_topbar_bg_color, Color.WHITE);
        titleColor = typedArray.getColor(R.styleable.HsUiTopBar_hsui_topbar_title_text_color, Color.WHITE);
        titleTextSize = typedArray.getDimensionPixelSize(R.styleable.HsUiTopBar_hsui_topbar_title_text_size, 0);
        topBarHeight = typedArray.getDimensionPixelSize(R.styleable.HsUiTopBar_hsui_topbar_height, 0);
        typedArray.recycle();

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // contentLayout takes the full width and exactly topBarHeight pixels of height, so a
        // height of 0 leaves it with zero height.
        addView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topBarHeight));
        setBackgroundColor(backgroundColor);
        // Must be assigned before setPaddingHorizontal, which pads contentLayout.
        contentLayout = relativeLayout;
        setPaddingHorizontal(DeviceUtil.dp2px(14));
    }

    public String getTitle() {
        // Never returns null, so callers can use the result directly.
        return title == null ? "" : title;
    }

    public TextView getTitleTextView() {
        // Created only once; later calls return the same view, so the margins and style set here
        // apply to every title.
        if (titleView == null) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(titleColor);
            // titleTextSize is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX
            // keeps it from being scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE); // 只显示首尾，缩略打点
            int margin = DeviceUtil.dp2px(60);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Reserves 60 dp on each side of the centered title, so a long title is ellipsized
            // before it reaches those areas.
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            titleView = textView;
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            addViewAtPosition(textView, layoutParams, 3);
        }
        return titleView;
    }

    public int getTopBarHeightPx() {
        return topBarHeight;
    }

    public void setPaddingHorizontal(int paddingPx) {
        // Changes only the horizontal padding; the vertical padding is reset to 0.
        contentLayout.setPadding(paddingPx, 0, paddingPx, 0);
    }

    public void setTitle(int res) {
        setTitle(getContext().getString(res));
    }

    public void setTitle(String title) {
        // Stored as given, including null; getTitle maps null to "".
        this.title = title;
        TextView textView = getTitleTextView();
        // Adds fake bold on top of the bold typeface chosen when the view was created.
        textView.getPaint().setFakeBoldText(true);
        textView.setText(title);
    }

}
