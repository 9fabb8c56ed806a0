/*
 * ViewPager whose swipe paging can be switched off. With pagingEnabled false, both touch hooks
 * return false without reaching the superclass, so swipes neither move pages nor get consumed
 * here.
 */
package com.zenvovel.bd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不可滑动ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to normal ViewPager swiping.
     */
    public boolean pagingEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
