/*
 * Range input made of two text fields, a start value and an end value, inflated from a layout and
 * given hints from XML. Each field reports a touch down through OnEdtTouchListener, reports a
 * click with its current text through OnRegionClickListener, and exposes its text through the
 * getters. setInputType and setFocusable apply the same setting to both fields. Listeners are
 * checked at event time, so they may be registered after construction.
 */
package com.zenvovel.bd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zenvovel.bd.R;

import common.DecimalInputFilter;

/**
 * 区间输入框
 */
public class RegionView extends LinearLayout implements View.OnClickListener {

    public EditText startEdit;
    public EditText endEdit;
    public OnRegionClickListener regionListener;
    public OnEdtTouchListener touchListener;

    public RegionView(Context context) {
        super(context);
        initView(null);
    }

    public RegionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public RegionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_region, null);
        addView(view);
        // Looked up on this view rather than on the inflated root, which works because the root
        // was added just above.
        startEdit = findViewById(R.id.edt_start_value);
        endEdit = findViewById(R.id.edt_end_value);
        // Both fields share the onClick switch below, which tells them apart by view id.
        startEdit.setOnClickListener(this::onClick);
        endEdit.setOnClickListener(this::onClick);

        startEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (touchListener != null) {
                        touchListener.onStartTouch();
                    }
                }
                // Returning false lets the field still handle the touch normally after the
                // callback.
                return false;
            }
        });

        endEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (touchListener != null) {
                        touchListener.onEndTouch();
                    }
                }
                return false;
            }
        });

        TypedArray mTypedArray = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ChooseSectionView,
                0, 0);
        // Index 0 is the start hint and 1 the end hint; the local startEdit shadows the field,
        // hence this.startEdit below. Empty values keep the layout's hints.
        String startEdit = mTypedArray.getString(0);
        String endType = mTypedArray.getString(1);
        mTypedArray.recycle();
        if (!TextUtils.isEmpty(startEdit)) {
            this.startEdit.setHint(startEdit);
        }

        if (!TextUtils.isEmpty(endType)) {
            endEdit.setHint(endType);
        }
    }

    public String getEndString() {
        // Returns the raw text, possibly empty; no parsing or range check happens here.
        return endEdit.getText().toString();
    }

    public String getStartString() {
        return startEdit.getText().toString();
    }

    public void setEdtStartValue(String str) {
        startEdit.setText(str);
    }

    public void setEdtEndValue(String str) {
        endEdit.setText(str);
    }

    public void setEdtStartDesc(String desc) {
        startEdit.setHint(desc);
    }

    public void setEdtEndDesc(String desc) {
        endEdit.setHint(desc);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Applies to both fields instead of this container and does not call the superclass, so
        // the layout's own focusability is untouched.
        endEdit.setFocusable(focusable);
        startEdit.setFocusable(focusable);
    }

    public void clearText() {
        // Empties both fields but keeps their hints, filters and listeners.
        startEdit.setText("");
        endEdit.setText("");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_start_value:
                // With no listener set, clicks are dropped.
                if (regionListener == null) {
                    return;
                }
                regionListener.onStartTextClick(startEdit.getText().toString());
                break;
            case R.id.edt_end_value:
                if (regionListener == null) {
                    return;
                }
                regionListener.onEndTextClick(endEdit.getText().toString());
                break;
        }
    }

    public void setOnRegionEdtClickListener(OnRegionClickListener listener) {
        this.regionListener = listener;
    }

    // 设置文本输入类型
    public void setInputType(int type) {
        // Type 1 gives a plain number keypad; type 2 adds DecimalInputFilter and uses the phone
        // keypad; other values change nothing. A filter set by type 2 stays in place if type 1 is
        // applied later, since case 1 does not touch filters.
        switch (type) {
            case 1:  // 数字键盘
                startEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                endEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:  // 小数键盘
                // One filter array is shared by both fields.
                InputFilter[] filters = {new DecimalInputFilter()};
                startEdit.setFilters(filters);
                endEdit.setFilters(filters);
                startEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                endEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
    }

    public void setOnEdtTouchListener(OnEdtTouchListener onEdtTouchListener) {
        this.touchListener = onEdtTouchListener;
    }

    public interface OnRegionClickListener {
        /**
         * Each callback receives the clicked field's text at click time.
         */
        void onStartTextClick(String str);

        void onEndTextClick(String str);
    }

    public interface OnEdtTouchListener {
        /**
         * Called on touch down, before the field processes the touch.
         */
        void onStartTouch();

        void onEndTouch();
    }

}
