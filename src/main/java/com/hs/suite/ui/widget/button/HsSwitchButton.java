/*
 * Draws a switch as a rounded two-color track with a white circular thumb, and implements
 * Checkable. onSizeChanged computes the track rectangle and the thumb end points from the padded
 * size, and onDraw draws only once layoutReady is true. A toggle flips checked at once and sets
 * animProgress to 1. Each draw lowers it by 0.1 and invalidates until it reaches 0, so the old
 * color shrinks away and the thumb slides across in about ten frames. checked is saved and
 * restored through SavedState.
 */
package com.hs.suite.ui.widget.button;

import device.DeviceUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.hs.suite.R;

public class HsSwitchButton extends View implements Checkable {

    public boolean checked;
    public OnStateChangedListener stateListener;

    public final Paint paint;
    public float thumbRadius;
    public int thumbColor;
    public int onColor;
    public int offColor;
    public float thumbStartX, thumbEndX, thumbY;
    public float trackRadius;
    /**
     * Remaining animation, 1 just after a toggle and 0 when idle; any nonzero value blocks further
     * toggles.
     */
    public float animProgress;
    public boolean layoutReady = false;
    public final RectF trackRect;

    public HsSwitchButton(Context context) {
        this(context, null);
    }

    public HsSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.HsUiSwitchButtonStyle);
    }

    public HsSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);

        paint = new Paint();
        trackRect = new RectF();
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HsUiSwitchButton, defStyleAttr, 0);
        onColor = typedArray.getColor(R.styleable.HsUiSwitchButton_hsui_swtich_on, Color.TRANSPARENT);
        offColor = typedArray.getColor(R.styleable.HsUiSwitchButton_hsui_swtich_off, Color.TRANSPARENT);
        // The thumb is always white; no attribute sets it.
        thumbColor = Color.WHITE;
        typedArray.recycle();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until onSizeChanged has found room inside the padding.
        if (!layoutReady) return;

        paint.setAntiAlias(true);

        // Lowered once per draw, so the animation speed depends on frame rate. From 1.0 it takes
        // ten draws to reach 0, and the first frame after a toggle already uses 0.9.
        animProgress = Math.max(animProgress - 0.1f, 0);

        // draw track bg color
        paint.setColor(checked ? onColor : offColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, paint);

        // draw fg capsule
        if (animProgress > 0) {
            // While animating, the previous state's color covers a shrinking part of the track. On
            // a 200 px track at 0.9, turning on leaves the off color over all but the left 20 px.
            // Turning off leaves the on color over the left 180 px.
            paint.setColor(checked ? offColor : onColor);
            RectF clipRect;
            clipRect = new RectF(trackRect);
            if (checked) {
                clipRect.left += (trackRect.right - trackRect.left) * (1f - animProgress);
            } else {
                clipRect.right = trackRect.left + (trackRect.right - trackRect.left) * animProgress;
            }
            canvas.save();
            canvas.clipRect(clipRect);
            canvas.drawRoundRect(trackRect, trackRadius, trackRadius, paint);
            canvas.restore();
        }

        // draw thumb
        paint.setColor(thumbColor);

        // The thumb's x moves from thumbStartX toward thumbEndX when checked and back when
        // unchecked. With a start of 56, an end of 144 and 0.9 remaining, checking gives 56 + 88 ×
        // 0.1 = 64.8.
        canvas.drawCircle(
                (checked ? (thumbStartX + (thumbEndX - thumbStartX) * (1f - animProgress)) : (thumbStartX + (thumbEndX - thumbStartX) * animProgress)),
                thumbY, thumbRadius, paint);
        // Resets the shared paint so each frame starts from defaults; anti-aliasing is set again
        // at the top of onDraw.
        paint.reset();
        if (animProgress > 0) invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expectWidth, expectHeight;
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        if (modeWidth == MeasureSpec.EXACTLY) {
            expectWidth = sizeWidth;
        } else {
            // Without an exact width, asks for 48 dp plus horizontal padding, capped by any
            // AT_MOST limit.
            expectWidth = DeviceUtil.dp2px(48) + getPaddingLeft() + getPaddingRight();
            if (modeWidth == MeasureSpec.AT_MOST) {
                expectWidth = Math.min(expectWidth, sizeWidth);
            }
        }

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (modeHeight == MeasureSpec.EXACTLY) {
            expectHeight = sizeHeight;
        } else {
            // Height follows width at a 0.56 ratio plus vertical padding, matching the track
            // proportion used in onSizeChanged.
            expectHeight = (int) (expectWidth * 0.56f) + getPaddingTop() + getPaddingBottom();
            if (modeHeight == MeasureSpec.AT_MOST) {
                expectHeight = Math.min(expectHeight, sizeHeight);
            }
        }
        setMeasuredDimension(expectWidth, expectHeight);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the object built by onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Assigned directly, so restoring neither notifies the listener nor animates.
        checked = SavedState.getCheckedState(savedState);
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState saveState = new SavedState(superState);
        SavedState.setCheckedState(saveState, isChecked());
        return saveState;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int expectWidth = w - getPaddingLeft() - getPaddingRight();
        int expectHeight = h - getPaddingTop() - getPaddingBottom();
        // A content size of zero or less leaves layoutReady false and the previous geometry
        // unchanged.
        layoutReady = expectWidth > 0 && expectHeight > 0;
        if (!layoutReady) return;

        float expectProportion = 0.56f;
        int top;
        int left;
        int bottom;
        int right;
        // Fits a track with a 0.56 height-to-width ratio into the content area. If the area is
        // taller than that, the track is centered vertically; otherwise it is narrowed and
        // centered horizontally. With no padding, 100 × 100 takes the first case with top 22 and
        // bottom 78, and 200 × 112 takes the second with an offset of 0.
        if ((expectWidth * expectProportion) < expectHeight) {
            left = getPaddingLeft();
            right = w - getPaddingRight();
            int deltaOffset = (int) (expectHeight - expectWidth * expectProportion) / 2;
            top = getPaddingTop() + deltaOffset;
            bottom = getHeight() - getPaddingBottom() - deltaOffset;
        } else {
            int deltaOffset = (int) (expectWidth - expectHeight / expectProportion) / 2;
            left = getPaddingLeft() + deltaOffset;
            right = getWidth() - getPaddingRight() - deltaOffset;
            top = getPaddingTop();
            bottom = getHeight() - getPaddingBottom();
        }
        final int trackHeight = bottom - top;

        trackRect.set(left, top, right, bottom);
        trackRadius = trackHeight / 2;
        // The thumb diameter is 84% of the track height, leaving an equal gap on each side. A 200
        // × 112 track gives trackRadius 56, thumbRadius 47.04, thumbStartX 56, thumbEndX 144 and
        // thumbY 56.
        thumbRadius = 0.84f * trackHeight / 2;
        thumbStartX = left + (1 - 0.84f) * trackHeight / 2 + thumbRadius;
        thumbEndX = right - (1 - 0.84f) * trackHeight / 2 - thumbRadius;
        thumbY = top + (1 - 0.84f) * trackHeight / 2 + thumbRadius;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event makes the rest of the gesture, including the up event,
                // come to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Toggles on every up event with no position check, then passes the event to the
                // base handler.
                toggle();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing and does not notify the listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
        if (stateListener != null) {
            stateListener.onStateChanged(this, checked);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        if (l != null) {
            stateListener = l;
        } else {
            // A null listener is rejected, so this method cannot clear one.
            throw new IllegalArgumentException("empty listener");
        }
    }

    @Override
    public void toggle() {
        // Ignored while an animation is running, so taps during it are dropped.
        if (animProgress > 0) return;
        setChecked(!checked);
        // Set after setChecked, so the listener runs before the animation starts.
        animProgress = 1.f;
    }

    /**
     * change listener
     */
    public interface OnStateChangedListener {
        /**
         * callback method
         *
         * @param view      SwitchButton
         * @param isChecked now is check
         */
        void onStateChanged(HsSwitchButton view, boolean isChecked);
    }

    public static final class SavedState extends BaseSavedState {
        /**
         * Required by Parcelable to rebuild a SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public boolean checked;

        public SavedState(Parcel source) {
            super(source);
            // Reads checked after the superclass fields, in the same order writeToParcel writes
            // them, with 1 meaning true and 0 meaning false.
            checked = 1 == source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static boolean getCheckedState(SavedState ss) {
            return ss.checked;
        }

        /**
         * Returns the value just stored.
         */
        public static boolean setCheckedState(SavedState ss, boolean value) {
            return ss.checked = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt((checked ? 1 : 0));
        }
    }
}
