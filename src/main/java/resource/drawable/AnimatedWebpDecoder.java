package resource.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

/**
 * Provides {@link ResourceDecoder}s that decode {@link
 * android.graphics.drawable.AnimatedImageDrawable}s from animated Webps on API 28 or later.
 */
@RequiresApi(Build.VERSION_CODES.P)
public final class AnimatedWebpDecoder {
    public final List<ImageHeaderParser> parsers;
    public final ArrayPool arrayPool;

    public AnimatedWebpDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }

    public static ResourceDecoder<ByteBuffer, Drawable> asByteBufferDecoder(
            List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new AnimatedWebpDecoder.ByteBufferDecoder(new AnimatedWebpDecoder(parsers, arrayPool));
    }

    public static ResourceDecoder<InputStream, Drawable> asStreamDecoder(
            List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new AnimatedWebpDecoder.StreamDecoder(new AnimatedWebpDecoder(parsers, arrayPool));
    }

    public Resource<Drawable> decodeAnimated(
            @NonNull ImageDecoder.Source source, int width, int height, @NonNull Options options) throws IOException {
        Drawable animatedImageDrawable =
                ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        if (animatedImageDrawable instanceof AnimatedImageDrawable) {
            return new AnimatedWebpDecoder.AnimatedWebpDrawable((AnimatedImageDrawable) animatedImageDrawable);
        } else {
            throw new IOException(
                    "Received unexpected drawable type for animated webp, failing: "
                            + animatedImageDrawable);
        }
    }

    public boolean isStreamAnimatedWebp(InputStream is) throws IOException {
        return isAnimatedWebpType(ImageHeaderParserUtils.getType(parsers, is, arrayPool));
    }

    public boolean isBufferAnimatedWebp(ByteBuffer buffer) throws IOException {
        return isAnimatedWebpType(ImageHeaderParserUtils.getType(parsers, buffer));
    }

    public final boolean isAnimatedWebpType(ImageHeaderParser.ImageType type) {
        return type == ImageHeaderParser.ImageType.ANIMATED_WEBP;
    }

    public static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        public final AnimatedWebpDecoder decoder;

        public ByteBufferDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(
                @NonNull ByteBuffer source, int width, int height, @NonNull Options options)
                throws IOException {
            ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
            return decoder.decodeAnimated(imageSource, width, height, options);
        }

        @Override
        public boolean handles(@NonNull ByteBuffer source, @NonNull Options options)
                throws IOException {
            return decoder.isBufferAnimatedWebp(source);
        }
    }

    public static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        public final AnimatedWebpDecoder decoder;

        public StreamDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(
                @NonNull InputStream source, int width, int height, @NonNull Options options)
                throws IOException {
            ByteBuffer byteBuffer = ByteBufferUtil.fromStream(source);
            ImageDecoder.Source imageSource = ImageDecoder.createSource(byteBuffer);
            return decoder.decodeAnimated(imageSource, width, height, options);
        }

        @Override
        public boolean handles(@NonNull InputStream source, @NonNull Options options)
                throws IOException {
            return decoder.isStreamAnimatedWebp(source);
        }
    }

    public static final class AnimatedWebpDrawable implements Resource<Drawable> {
        public final AnimatedImageDrawable drawable;

        public AnimatedWebpDrawable(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @NonNull
        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @NonNull
        @Override
        public AnimatedImageDrawable get() {
            return drawable;
        }

        @Override
        public int getSize() {
            return drawable.getIntrinsicWidth()
                    * drawable.getIntrinsicHeight()
                    * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888)
                    * 2;
        }

        @Override
        public void recycle() {
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }
    }
}
