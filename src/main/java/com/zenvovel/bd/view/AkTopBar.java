/*
 * Title bar built on HsTopBar that applies the app's main_margin dimension as horizontal padding
 * in its constructor. It offers two ways to add a black back-arrow button: one reports taps to a
 * caller-supplied BackClickListener, and the other triggers the hosting Activity's back handling
 * directly.
 */
package com.zenvovel.bd.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenvovel.bd.R;
import com.hs.suite.ui.widget.HsTopBar;

/**
 * 标题栏
 */
public class AkTopBar extends HsTopBar {

    public AkTopBar(Context context) {
        this(context, null);
    }

    public AkTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHorizontalPadding(context, attrs);
    }

    public void addLeftBackImageBlack(final BackClickListener listener) {
        this.addImageButton(R.mipmap.ic_back_arrow_black, 18, 1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; the button then does nothing on tap.
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
    }

    public void addLeftBackPressImage() {
        this.addImageButton(R.mipmap.ic_back_arrow_black, 18, 1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the view's context is itself an Activity; with any other context
                // the tap is ignored.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public final void initHorizontalPadding(Context context, AttributeSet attrs) {
        // The attrs argument is not read; padding comes only from the main_margin resource.
        this.setPaddingHorizontal(context.getResources().getDimensionPixelSize(R.dimen.main_margin));
    }

    public interface BackClickListener {
        void onBackClick();
    }

}
