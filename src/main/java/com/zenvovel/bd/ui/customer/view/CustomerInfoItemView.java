/*
 * A labelled row for customer details: a title, a content text and an optional store-type badge.
 * Construction inflates the row layout and reads the title, the copyable flag and the title width
 * from XML attributes. It also wires the separate copy view to put the current content text on the
 * clipboard. Callers then fill the row with setContent, which on copyable rows appends a tappable
 * two-character label to the content. setStoreTypes reveals the badge.
 */
package com.zenvovel.bd.ui.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvovel.bd.R;

import common.AppHelper;
import span.ColorSpan;
import toast.ToastUtil;
import device.DeviceUtil;

public class CustomerInfoItemView extends LinearLayout {

    public TextView titleView;
    public TextView contentView;
    public TextView copyView;
    public ChainStoreView chainStoreView;
    public String title;
    public boolean copyable;

    public CustomerInfoItemView(Context context) {
        super(context);
        initView(null);
    }

    public CustomerInfoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomerInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Inflating with a null root drops the inflated layout's own layout_* attributes, so the row
     * is added with default LinearLayout params. All four child ids must exist in the layout, or
     * later calls fail on null.
     */
    public final void initView(AttributeSet attrs) {

        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_info_item, null);
        addView(view);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        copyView = view.findViewById(R.id.copy);
        chainStoreView = view.findViewById(R.id.chainStore);

        // Attributes are read by raw index 0, 1 and 2, so these positions must line up with the
        // CustomerInfoItemView styleable array. recycle() must come after the last read.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomerInfoItemView, 0, 0);
        title = typedArray.getString(0);
        copyable = typedArray.getBoolean(1, false);
        int titleWidth = typedArray.getInt(2, 0);
        typedArray.recycle();
        // A width of 0 or less keeps the layout's own title width. A positive value is passed
        // through DeviceUtil.dp2px before being applied.
        if (titleWidth > 0) {
            titleView.setWidth(DeviceUtil.dp2px(titleWidth));
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        copyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the content view shows at tap time, so on a copyable row this
                // includes the appended label characters.
                AppHelper.copyToClipboard(getContext(), contentView.getText().toString());
                ToastUtil.show(R.string.copy_success, R.mipmap.ic_toast_suc);
            }
        });
    }

    /**
     * The badge is only ever made visible here and never hidden, so a reused row keeps showing it.
     */
    public void setStoreTypes(int vipStoreType, int chainStoreType) {

        chainStoreView.setVisibility(VISIBLE);

        chainStoreView.setVipStoreType(vipStoreType);
        chainStoreView.setChainStoreType(chainStoreType);
    }

    /**
     * Only copyable rows with non-empty content get the spans. A copyable row given null or empty
     * content keeps whatever text it showed before.
     */
    public void setContent(final String content) {

        if (copyable) {
            if (!TextUtils.isEmpty(content)) {
                // Append a small tappable "copy" label after the content
                String displayContent = content + "复制";
                SpannableStringBuilder spannableString = new SpannableStringBuilder(displayContent);
                // w is the length of the two-character suffix, and every span covers exactly the
                // last w characters. For example, content "123" gives a 5-character string, with
                // spans from index 3 to 5.
                int w = 2;
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), displayContent.length() - w, displayContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ColorSpan colorSpan = new ColorSpan(getContext().getColor(R.color.color_blue_01), 10);
                spannableString.setSpan(colorSpan, displayContent.length() - w, displayContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Unlike the copy view, this copies only the original content, without the
                        // suffix.
                        AppHelper.copyToClipboard(getContext(), content);
                        ToastUtil.show(R.string.copy_success, R.mipmap.ic_toast_suc);
                    }
                };
                spannableString.setSpan(clickableSpan, displayContent.length() - w, displayContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                contentView.setText(spannableString);
                // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan;
                // without it the suffix would not respond.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            contentView.setText(content);
        }
    }
}
