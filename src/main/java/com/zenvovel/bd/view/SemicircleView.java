/*
 * Draws a half-circle gauge over the top half of a circle centered in the view: a thin outer
 * track, a thick inner arc, a colored progress arc filling from left to right, optional centered
 * text and a triangular needle. setProgress starts a background thread that counts up from 0 in
 * growing steps. Each step goes as a message to progressHandler, which stores it in showProgress
 * and asks for a redraw. onDraw turns showProgress (0 to 100) into the arc sweep and into angle,
 * which drawPointer then reads, so angle is only current once onDraw has set it. onSizeChanged
 * sets the center and radii that all drawing uses.
 */
package com.zenvovel.bd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenvovel.bd.R;

public class SemicircleView extends View {
    /**
     * Target value, read on every tick by the counting thread; volatile so that thread sees what
     * setProgress writes.
     */
    public volatile float progress = 0;
    /**
     * Value actually drawn; it is written only through setShowProgress on the handler's thread.
     */
    public float showProgress;
    private Thread progressThread;

    public Paint pointerPaint;

    public int pointerColor = Color.parseColor("#BBD1E2");

    public int centerX;
    public int centerY;
    public Context context;
    /**
     * Needle direction in degrees, measured from the left end of the arc: 0 points left, 90 up,
     * 180 right.
     */
    public float angle = 0;
    public Paint trackPaint;
    public Paint arcPaint;
    public Paint progressPaint;

    public Paint textPaint;
    public float outerRadius;
    public float innerRadius;
    public float arcStrokeWidth;

    public int trackColor;
    public int arcColor;
    public int usedArcColor;
    public int textColor;
    public float textSize;

    public int gap = 300;
    /**
     * Needle length; onSizeChanged replaces it with innerRadius minus 50.
     */
    public int pointerRadius = 200;
    public String textString;

    public SemicircleView(Context context) {
        this(context, null);
    }

    public SemicircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemicircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        pointerPaint = new Paint();

        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Draws a hub circle of radius 18 at the center, then a filled triangle, then a white dot over
     * the hub. The triangle's tip lies pointerRadius away along angle. Its two base corners sit 18
     * px from the center, at right angles to that direction.
     */
    public final void drawPointer(Canvas canvas) {
        int circlePadding = 18;
        int x = centerX;
        int y = centerY;
        pointerPaint.setStrokeWidth(circlePadding);
        pointerPaint.setColor(pointerColor);
        canvas.drawCircle(x, y, circlePadding, pointerPaint);
        Point baseOne = new Point(x, y);
        Point baseTwo = new Point(x, y);
        float pointX;
        float pointY;
        // Past 90 the needle leans right, so the math uses cutAngle, measured from the right end.
        // At angle 180, cutAngle is 0, the tip is (centerX + pointerRadius, centerY) and the base
        // corners are (centerX, centerY - 18) and (centerX, centerY + 18).
        if (angle > 90) {
            float cutAngle = 180 - angle;
            pointX = (float) (centerX + pointerRadius * Math.cos(cutAngle * Math.PI / 180));
            pointY = (float) (centerY + (-pointerRadius) * Math.sin(cutAngle * Math.PI / 180));
            baseOne.x = (int) (x - circlePadding * Math.cos((90 - cutAngle) * Math.PI / 180));
            baseOne.y = (int) (y - circlePadding * Math.sin((90 - cutAngle) * Math.PI / 180));
            baseTwo.x = (int) (x + circlePadding * Math.cos((90 - cutAngle) * Math.PI / 180));
            baseTwo.y = (int) (y + circlePadding * Math.sin((90 - cutAngle) * Math.PI / 180));
        } else {
            // At angle 0 the tip is (centerX - pointerRadius, centerY) and the base corners are
            // (centerX, centerY + 18) and (centerX, centerY - 18). At 90 the tip is straight above
            // the center and the corners are (centerX ± 18, centerY).
            pointX = (float) (centerX - pointerRadius * Math.cos(angle * Math.PI / 180));
            pointY = (float) (centerY + (-pointerRadius) * Math.sin(angle * Math.PI / 180));
            baseOne.x = (int) (x - circlePadding * Math.sin(angle * Math.PI / 180));
            baseOne.y = (int) (y + circlePadding * Math.cos(angle * Math.PI / 180));
            baseTwo.x = (int) (x + circlePadding * Math.sin(angle * Math.PI / 180));
            baseTwo.y = (int) (y - circlePadding * Math.cos(angle * Math.PI / 180));
        }
        Path path = new Path();

        path.moveTo(pointX, pointY);// 此点为多边形的起点
        path.lineTo(baseOne.x, baseOne.y);
        path.lineTo(baseTwo.x, baseTwo.y);

        // A new fill-style Paint is built on each draw, so the closed path renders as a solid
        // triangle.
        Paint p = new Paint();
        p.setColor(pointerColor);
        p.setAntiAlias(true);
        p.setStrokeWidth(12);
        p.setStyle(Paint.Style.FILL);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, p);

        // Drawn last so the white dot covers the hub and the triangle's base.
        Paint c = new Paint();
        c.setStrokeWidth(16);
        c.setColor(Color.WHITE);
        canvas.drawCircle(x, y, 9, c);
    }

    /**
     * Styleable entries are read by raw index, so the indices must match the attribute order: 0
     * arc color, 1 outer radius, 2 stroke width, 3 text color, 4 text size, 5 progress color. The
     * dimension defaults are plain pixel values.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SemicircleView, 0, 0);
        outerRadius = a.getDimension(1, 20);
        arcStrokeWidth = a.getDimension(2, 12);
        arcColor = a.getColor(0, Color.WHITE);
        usedArcColor = a.getColor(5, 0xFFFF3D3B);
        textSize = a.getDimension(4, 14);
        textColor = a.getColor(3, 0xFF000000);
        a.recycle();
    }

    /**
     * Must run after readAttributes, since it reads the stroke width, radii and colors. With the
     * defaults 20 and 12, outerRadius becomes 26 and innerRadius 4.4. onSizeChanged later replaces
     * both from the view width.
     */
    public final void initPaints() {
        //绘制半径为外半径，往内收到一半的轨道半径
        outerRadius = outerRadius + arcStrokeWidth / 2;
        //已读条的半径
        innerRadius = outerRadius - arcStrokeWidth * 1.8f;

        trackColor = 0x33ffffff;

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(1);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStrokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        // Same stroke width and same oval as arcPaint, so the progress arc exactly covers the part
        // of the inner arc it spans.
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(usedArcColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(arcStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bounding square of the outer circle; right works out to centerX + outerRadius and bottom
        // to centerY + outerRadius.
        RectF oval = new RectF();
        oval.left = centerX - outerRadius;
        oval.top = centerY - outerRadius;
        oval.right = centerX - outerRadius + outerRadius * 2;
        oval.bottom = centerY - outerRadius + outerRadius * 2;

        RectF oval1 = new RectF();
        oval1.left = centerX - innerRadius;
        oval1.top = centerY - innerRadius;
        oval1.right = centerX - innerRadius + innerRadius * 2;
        oval1.bottom = centerY - innerRadius + innerRadius * 2;

        // Start angle -180 is the 9 o'clock point, and the sweep runs clockwise through 12 o'clock
        // to 3 o'clock, so only the upper half is drawn.
        canvas.drawArc(oval, -180, 180, false, trackPaint);
        canvas.drawArc(oval1, -180, 180, false, arcPaint);

        //比例100
        angle = showProgress * 180 / 100;//根据进度算角度

        // The sweep follows showProgress: 50 gives 90 degrees, ending at the top, which matches a
        // needle angle of 90.
        canvas.drawArc(oval1, -180, showProgress / 100f * 180f, false, progressPaint);


        // Text is centered on centerX by its measured width, with its baseline 0.4 × innerRadius
        // below the center, in the lower half that the arcs leave empty.
        if (!TextUtils.isEmpty(textString)) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(textString, 0, textString.length(), bounds);
            int textW = bounds.width();
            int startX = centerX - textW / 2;
            canvas.drawText(textString.toString(), startX, centerY + innerRadius * 0.4f, textPaint);
        }

        // The needle is drawn last so it lies over the arcs and the text.
        drawPointer(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        outerRadius = centerX;
        innerRadius = outerRadius - arcStrokeWidth * 1.8f;
        pointerRadius = (int) (innerRadius - 50);
        gap = (int) (outerRadius - innerRadius);
    }

    /**
     * 这是 按比例分割
     */
    public void setProgress(float value) {
        // Values above 100 are capped. Values below 0 pass through unchanged.
        // Each call stops any thread still running and starts a new one that counts up from 0 again.
        ProgressRunnable mProgressRunnable = new ProgressRunnable();
        // This lock is shared with postStep, and the old thread is interrupted while holding it.
        // Any step that thread posts afterwards sees the interrupt and is dropped. removeMessages
        // clears steps already queued, so only the new thread's values reach the screen.
        synchronized (this) {
            if (progressThread != null) {
                progressThread.interrupt();
            }
            progressHandler.removeMessages(1);
            progress = (value >= 100) ? 100 : value;
            progressThread = new Thread(mProgressRunnable);
            progressThread.start();
        }
    }

    /**
     * Runs on the counting thread. The check and the send share setProgress's lock, so a thread
     * that setProgress has replaced cannot post a step.
     */
    private synchronized void postStep(Message message) {
        if (!Thread.currentThread().isInterrupted()) {
            progressHandler.sendMessage(message);
        }
    }

    /**
     * Takes effect at the next redraw only; nothing is invalidated here.
     */
    public void setTextString(String textString) {
        this.textString = textString;
    }

    /**
     * The paint is updated in place, so the next redraw uses the new color; no redraw is requested
     * here.
     */
    public void setUsedArcColor(int usedArcColor) {
        this.usedArcColor = usedArcColor;
        if (progressPaint != null) {
            progressPaint.setColor(usedArcColor);
        }
    }

    /**
     * 用于处理 数值累计算法
     */
    public class ProgressRunnable implements Runnable {
        public int stepCount = 0;
        public float nowProgress = 0;

        @Override
        public void run() {
            // The loop ends on interrupt, after the final tick, or when sleep is interrupted.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    //在控制时间 即为控制动画速度
                    Thread.sleep(30);

                    // Step sizes grow 1, 2, 3…, so values run 1, 3, 6, … 91, then 100. The next tick
                    // sends exactly progress (100) and stops, about 450 ms in.
                    stepCount++;
                    // A new Message is built on each tick. What code 1 is the only one
                    // progressHandler acts on and the one setProgress removes.
                    Message message = new Message();
                    message.what = 1;
                    // Example with progress 10: the ticks send 1, 3, 6, then min(10, 10) = 10. The
                    // next tick finds nowProgress equal to progress, sends 10 again and stops. A
                    // target of 0 or below goes straight to the else branch on the first tick.
                    if (nowProgress < progress) {
                        //在这里定义 一个累积数，即为 他累积的值
                        nowProgress = Math.min(nowProgress + stepCount, progress);
                        /**
                         * 给绘制进行设置进度。
                         */
                        message.obj = nowProgress;
                        postStep(message);
                    } else {
                        //当其累加的值大于 初始进度。 则等于
                        nowProgress = progress;
                        message.obj = nowProgress;
                        postStep(message);
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Sleep clears the interrupt flag when it throws, so this break is what ends
                    // the loop here.
                    break;
                }

            }
        }
    }

    /**
     * 通过handler 给每个progress 赋值
     */
    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        // The handler is created with the no-argument Handler constructor during field
        // initialization, so it dispatches on the looper of the thread that builds the view.
        // msg.obj holds a boxed Float, which is unboxed here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    float progress = (float) msg.obj;
                    setShowProgress(progress);
                    break;
            }
        }
    };

    /**
     * 设置进度，刷新界面调用postInvalidate()能在非UI线程刷新
     */
    private void setShowProgress(float showProgress) {
        // postInvalidate schedules onDraw, which recomputes angle and the arc sweep from this
        // value.
        this.showProgress = showProgress;
        postInvalidate();
    }
}
