package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for XPopup's ImageViewerPopupView (com.github.li-xiaojun:XPopup, not served by any
 * reachable registry): a full-screen ViewPager of ImageViews over a list of images, opened at the
 * given position, each image loaded through the XPopupImageLoader it is given. A tap closes it.
 */
public class ImageViewerPopupView extends BasePopupView {

    /** 长按图片回调 */
    public interface OnImageViewerLongPressListener {
        void onLongPressed(BasePopupView popupView, int position);
    }

    /** 无限循环时的页数倍数 */
    private static final int LOOP_PAGES = 1000;

    protected final List<Object> urls = new ArrayList<>();
    protected ImageView srcView;
    protected int position;
    protected boolean isInfinite;
    protected boolean isShowPlaceholder;
    protected int placeholderColor = -1;
    protected int placeholderStrokeColor = -1;
    protected int placeholderRadius = -1;
    protected boolean isShowSaveBtn;
    protected int bgColor = Color.rgb(32, 36, 46);
    protected OnSrcViewUpdateListener srcViewUpdateListener;
    protected XPopupImageLoader imageLoader;
    protected OnImageViewerLongPressListener longPressListener;
    protected ViewPager pager;
    protected TextView indicator;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        return this;
    }

    public ImageViewerPopupView isInfinite(boolean isInfinite) {
        this.isInfinite = isInfinite;
        return this;
    }

    public ImageViewerPopupView isShowPlaceholder(boolean isShow) {
        this.isShowPlaceholder = isShow;
        return this;
    }

    public ImageViewerPopupView setPlaceholderColor(int color) {
        this.placeholderColor = color;
        return this;
    }

    public ImageViewerPopupView setPlaceholderStrokeColor(int color) {
        this.placeholderStrokeColor = color;
        return this;
    }

    public ImageViewerPopupView setPlaceholderRadius(int radius) {
        this.placeholderRadius = radius;
        return this;
    }

    public ImageViewerPopupView isShowSaveButton(boolean isShowSaveBtn) {
        this.isShowSaveBtn = isShowSaveBtn;
        return this;
    }

    public ImageViewerPopupView setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        this.srcViewUpdateListener = listener;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView setLongPressListener(OnImageViewerLongPressListener listener) {
        this.longPressListener = listener;
        return this;
    }

    private int realPosition(int page) {
        return urls.isEmpty() ? 0 : page % urls.size();
    }

    @Override
    protected void onCreate() {
        setBackgroundColor(bgColor);
        pager = new ViewPager(getContext());
        pager.setAdapter(new PhotoAdapter());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new TextView(getContext());
        indicator.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(30);
        addView(indicator, lp);

        if (isShowSaveBtn) {
            TextView save = new TextView(getContext());
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setPadding(dp(12), dp(6), dp(12), dp(6));
            LayoutParams slp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            slp.bottomMargin = dp(24);
            slp.rightMargin = dp(16);
            addView(save, slp);
            save.setOnClickListener(v -> saveCurrent());
        }

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                position = realPosition(page);
                updateIndicator();
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position);
                }
            }
        });
        int start = isInfinite && !urls.isEmpty() ? urls.size() * (LOOP_PAGES / 2) + position : position;
        pager.setCurrentItem(start, false);
        updateIndicator();
    }

    private void updateIndicator() {
        indicator.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
        indicator.setText((position + 1) + "/" + urls.size());
    }

    /** 把当前图片的文件存入系统相册 */
    private void saveCurrent() {
        if (imageLoader == null || urls.isEmpty()) {
            return;
        }
        File file = imageLoader.getImageFile(getContext(), urls.get(position));
        boolean saved = false;
        if (file != null) {
            try {
                saved = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null) != null;
            } catch (Exception ignored) {
            }
        }
        Toast.makeText(getContext(), saved ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isInfinite && !urls.isEmpty() ? urls.size() * LOOP_PAGES : urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int page) {
            final int index = realPosition(page);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (isShowPlaceholder) {
                GradientDrawable placeholder = new GradientDrawable();
                if (placeholderColor != -1) placeholder.setColor(placeholderColor);
                if (placeholderStrokeColor != -1) placeholder.setStroke(dp(1), placeholderStrokeColor);
                if (placeholderRadius != -1) placeholder.setCornerRadius(placeholderRadius);
                imageView.setBackground(placeholder);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.loadImage(index, urls.get(index), imageView);
            }
            imageView.setOnClickListener(v -> dismiss());
            imageView.setOnLongClickListener(v -> {
                if (longPressListener == null) return false;
                longPressListener.onLongPressed(ImageViewerPopupView.this, index);
                return true;
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
