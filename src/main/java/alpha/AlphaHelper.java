package alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 按下、不可用时改变目标 View 的透明度
 */
public class AlphaHelper {

    public static final float PRESSED_ALPHA = 0.5f;
    public static final float DISABLED_ALPHA = 0.5f;

    public final WeakReference<View> target;
    public final float normalAlpha;
    public boolean changeAlphaWhenPress = true;
    public boolean changeAlphaWhenDisable = true;

    public AlphaHelper(Context context, AttributeSet attrs, int defStyle, View target) {
        this.target = new WeakReference<>(target);
        this.normalAlpha = target.getAlpha();
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        this.changeAlphaWhenPress = changeAlphaWhenPress;
        View view = target.get();
        if (view != null) {
            onPressedChanged(view.isPressed());
        }
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        this.changeAlphaWhenDisable = changeAlphaWhenDisable;
        View view = target.get();
        if (view != null) {
            onEnabledChanged(view.isEnabled());
        }
    }

    public void onPressedChanged(boolean pressed) {
        View view = target.get();
        if (view == null || !view.isEnabled()) {
            return;
        }
        view.setAlpha(changeAlphaWhenPress && pressed ? PRESSED_ALPHA : normalAlpha);
    }

    public void onEnabledChanged(boolean enabled) {
        View view = target.get();
        if (view == null) {
            return;
        }
        float alpha = changeAlphaWhenDisable && !enabled ? DISABLED_ALPHA : normalAlpha;
        if (enabled && changeAlphaWhenPress && view.isPressed()) {
            alpha = PRESSED_ALPHA;
        }
        view.setAlpha(alpha);
    }
}
