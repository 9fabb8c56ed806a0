/*
 * Supplies image loading for an XPopup image viewer: strings are loaded through Glide, anything
 * else is shown as a Bitmap, and no image file is provided.
 */
package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * 图片查看组件的Glide加载图片引擎
 */
public class GlideImageLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int pos, @NonNull Object uri, @NonNull ImageView imageView) {
        if (uri instanceof String) {
            // 使用Glide加载图片
            com.bumptech.glide.Glide.with(imageView.getContext())
                    .load(uri)
                    .into(imageView);
        } else {
            // 直接显示 Bitmap
            imageView.setImageBitmap((Bitmap) uri);
        }
    }

    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        return null;
    }
}
