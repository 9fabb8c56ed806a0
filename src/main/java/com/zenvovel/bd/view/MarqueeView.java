/*
 * Single-line text carousel that draws two strings at once and scrolls them upward: the current
 * one leaves the top while the next rises into the vertical centre. setTextArray stores the data,
 * measures the strings for sizing, picks the first pair and starts a ValueAnimator that repeats
 * indefinitely. Each update moves both baselines by the same fraction of scrollDistance; each
 * repeat pauses the animator, advances the pair and posts a resume after pauseDuration. Baselines
 * are computed after layout from the measured height. A tap reports the current index and, when a
 * listener is set, keeps the cycle from resuming.
 */
package com.zenvovel.bd.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenvovel.bd.R;

/**
 * 上下滚动的文字轮播View
 */

public class MarqueeView extends View {

    // 数据源
    public String[] texts;
    public int topPadding;
    public int textColor;
    public int textSize;
    public int textPaddingLeft;
    public int bottomPadding;
    public Paint textPaint;
    /**
     * Baseline where the current text rests, centred vertically; currentBaseline moves upward from
     * here by the scroll offset.
     */
    public int startBaseline;
    public int currentBaseline;
    public int duration;
    public int textHeight;
    public int maxTextWidth;
    /**
     * Pixels both texts travel in one step, from nextStartBaseline to startBaseline.
     */
    public int scrollDistance;
    public String currentText;
    public String nextText;
    /**
     * Start baseline of the incoming text, one text height below the view's bottom edge.
     */
    public int nextStartBaseline;
    public int nextBaseline;
    /**
     * currentIndex is the text shown at rest and reported on tap; nextIndex is the text scrolling
     * in, wrapping to 0 past the end.
     */
    public int currentIndex;
    public int nextIndex;
    public float progress;
    public int pauseDuration;
    public int startDelay;
    public OnItemClickListener onItemClickListener;
    /**
     * Set by a tap while a listener is registered; the pause runnable then no longer resumes. No
     * method here sets it back to false.
     */
    public boolean stopped;
    public ValueAnimator animator;
    /**
     * Carries the delayed resume after each pause; stopAnimation clears it.
     */
    public Handler handler = new Handler();

    public MarqueeView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setTextArray has stored at least two strings.
        if (texts == null || texts.length == 0) {
            super.onDraw(canvas);
            return;
        }
        // Both texts are drawn every frame at their own baselines, which the animator shifts
        // together.
        canvas.drawText(currentText, textPaddingLeft, currentBaseline, textPaint);
        canvas.drawText(nextText, textPaddingLeft, nextBaseline, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (texts == null || texts.length == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Measure spec modes are not used; only the sizes are passed on, and the layout params
        // decide which one applies.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        int measuredWidth = resolveWidth(params, widthSize);
        int measuredHeight = resolveHeight(params, heightSize);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP counts as a click on the text currently shown; returning true keeps the
        // whole gesture in this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(currentIndex);
                markStopped();
            }
        }
        return true;
    }

    @TargetApi(19)
    public final void markStopped() {
        stopped = true;
    }

    /**
     * 设置当前显示的文本和下一条补位的文本
     *
     * @param index   当前显示的文本在数据源中对应的位置
     * @param nextIdx 下一条补位文本的位置，越界时回到0
     * @param layoutChanged 是否在布局完成后重新计算基线
     */
    public final void showTextPair(int index, int nextIdx, boolean layoutChanged) {
        // Wraps the follower to the first item. Example with 3 texts: the pairs go (0,1), (1,2),
        // (2,0), then (0,1) again.
        if (nextIdx >= texts.length)
            nextIdx = 0;
        currentIndex = index;
        nextIndex = nextIdx;
        currentText = texts[index];
        nextText = texts[nextIdx];
        // Later pairs reuse the baselines found at layout; only calls with layoutChanged true
        // register a listener to recompute them.
        if (!layoutChanged)
            return;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Both animated baselines are reset to their starts, so drawing begins with the
                // current text centred and the next one below the view.
                startBaseline = currentBaseline = getFontBaseLine();
                // Example: a measured height of 100 and a text height of 30 put the next baseline
                // at 130; with a centred baseline of 65, scrollDistance is 65.
                nextStartBaseline = nextBaseline = textHeight + getMeasuredHeight();
                scrollDistance = nextStartBaseline - startBaseline;
            }
        });
    }


    // 计算文本在当前View中垂直居中时的基线
    private int getFontBaseLine() {
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Adds half the glyph height to the view's middle, then subtracts the descent, which
        // centres the ascent-to-descent box. Example: height 100, ascent -40 and descent 10 give
        // 50 + 25 - 10 = 65, so the glyphs span 25 to 75.
        int baseline = (getMeasuredHeight() / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent);
        return baseline;
    }

    // 读取自定义属性，并初始化用于绘制文本的Paint画笔对象
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle);
        textColor = typedArray.getColor(7, Color.BLACK); // 字体颜色
        textSize = typedArray.getDimensionPixelSize(8, 45); // 字体大小，单位为像素
        textPaddingLeft = typedArray.getDimensionPixelSize(2, 15); // 最佳宽度时控件距离左侧的padding，单位为像素
        topPadding = typedArray.getDimensionPixelSize(4, 25); // 控件上下的默认padding值，单位为像素
        // Bottom padding defaults to the shared padding at index 4, and the top padding at index 1
        // falls back to it as well; the shared value itself defaults to 25 px.
        bottomPadding = topPadding;
        bottomPadding = typedArray.getDimensionPixelSize(3,
                bottomPadding); // 底部默认padding值，值为上面的topPadding，单位像素
        topPadding = typedArray.getDimensionPixelSize(1, topPadding); // 顶部默认padding值，值为上面的topPadding，单位像素
        // Timings are in milliseconds: 1000 to scroll, 1000 to pause and 500 before the first
        // step, unless XML overrides them.
        duration = typedArray.getInteger(0, 1000); // 文本滚动动画时长
        pauseDuration = typedArray.getInteger(5, 1000); // 每一项停留的时间
        startDelay = typedArray.getInteger(6, 500); // 开始滚动时延时
        typedArray.recycle();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize); // 字体大小
        textPaint.setColor(textColor); // 字体颜色
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    // 设置文本数据源
    public void setTextArray(String[] textArray) {
        // Null, empty or one-item arrays are ignored and leave any earlier data and animation
        // running.
        if (textArray == null || textArray.length <= 1) {
            return;
        }
        this.texts = textArray;
        // Measuring comes before the layout request, because onMeasure sizes the view from
        // textHeight and maxTextWidth.
        measureTexts();
        showTextPair(0, 1, true);
        // An earlier run is stopped, so that only the new animator loads the next pairs.
        stopAnimation();
        startAnimation();
        // Forces a fresh measure now that texts is set, which is followed by the layout pass that
        // runs the listener added by showTextPair.
        requestLayout();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps the animator and any queued resume from running after the view
        // leaves the window.
        stopAnimation();
    }

    public final void stopAnimation() {
        if (animator != null)
            animator.cancel();
        // Removing every callback drops any pending resume, so a cancelled animator is not resumed
        // later.
        handler.removeCallbacksAndMessages(null);
    }

    // 判断测量后的文本大小
    public final void measureTexts() {
        // maxTextWidth only ever grows, so it keeps the widest text across calls; textHeight is
        // taken from the first text measured while it is still 0 and is then kept.
        for (String text : this.texts) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            if (textHeight == 0) {
                textHeight = bounds.height();
            }
            if (bounds.width() > maxTextWidth) {
                maxTextWidth = bounds.width();
            }
        }
    }

    public final int resolveHeight(ViewGroup.LayoutParams params, int heightSize) {
        int height;
        // Example for WRAP_CONTENT: a text height of 30 with top and bottom padding of 25 gives
        // 80.
        int lineSpaceHeight = textHeight + bottomPadding;
        switch (params.height) {
            case ViewGroup.LayoutParams.FILL_PARENT:
                height = heightSize;
                break;
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                height = lineSpaceHeight + topPadding;
                break;
            default: // specific height set by user
                // A negative value other than the two constants above yields 0.
                height = params.height >= 0 ? params.height : 0;
                break;
        }
        return height;
    }

    public final int resolveWidth(ViewGroup.LayoutParams params, int widthSize) {
        int width;
        // WRAP_CONTENT uses the widest text plus the left padding, for example 200 + 15 = 215.
        int lineSpaceWidth = maxTextWidth + textPaddingLeft;
        switch (params.width) {
            case ViewGroup.LayoutParams.FILL_PARENT:
                width = widthSize;
                break;
            case ViewGroup.LayoutParams.WRAP_CONTENT: // we want the best width
                width = lineSpaceWidth;
                break;
            default: // specific with set by user
                width = params.width >= 0 ? params.width : 0;
                break;
        }
        return width;
    }

    // 开启文本滚动的动画
    @TargetApi(19)
    public final void startAnimation() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = ((Float) animation.getAnimatedValue()).floatValue();
                // The offset grows linearly within a step. Example: scrollDistance 65 at progress
                // 0.5 gives offset 32, moving the current baseline from 65 to 33 and the next from
                // 130 to 98.
                int currentOffset = (int) (scrollDistance * progress);
                currentBaseline = (startBaseline - currentOffset);
                nextBaseline = (nextStartBaseline - currentOffset);
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat restarts progress near 0, so the swapped pair is drawn from the
                // start positions and the text that just arrived stays where it ended.
                animator.pause();
                // The old follower becomes current, and the next text is loaded below the view.
                showTextPair(nextIndex, nextIndex + 1, false);
                handler.postDelayed(new Runnable(){
                    public void run() {
                        // A tap that set stopped leaves the animator paused from here on.
                        if (!stopped)
                            animator.resume();
                    }
                }, pauseDuration);
            }
        });
        // Infinite repeats drive the cycle; each repeat is the hand-off point handled above.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.start();
    }


    /**
     * 条目点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(int paramInt);
    }
}
