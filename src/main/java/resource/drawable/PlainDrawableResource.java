package resource.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link Resource} for generic {@link Drawable}s.
 */
public final class PlainDrawableResource extends DrawableResource<Drawable> {
  @Nullable
  public static Resource<Drawable> wrap(@Nullable Drawable toWrap) {
    if (toWrap != null) {
      return new PlainDrawableResource(toWrap);
    }
    return null;
  }

  /** @param drawable The drawable to wrap. */
  public PlainDrawableResource(Drawable drawable) {
    super(drawable);
  }

  @NonNull
  @Override
  public Class<Drawable> getResourceClass() {
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public int getSize() {
    // Estimate 4 bytes per pixel.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
