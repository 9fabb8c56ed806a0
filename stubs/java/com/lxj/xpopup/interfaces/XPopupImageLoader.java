package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;

/** Stands in for XPopup's XPopupImageLoader (not served by any reachable registry): loads one image of the viewer. */
public interface XPopupImageLoader {

    void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);

    /** The image's file on disk, used when the viewer saves it; may be null. */
    File getImageFile(@NonNull Context context, @NonNull Object uri);
}
