/*
 * Wraps the swipe-to-refresh container with a fixed spinner size, offset, colour and trigger
 * distance, and keeps a pull-to-refresh from competing with other gestures in two ways.
 * attachToRecyclerView allows a refresh only while a RecyclerView sits at its top.
 * onInterceptTouchEvent stops intercepting once a gesture moves mostly sideways, which leaves it
 * to horizontally scrolling children. The touch fields carry state from ACTION_DOWN to the later
 * MOVE events of the same gesture.
 */
package com.zenvovel.bd.view;

import device.DeviceUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.bd.R;

public class AkSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Touch-down coordinates of the current gesture, compared against each later ACTION_MOVE.
     */
    public float downX, downY;
    /**
     * Platform touch slop in pixels; a sideways move must exceed it before the gesture counts as
     * horizontal.
     */
    public final int touchSlop;
    /**
     * True once the current gesture has been judged horizontal; it stays set until ACTION_UP,
     * ACTION_CANCEL or the next ACTION_DOWN.
     */
    public boolean isDragging;

    public AkSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AkSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSize(DEFAULT);
        // 设置下拉刷新的View的位置
        setProgressViewOffset(true, DeviceUtil.dp2px(0), DeviceUtil.dp2px(60));
        // 进度条的颜色
        setColorSchemeColors(getResources().getColor(R.color.colorSecondary));
        // 下拉到什么位置触发下拉刷新
        setDistanceToTriggerSync(DeviceUtil.dp2px(200));
        // 获得横向移动的最小距离
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 和 RecycleView 结合实现下拉刷新效果
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView == null) {
                    setEnabled(true);
                }
                if (recyclerView != null) {
                    // Enabled only when the list has no children or its first laid-out child is
                    // not shifted above the list's top edge. Example: a first child at top -40
                    // means the list is scrolled partway, so refresh is disabled.
                    setEnabled(recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() >= 0);
                }
            }
        });
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        // Only an active refresh is turned off; on an idle layout the call does nothing.
        if (isRefreshing()) {
            setRefreshing(false);
        }
    }


    /**
     * 横向滑动超过阈值时不拦截事件，交给子View处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                this.downY = event.getY();
                this.downX = event.getX();
                // A new gesture starts undecided, and DOWN still reaches the superclass below so
                // it can track a pull.
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                // Once a gesture is horizontal, every later move is left to the children without
                // asking the superclass.
                if (isDragging) {
                    return false;
                }
                final float y = event.getY();
                final float x = event.getX();

                final float xDiff = Math.abs(x - downX);
                final float yDiff = Math.abs(y - downY);

                // Horizontal only when sideways travel beats both the slop and the vertical
                // travel. Example with slop 8: dx 20 and dy 5 is horizontal, while dx 20 and dy 25
                // stays with the refresh logic.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:   //  抬起
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
