/*
 * Holds public, mutable static defaults for an image viewer popup, plus a Builder that assembles
 * an XPopup ImageViewerPopupView. The Builder's show method first marks the Builder's own
 * PopupInfo as an image-viewer popup through setType. It then chains each argument into a setter
 * on a new viewer and finally replaces the viewer's popupInfo with that PopupInfo. The static
 * fields are read only through the static getters, and show takes its colors as arguments rather
 * than from these fields.
 */
package app.viewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopupView;

import com.lxj.xpopup.core.PopupInfo;

import com.lxj.xpopup.enums.PopupType;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class ImageViewerConfig {
    /**
     * Process-wide defaults shared by every caller; any code can overwrite them, and the getters
     * return whatever was last assigned. The colors are packed ARGB ints parsed once at class
     * load.
     */
    public static int startIndex = 0;
    public static int duration = 350;
    public static int bgColor = Color.parseColor("#121212");
    public static int shadowColor = Color.parseColor("#55000000");
    public static int maskColor = Color.parseColor("#7F000000");
    /**
     * Null by default; nothing in this class assigns or reads it.
     */
    public static PointF srcPoint = null;

    public static int getDuration() {
        return duration;
    }

    public static int getStartIndex() {
        return startIndex;
    }

    public static int getBgColor() {
        return bgColor;
    }

    public static int getMaskColor() {
        return maskColor;
    }

    public static int getShadowColor() {
        return shadowColor;
    }


    public static class Builder {

        /**
         * One PopupInfo per Builder, so every view returned by show is bound to this same
         * instance.
         */
        public final PopupInfo settings = new PopupInfo();
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ImageViewerPopupView show(ImageView src,
                                         int srcIndex,
                                         List<Object> images,
                                         boolean isShowCountView,
                                         boolean isShowPlaceholder,
                                         int bgColor,
                                         int shadowColor,
                                         int maskColor,
                                         boolean enableSystemGestureExclusionRects,
                                         int overlayStatusBar,
                                         OnSrcViewUpdateListener imageLoader,
                                         XPopupImageLoader imageWatcher,
                                         ImageViewerPopupView.OnImageViewerLongPressListener sourceUpdateListener) {

            // The type is set before the settings are attached to the viewer, so the viewer
            // receives a PopupInfo already marked as ImageViewer. The view is only built,
            // configured and returned; nothing in this method displays it.
            setType(PopupType.ImageViewer);

            ImageViewerPopupView viewer = new ImageViewerPopupView(context)
                    .setSrcView(src, srcIndex)
                    .setImageUrls(images)
                    .isInfinite(isShowCountView)
                    .isShowPlaceholder(isShowPlaceholder)
                    .setPlaceholderColor(bgColor)
                    .setPlaceholderStrokeColor(shadowColor)
                    .setPlaceholderRadius(maskColor)
                    .isShowSaveButton(enableSystemGestureExclusionRects)
                    .setBgColor(overlayStatusBar)
                    .setSrcViewUpdateListener(imageLoader)
                    .setXPopupImageLoader(imageWatcher)
                    .setLongPressListener(sourceUpdateListener);

            // 绑定
            viewer.popupInfo = settings;

            return viewer;
        }

        /**
         * 配置弹窗的类型
         */
        public Builder setType(PopupType type) {
            settings.popupType = type;
            return this;
        }
    }
}
