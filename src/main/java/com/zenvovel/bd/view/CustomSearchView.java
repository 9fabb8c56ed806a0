/*
 * Search box that inflates a layout holding an input field, a background container and a clear
 * icon, then configures them from XML attributes. Text changes flow through this view's
 * TextWatcher methods, which show the clear icon only while there is text and forward the full
 * text to an OnSearchEditListener. When the input is made non-focusable, the box acts as a tap
 * target instead: a touch down hands the current text to an OnEditClickListener. Both listeners
 * are read at event time, so they may be set after construction.
 */
package com.zenvovel.bd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvovel.bd.R;

import listener.OnEditClickListener;
import listener.OnSearchEditListener;

/**
 * 自定义搜索框
 */
public class CustomSearchView extends RelativeLayout implements TextWatcher {

    public EditText editText;
    public RelativeLayout backgroundLayout;
    public ImageView clearButton;
    public OnSearchEditListener editListener;
    public String hintText;
    public Drawable backgroundDrawable;
    /**
     * False turns the input into a tap target that reports through clickListener instead of
     * accepting typing.
     */
    public boolean inputFocusable;
    public OnEditClickListener clickListener;

    public CustomSearchView(Context context) {
        super(context);
        initView(null);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        // Inflated with no parent and then added, so the layout root's own layout_* attributes are
        // dropped and addView supplies default parameters.
        View container = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_search_view, null);
        addView(container);
        editText = container.findViewById(R.id.edt_search_content);
        backgroundLayout = container.findViewById(R.id.layout_parent);
        clearButton = container.findViewById(R.id.iv_clear_icon);
        TypedArray mTypedArray = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomSearchView,
                0, 0);

        // Styleable indices: 0 is the background drawable, 1 the focusable flag defaulting to
        // true, and 2 the hint text; a missing hint or background leaves the inflated layout's own
        // value.
        inputFocusable = mTypedArray.getBoolean(1, true);
        hintText = mTypedArray.getString(2);
        backgroundDrawable = mTypedArray.getDrawable(0);
        mTypedArray.recycle();

        editText.setFocusable(inputFocusable);
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
        }

        if (backgroundDrawable != null) {
            backgroundLayout.setBackground(backgroundDrawable);
        }

        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!inputFocusable) {
                        if (clickListener != null) {
                            clickListener.onEditClick(editText.getText().toString());
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch normally after the
                // callback.
                return false;
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the TextWatcher as well, so the icon hides and the search
                // listener receives an empty string.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(this);
    }

    /*
    获取EditText对象
     */
    public EditText getEdtInput(){
        return editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: deleting the last character leaves length 0, so the icon becomes GONE.
        clearButton.setVisibility(editText.length() > 0 ? VISIBLE: GONE);
        if (editListener != null) {
            editListener.onSearchTextChanged(editText.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /*
    输入框设置所需要显示的字符
    @param string
     */
    public void setTextString(String string) {
        // Fires onTextChanged, so the clear icon and the search listener update as if the user had
        // typed.
        editText.setText(string);
    }

    /*
    设置搜索编辑监听
     */
    public void setOnEditClickListener(OnSearchEditListener editClickListener) {
        // Registers the listener that onTextChanged calls with the full text after every edit,
        // including edits from setTextString and the clear icon.
        editListener = editClickListener;
    }


    public void setClickChangeListener(OnEditClickListener editClickListener) {
        // Registers the listener called on touch down, which fires only while inputFocusable is
        // false.
        this.clickListener = editClickListener;
    }

    /*
    设置所需要显示的字符
    @param desc
     */
    public void setHintDesc(String desc) {
        this.hintText = desc;
        // Only the hint changes; focusability and the touch behaviour stay as set from XML.
        editText.setHint(desc);
    }
}
