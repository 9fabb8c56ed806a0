/*
 * Placeholder shown when a list has no data. It inflates a layout with a message and a reset
 * button, fills in their text and the button's visibility from XML attributes, and forwards button
 * taps to an OnResetSearchListener.
 */
package com.zenvovel.bd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvovel.bd.R;

/**
 * 无数据View
 *
 */
public class EmptyView extends LinearLayout {
    public TextView resetButton;
    public TextView messageView;
    public OnResetSearchListener resetListener;

    public EmptyView(Context context) {
        super(context);
        initView(null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
        addView(view);

        resetButton = view.findViewById(R.id.tv_reset_button);
        messageView = view.findViewById(R.id.tv_data_empty_message);

        TypedArray mTypedArray = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.EmptyView,
                0, 0);
        String messageTip = mTypedArray.getString(2);
        String resetTip = mTypedArray.getString(0);
        // Indices: 2 is the message, 0 the reset label, and 1 the reset-button visibility
        // defaulting to shown; empty strings keep the layout's own text.
        boolean showResetButton = mTypedArray.getBoolean(1, true);
        mTypedArray.recycle();

        if (!TextUtils.isEmpty(messageTip)) {
            messageView.setText(messageTip);
        }

        if (!TextUtils.isEmpty(resetTip)) {
            resetButton.setText(resetTip);
        }

       // GONE rather than INVISIBLE, so a hidden button takes no space below the message.
       resetButton.setVisibility(showResetButton ? View.VISIBLE : View.GONE);

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, so it can be set after inflation; taps
                // before that are dropped.
                if (resetListener != null) {
                    resetListener.onReset();
                }
            }
        });
    }

    public void setOnResetSearchListener(OnResetSearchListener resetSearchListener) {
        resetListener = resetSearchListener;
    }

    // 重置回调
    public interface OnResetSearchListener {
        /**
         * Called on each reset-button tap while a listener is registered.
         */
        void onReset();
    }

}
