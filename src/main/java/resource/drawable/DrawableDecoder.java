package resource.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

/** A simple {@link ResourceDecoder} for decoding {@link Drawable}s and their subclasses. */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  @Nullable
  public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
      @NonNull Options options) {
    return PlainDrawableResource.wrap(source);
  }

  @Override
  public boolean handles(@NonNull Drawable source, @NonNull Options options) {
    return true;
  }
}
