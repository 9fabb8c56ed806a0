package resource.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

/**
 * A base {@link Resource} class for wrapping {@link Drawable}s.
 *
 * <p>Provides {@link #initialize()} for both {@link
 * android.graphics.drawable.BitmapDrawable}s and {@link GifDrawable}s.
 *
 * <p>Extending classes should implement {@link #getSize()} for returning an appropriate size for
 * the contained drawables.
 *
 * @param <T> The type of {@link Drawable} this resource wraps.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  public final T drawable;

  public DrawableResource(T drawable) {
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  /**
   * Returns a new drawable sharing the same state using {@link
   * android.graphics.drawable.Drawable.ConstantState#newDrawable()} if the given drawable has
   * non-null constant state, and the drawable otherwise.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public final T get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    if (constantState == null) {
      return drawable;
    } else {
      return (T) constantState.newDrawable();
    }
  }

  /** Prepares the wrapped bitmap, or the first GIF frame, for drawing. */
  @Override
  public void initialize() {
    Bitmap first;
    if (drawable instanceof BitmapDrawable) {
      first = ((BitmapDrawable) drawable).getBitmap();
    } else if (drawable instanceof GifDrawable) {
      first = ((GifDrawable) drawable).getFirstFrame();
    } else {
      return;
    }

    first.prepareToDraw();
  }
}
