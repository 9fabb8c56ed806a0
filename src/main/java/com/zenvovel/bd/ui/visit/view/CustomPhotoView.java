/*
 * A single photo slot that shows an image with rounded corners and reads its title options from
 * the customPhotoView styled attributes. It also offers a delete button with confirmation and a
 * full-screen preview. Callers fill it through loadImage or setImage and learn about deletion
 * through ImgDeleteListener. The view stores no path of its own, so the caller keeps track of what
 * the slot holds and supplies the list passed to showPreview.
 */
package com.zenvovel.bd.ui.visit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.viewer.ImageViewerConfig;

import com.zenvovel.bd.R;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.bumptech.glide.Glide;

import callback.ConfirmCallback;

import com.bumptech.glide.request.RequestOptions;

import common.GlideImageLoader;

import java.util.List;

public class CustomPhotoView extends RelativeLayout {
    public ImageView imageView;
    public ImageView deleteButton;
    public RelativeLayout contentLayout;
    public TextView titleText;
    public boolean defaultStyle;
    public boolean showTitle;

    /**
     * Notified after a confirmed delete; when null, the image is cleared without notice.
     */
    public ImgDeleteListener imgDelListener;

    public CustomPhotoView(Context context) {
        super(context);
        init(null);
    }

    public CustomPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The one-argument constructor passes null attrs, which leaves showTitle and defaultStyle
     * false and title null. The array is read by index (1 for showTitle, 0 for defaultStyle, 2 for
     * the title) and recycled once the three values are copied out.
     */
    public final void init(AttributeSet attrs) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_photo_view, null);
        addView(inflate);

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.customPhotoView, 0, 0);
        showTitle = typedArray.getBoolean(1, false);
        defaultStyle = typedArray.getBoolean(0, false);
        String title = typedArray.getString(2);
        typedArray.recycle();

        imageView = findViewById(R.id.image);
        deleteButton = findViewById(R.id.deleteButton);
        contentLayout = findViewById(R.id.contentLayout);

        titleText = findViewById(R.id.titleText);

        // An empty or missing title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        titleText.setVisibility(showTitle ? VISIBLE : GONE);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialogBuilder(getContext())
                        .setMessage("确定要删除照片？")
                        .setListeners(null, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // Puts the placeholder resource back through the same rounded
                                // transform and hides the delete button, and only then notifies
                                // the listener.
                                Glide.with(getContext()).load(R.mipmap.iv_bggm)
                                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(imageView);
                                deleteButton.setVisibility(GONE);
                                if (imgDelListener != null) {
                                    imgDelListener.onImgDelete();
                                }
                            }
                        }).display();
            }
        });
    }

    /**
     * The caller supplies the list of items and the start index; the viewer opens anchored on this
     * view's image.
     */
    public void showPreview(int startPosition, List<Object> list) {
        new ImageViewerConfig.Builder(getContext())
                .show(imageView,
                        startPosition,
                        list,
                        false,
                        false,
                        -1,
                        -1,
                        -1,
                        false,
                        Color.rgb(32, 36, 46),
                        null,
                        new GlideImageLoader(),
                        null).show();
    }

    public void loadImage(String path, boolean showDeleteButton) {
        Glide.with(getContext()).load(path)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
                .into(imageView);
        deleteButton.setVisibility(showDeleteButton ? VISIBLE : GONE);
    }

    /**
     * Same as loadImage with the delete button always shown.
     */
    public void setImage(String url) {
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
                .into(imageView);
        deleteButton.setVisibility(VISIBLE);
    }

    public interface ImgDeleteListener {
        void onImgDelete();
    }

    public void setOnImgDelListener(ImgDeleteListener listener) {
        imgDelListener = listener;
    }
}
