/*
 * Lets the user fill two photo slots by taking a camera picture, watermarking it, uploading it and
 * showing a preview. A click on an empty slot sets pickingFirst or pickingSecond and asks for
 * camera and storage permissions. Once all are granted, the PhotoPicker launches the camera and
 * calls back onImageChosen, which decodes, watermarks, saves and uploads the file. The upload
 * success callback stores the remote path and bitmap in the slot chosen earlier and refreshes the
 * count text. A click on a filled slot opens a full-screen viewer, and the delete buttons clear a
 * slot after confirmation; setValue and setValueList fill both slots from existing paths instead.
 */
package com.zenvovel.bd.ui.visit.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.zenvovel.bd.R;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.bumptech.glide.Glide;

import callback.ConfirmCallback;
import callback.UploadCallback;

import common.BitmapSaver;
import common.FileUploader;
import common.PhotoPicker;
import common.GlideImageLoader;

import app.viewer.ImageViewerConfig;
import app.util.StringUtils;

import com.bumptech.glide.request.RequestOptions;

import watermark.WatermarkUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传门店照片
 */
public class ChooseStoreSelfiePicView extends LinearLayout implements View.OnClickListener, PhotoPicker.ImageChooseListener {
    public TextView titleText;
    public ImageView firstPicView;
    public ImageView firstDeleteButton;
    public ImageView secondPicView;
    public ImageView secondDeleteButton;
    public TextView stepText;
    public TextView hintText;
    /**
     * Remote path of the first slot, set after a successful upload or by setValue/setValueList;
     * null or empty means the slot is unfilled, which is what onClick, refreshStepText and
     * getChoosePicList test.
     */
    public String firstPath;
    public String secondPath;
    public FileUploader uploader = new FileUploader();
    /**
     * Created in bindViews with the host context cast to Activity, so this view must be built with
     * an Activity context or the cast throws ClassCastException.
     */
    public PhotoPicker imageChooser;

    /**
     * Records which slot the pending camera result belongs to; onClick sets one of the pair true
     * and the other false before requesting permissions, and the upload callback reads them when
     * the upload succeeds.
     */
    public boolean pickingFirst;
    public boolean pickingSecond;

    /**
     * Passed, with the two watermark lines, to WatermarkUtils for every chosen photo; these are
     * read when onImageChosen runs, so set them before the user picks a photo.
     */
    public int waterResourceId;

    public String watermarkLine1;
    public String watermarkLine2;
    /**
     * Bitmaps kept for the viewer in openPicker when valueSet is false; they hold the watermarked
     * image after an upload or the downloaded image after setValueList, and are cleared to null on
     * delete.
     */
    public Bitmap firstBitmap;
    public Bitmap secondBitmap;

    // True once remote paths were set via setValue; the preview then shows the paths instead of local bitmaps
    public boolean valueSet;

    public void setOnChoosePicSucListener(ChoosePicSuccessListener listener) {
        this.choosePicSucListener = listener;
    }

    public interface ChoosePicSuccessListener {
        void onChoosePicSuccess();
    }

    /**
     * Called after each successful upload, once the slot and the count text are updated; when
     * null, no one is notified.
     */
    public ChoosePicSuccessListener choosePicSucListener;

    public ChooseStoreSelfiePicView(Context context) {
        super(context);
        inflate2();
    }

    public ChooseStoreSelfiePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate2();
    }

    public ChooseStoreSelfiePicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate2();
    }

    /**
     * Inflates the layout without a parent, adds it as the only child and then binds views; every
     * constructor calls this, so the child views exist as soon as construction ends.
     */
    public final void inflate2() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_choose_store_selfie, null);
        addView(view);
        bindViews();
    }

    /**
     * All four image and delete views share this view as their click listener, and onClick tells
     * them apart by id.
     */
    public final void bindViews() {
        setOrientation(VERTICAL);

        titleText = findViewById(R.id.titleText);

        firstPicView = findViewById(R.id.firstPic);
        firstDeleteButton = findViewById(R.id.firstPicDeleteButton);
        secondPicView = findViewById(R.id.secondPic);
        secondDeleteButton = findViewById(R.id.secondPicDeleteButton);
        stepText = findViewById(R.id.stepText);
        hintText = findViewById(R.id.hintText);

        secondPicView.setOnClickListener(this);
        secondDeleteButton.setOnClickListener(this);
        firstDeleteButton.setOnClickListener(this);
        firstPicView.setOnClickListener(this);

        imageChooser = new PhotoPicker((Activity) getContext());
        imageChooser.setOnChooseImageChangeListener(this);

        // Both paths are still null here, so the count starts at (0/2).
        refreshStepText();
    }

    @Override
    public void onImageChosen(final File file) {
        // Decodes, watermarks, saves under the chosen file's name and uploads with two true flags;
        // the bitmap shown and kept afterwards is the watermarked one, not the original.
        final Bitmap origin = BitmapFactory.decodeFile(file.getAbsolutePath());
        final Bitmap watermarked = WatermarkUtils.addWatermark(getContext(), origin, waterResourceId, watermarkLine1, watermarkLine2);
        File saved = BitmapSaver.saveBitmap(getContext(), watermarked, file.getName());
        uploader.upload(getContext(), saved, true, true);

        // The callback receives only the remote path, so the target slot comes from the picking
        // flags as they stand when the upload succeeds.
        uploader.setOnUploadFileSuccessListener(new UploadCallback() {
            @Override
            public void onUploadSuccess(String remotePath) {
                // onClick never sets both flags true, so at most one of these two blocks runs for
                // an upload.
                if (pickingSecond) {
                    secondBitmap = watermarked;
                    secondPath = remotePath;
                    secondDeleteButton.setVisibility(View.VISIBLE);
                    // CenterCrop then a 20-pixel corner radius, the same thumbnail transform used
                    // throughout this view.
                    Glide.with(getContext()).load(watermarked)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(secondPicView);
                }

                if (pickingFirst) {
                    firstBitmap = watermarked;
                    firstPath = remotePath;
                    firstDeleteButton.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(watermarked)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(firstPicView);
                }
                refreshStepText();

                if (choosePicSucListener != null) {
                    choosePicSucListener.onChoosePicSuccess();
                }
            }
        });
    }

    /**
     * Paths are added first, then second. A slot is left out when its path is null or an empty
     * string.
     */
    public List<String> getChoosePicList() {
        // For example, an empty firstPath and a set secondPath give a one-element list holding
        // secondPath.
        List<String> images = new ArrayList<>();
        if (!StringUtils.isEmpty(firstPath)) {
            images.add(firstPath);
        }
        if (!StringUtils.isEmpty(secondPath)) {
            images.add(secondPath);
        }
        return images;
    }

    @Override
    public void onClick(View v) {
        // Clicking an empty slot starts the permission and camera flow; clicking a filled slot
        // opens the viewer instead.
        switch (v.getId()) {
            case R.id.secondPic:
                if (StringUtils.isEmpty(secondPath)) {
                    pickingFirst = false;
                    pickingSecond = true;
                    requestPermissions();
                } else {
                    // Start index is 1 when firstPath is non-empty and 0 otherwise, since
                    // openPicker lists the first slot ahead of the second.
                    openPicker(secondPicView, !TextUtils.isEmpty(firstPath) ? 1 : 0);
                }
                break;
            case R.id.firstPic:
                if (StringUtils.isEmpty(firstPath)) {
                    pickingFirst = true;
                    pickingSecond = false;
                    requestPermissions();
                } else {
                    // The first slot heads the viewer list, so it opens at index 0.
                    openPicker(firstPicView, 0);
                }
                break;
            case R.id.firstPicDeleteButton:
                // Nothing is cleared unless the dialog's confirm callback runs.
                new CommonDialogBuilder(getContext())
                        .setMessage(getContext().getString(R.string.okToDeletePhoto))
                        .setListeners(null, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // An empty string still counts as unfilled for the StringUtils
                                // checks, so the next click on this slot starts the camera again
                                // and the count drops by one.
                                firstPath = "";
                                firstPicView.setImageResource(R.mipmap.iv_bggm);
                                firstBitmap = null;
                                firstDeleteButton.setVisibility(View.GONE);
                                refreshStepText();
                            }
                        }).display();
                break;
            case R.id.secondPicDeleteButton:
                new CommonDialogBuilder(getContext())
                        .setMessage(getContext().getString(R.string.okToDeletePhoto))
                        .setListeners(null, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                secondPath = "";
                                secondPicView.setImageResource(R.mipmap.iv_bggm);
                                secondBitmap = null;
                                secondDeleteButton.setVisibility(View.GONE);
                                refreshStepText();
                            }
                        }).display();
                break;
            default:
                break;
        }
    }

    /**
     * When valueSet is true, the list holds both remote paths; otherwise it holds whichever slot
     * bitmaps are non-null. The viewer is shown anchored on the tapped view, with a dark
     * background and Glide doing the loading.
     */
    public final void openPicker(ImageView imageView, int startPosition) {
        List<Object> photos = new ArrayList<>();
        if (valueSet) {
            photos.add(firstPath);
            photos.add(secondPath);
        } else {
            if (firstBitmap != null) {
                photos.add(firstBitmap);
            }
            if (secondBitmap != null) {
                photos.add(secondBitmap);
            }
        }
        new ImageViewerConfig.Builder(getContext())
                .show(
                        imageView,
                        startPosition,
                        photos,
                        false,
                        false,
                        -1,
                        -1,
                        -1,
                        false,
                        Color.rgb(32, 36, 46),
                        null,
                        new GlideImageLoader(),
                        null
                ).show();
    }

    /**
     * Counts the non-empty paths: both empty gives (0/2), both set gives (2/2), and exactly one
     * set gives (1/2).
     */
    public final void refreshStepText() {
        if (StringUtils.isEmpty(secondPath) && StringUtils.isEmpty(firstPath)) {
            stepText.setText("（0/2）");
        } else if (!StringUtils.isEmpty(secondPath) && !StringUtils.isEmpty(firstPath)) {
            stepText.setText("（2/2）");
        } else {
            stepText.setText("（1/2）");
        }
    }

    /**
     * Camera and both storage permissions are requested together. The camera launches only when
     * every one is granted, and a permanent denial hands the denied list to
     * XXPermissions.startPermissionActivity.
     */
    public final void requestPermissions() {
        String[] PERMISSIONS = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        XXPermissions.with(getContext())
                .permission(PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(getContext(), deniedPermissions);
                        }
                    }

                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean all) {
                        if (all) {
                            // A partial grant does nothing, so the user must tap the slot again.
                            imageChooser.launchCamera();
                        }
                    }
                });
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    /**
     * Needs at least two entries: index 0 fills the first slot and index 1 the second, and a
     * shorter list throws IndexOutOfBoundsException. Paths are stored at once, but each bitmap and
     * delete button appears only when its download finishes, and valueSet stays false, so
     * openPicker may see null bitmaps until then.
     */
    public void setValueList(List<String> values) {
        firstPath = values.get(0);
        secondPath = values.get(1);

        stepText.setText("2/2");

        // Loading as a Bitmap lets the same decoded image be kept in firstBitmap for the viewer
        // and also shown with the rounded transform.
        Glide.with(getContext())
                .asBitmap()
                .load(values.get(0))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Glide.with(getContext()).load(resource)
                                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(firstPicView);
                        firstBitmap = resource;
                        firstDeleteButton.setVisibility(View.VISIBLE);
                    }
                });

        Glide.with(getContext())
                .asBitmap()
                .load(values.get(1))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Glide.with(getContext()).load(resource)
                                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(secondPicView);
                        secondBitmap = resource;
                        secondDeleteButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Sets valueSet so that openPicker shows the remote paths themselves; this also needs at least
     * two entries. Unlike setValueList, it keeps no bitmaps, leaves the delete buttons as they are
     * and hides the hint.
     */
    public void setValue(List<String> strings) {
        valueSet = true;
        firstPath = strings.get(0);
        secondPath = strings.get(1);
        Glide.with(getContext()).load(firstPath)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(firstPicView);
        Glide.with(getContext()).load(secondPath)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(secondPicView);
        stepText.setText("2/2");
        hintText.setVisibility(GONE);
    }

    public void setWaterResourceId(int waterResourceId) {
        this.waterResourceId = waterResourceId;
    }
}
