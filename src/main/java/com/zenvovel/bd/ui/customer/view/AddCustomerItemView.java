/*
 * A form row with a title, a text field, an icon and a clear button, configured from XML
 * attributes. When the row is not editable, the field loses focusability; a touch-down on it or a
 * tap on the clear button then reports the current text to onEditClickListener. Any text change,
 * editable or not, is reported to editChangeListener. setContentAndKey stores a displayed value
 * together with a separate key, read back through getContent and getKey.
 */
package com.zenvovel.bd.ui.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovel.bd.R;

import listener.OnEditClickListener;
import listener.OnSearchEditListener;

/**
 * @Description: 新增客户的Item控件
 */
public class AddCustomerItemView extends LinearLayout {

    public TextView titleView;
    public EditText editText;
    public ImageView iconView;
    public ImageView clearButton;

    public String hint;
    public String title;
    public boolean editable;
    public boolean showIcon;

    /**
     * Paired with the shown text by setContentAndKey; stays null until that is called.
     */
    public String key;

    public AddCustomerItemView(Context context) {
        super(context);
        // With no attributes, the defaults in init apply: editable, icon shown, dark text, and the
        // layout's own hint and title.
        init(null);
    }

    public AddCustomerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AddCustomerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * 点击事件
     */
    public OnEditClickListener onEditClickListener;

    public OnSearchEditListener editChangeListener;


    /**
     * 控件初始化
     *
     * @param attrs 属性
     */
    public final void init(AttributeSet attrs) {

        setOrientation(VERTICAL);
        //布局
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // Inflated without a parent and then added, so the inflated root's own layout parameters
        // are not applied.
        View view = layoutInflater.inflate(R.layout.layout_add_customer_item, null);

        this.addView(view);

        titleView = view.findViewById(R.id.title);
        editText = view.findViewById(R.id.item_content);
        iconView = view.findViewById(R.id.item_icon);
        clearButton = view.findViewById(R.id.item_clear);

        //设置控件属性
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.AddCustomerItemView, 0, 0);

        // Attributes are read by index within the AddCustomerItemView styleable, so these indices
        // must match its generated order.
        hint = array.getString(1);
        title = array.getString(3);
        // Defaults: editable and icon shown are true, and the text colour is opaque 0xFF1A1A1A.
        editable = array.getBoolean(0, true);
        showIcon = array.getBoolean(2, true);
        int textColor = array.getColor(4, 0xFF1A1A1A);
        array.recycle();

        // A non-focusable field cannot take typing, so in read-only mode it acts as a tap target.
        editText.setFocusable(editable);
        iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        editText.setTextColor(textColor);

        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN reports, so one tap calls the listener once rather than again
                // on move or up events.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //事件按下，出发EditText的点击事件
                    if (!editable) {
                        if (onEditClickListener != null) {
                            onEditClickListener.onEditClick(editText.getText().toString());
                        }
                    }
                }
                // Returning false leaves the touch to the EditText's own handling.
                return false;
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button clears nothing itself. In read-only mode it reports the current
                // text like a tap on the field; in editable mode it does nothing.
                if (!editable) {
                    if (onEditClickListener != null) {
                        onEditClickListener.onEditClick(editText.getText().toString());
                    }
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editChangeListener != null) {
                    // Sends the whole current text rather than the changed span; setContentAndKey
                    // triggers this too, because it calls setText.
                    editChangeListener.onSearchTextChanged(editText.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setContentAndKey(String value, String key) {
        editText.setText(value);
        // Puts the cursor after the text; value must not be null since its length is read.
        editText.setSelection(value.length());
        this.key = key;
    }

    /**
     * 清除编辑的内容的按钮是否显示
     *
     * @param visibility 是否显示
     */
    public void setClearVisible(boolean visibility) {
        clearButton.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 获取内容
     *
     * @return 内容
     */
    public String getContent() {
        return editText.getText().toString();
    }

    public String getKey() {
        return key;
    }


    public void setEditTextChangeListener(OnSearchEditListener editChangeListener) {
        this.editChangeListener = editChangeListener;
    }

    public void setOnEditClickChangeListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

}
