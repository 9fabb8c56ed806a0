/*
 * Runs the rotate_around_center_point animation on one ImageView and later clears it;
 * stopAnimation acts only while an animation is held, so calling it before startAnimation does
 * nothing.
 */
package common;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenvovel.bd.R;

public class AnimationHelper {

    public ImageView imageView;
    public Animation animation;

    /**
     * Only the view passed to the latest startAnimation is cleared, because a second start
     * replaces the stored view.
     */
    public void stopAnimation() {
        if (animation != null) {
            imageView.clearAnimation();
            animation = null;
        }
    }

    public void startAnimation(Context context, ImageView imageView) {
        this.imageView = imageView;
        animation = AnimationUtils.loadAnimation(context, R.anim.rotate_around_center_point);
        imageView.startAnimation(animation);
    }
}
