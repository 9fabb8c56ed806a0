/*
 * Collects a work clock record made of the user's location and two photos. Each photo is taken
 * with the camera, stamped with a location watermark, saved and uploaded, and the returned URL is
 * stored. onBindView wires views and helpers and shows the ClockReqInfo text. The host supplies
 * the location through setLocation and the status through setStatusText, and is told of location
 * taps and final submissions through OnClockActionListener. submitClock checks the location and
 * both photo URLs, copies location fields into a ClockInfoSubmitBean and hands it over before
 * dismissing.
 */
package com.zenvovel.bd.ui.dialog.clock;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.ClockInfoSubmitBean;
import com.zenvovel.bd.bean.response.ClockReqInfo;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.hs.suite.ui.widget.button.HsRoundButton;
import com.hs.suite.ui.widget.dialog.HsBaseDialog;

import api.UrlConfig;

import app.util.StringUtils;
import app.viewer.ImageViewerConfig;

import common.AnimationHelper;
import common.BitmapSaver;
import common.CameraHelper;
import common.FileUploader;
import common.GlideImageLoader;

import callback.CancelListener;
import callback.ConfirmCallback;
import callback.UploadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import watermark.WatermarkUtils;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;

import com.bumptech.glide.request.RequestOptions;

import toast.ToastUtil;


import com.alibaba.android.arouter.launcher.ARouter;

public class WorkClockDialog extends HsBaseDialog implements View.OnClickListener, CameraHelper.CaptureListener {

    /**
     * Chooses layout and watermark: 1 hides onDutyLayout and uses the finish card background, 2
     * hides offDutyLayout, and any other value hides neither.
     */
    public int clockType;
    public ImageView closeIcon;
    public TextView titleText;
    public TextView timeText;
    public TextView leaveText;
    public RelativeLayout leaveLayout;
    public TextView statusText;
    public TextView addressText;
    public ImageView locationIcon;

    public Activity activity;
    public RelativeLayout locationLayout;
    public TextView photoCountText;
    public ImageView firstPhotoView;
    public ImageView firstPhotoDeleteView;
    public ImageView secondPhotoView;
    public ImageView secondPhotoDeleteView;
    public HsRoundButton submitButton;
    public HsRoundButton skipButton;
    public ClockReqInfo clockInfo;
    public LinearLayout offDutyLayout;
    public HsRoundButton submitSecondaryButton;
    public HsRoundButton skipSecondaryButton;
    public LinearLayout onDutyLayout;
    /**
     * Set only through setLocation and null until then; while null it blocks submitClock and
     * leaves the watermark text empty.
     */
    public AMapLocation location;
    /**
     * Called without a null check in onClick and submitClock, so it must be non-null.
     */
    public OnClockActionListener listener;
    public AnimationHelper mapHelper = new AnimationHelper();
    public CameraHelper imageChooser;
    public FileUploader uploader;
    // which photo slot the next captured image fills
    public boolean firstPhotoPending;
    public boolean secondPhotoPending;
    /**
     * Despite the name, these hold the URL returned by the upload, not a file path; an empty or
     * null value means the slot is empty.
     */
    public String firstPhotoPath;
    public String secondPhotoPath;
    /**
     * Watermarked bitmaps kept for the full-screen viewer; each is set and cleared together with
     * the matching path.
     */
    public Bitmap firstPhotoBitmap;
    public Bitmap secondPhotoBitmap;

    public WorkClockDialog(Activity activity, ClockReqInfo bean, int clockType, OnClockActionListener listener) {
        super(activity);
        this.activity = activity;
        this.clockInfo = bean;
        this.listener = listener;
        this.clockType = clockType;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_work_clock;
    }

    /**
     * isRegionalLeave is false from the skip buttons and true from the submit buttons, and is
     * passed unchanged to onSubmit.
     */
    public final void submitClock(boolean isRegionalLeave) {
        // A location without an address counts as no location; the prompt's extra button opens the
        // track-online guide page and nothing is submitted.
        if (location == null || location.getAddress() == null) {
            new CommonDialogBuilder(activity, true).setMessage("无法获取定位，请检查后台是否设置始终保持轨迹在线").setExtraButtonText("查看保持轨迹在线教程").setListeners(new CancelListener() {
                @Override
                public void onCancel() {

                }
            }, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    ARouter.getInstance().build("/web/web").withString("url", UrlConfig.trackOnlineUrl).navigation();
                }
            }).display();
            return;
        }
        // Photos are checked in order, so with both slots empty only the first-photo toast
        // appears.
        if (StringUtils.isEmpty(firstPhotoPath)) {
            ToastUtil.show(getContext().getString(R.string.work_clock_first_photo_toast));
            return;
        }
        if (StringUtils.isEmpty(secondPhotoPath)) {
            ToastUtil.show(getContext().getString(R.string.work_clock_second_photo_toast));
            return;
        }

        ClockInfoSubmitBean data = new ClockInfoSubmitBean();
        // The address comes from the displayed text, which setLocation filled from this same
        // location.
        data.address = addressText.getText().toString();
        data.city = location.getCity();
        data.cityCode = location.getCityCode();
        data.clockType = clockType;
        data.country = location.getCountry();
        data.county = location.getDistrict();
        data.direction = location.getBearing();
        data.latitude = location.getLatitude() + "";
        data.longitude = location.getLongitude() + "";
        data.province = location.getProvince();
        data.speed = location.getSpeed();
        data.street = location.getStreet();
        data.streetNum = location.getStreetNum();
        // The first photo URL is added to photoList before the second.
        data.photoList.add(firstPhotoPath);
        data.photoList.add(secondPhotoPath);
        // Dismisses only after the listener returns; every early return above keeps the dialog
        // open for another try.
        listener.onSubmit(data, isRegionalLeave);
        dismiss();
    }

    public final void showClockInfo() {
        // Server texts may carry HTML markup, which is rendered through Html.fromHtml.
        titleText.setText(Html.fromHtml(clockInfo.title));
        if (StringUtils.isEmpty(clockInfo.leaveText)) {
            leaveLayout.setVisibility(View.GONE);
        } else {
            leaveLayout.setVisibility(View.VISIBLE);
            leaveText.setText(Html.fromHtml(clockInfo.leaveText));
        }
        timeText.setText(Html.fromHtml(clockInfo.kaoqinTime));
        // Starts at zero photos; refreshPhotoCount updates the same string later.
        photoCountText.setText(getContext().getString(R.string.work_clock_photo_count, 0));
        if (clockType == 1) {
            onDutyLayout.setVisibility(View.GONE);
        }
        if (clockType == 2) {
            offDutyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindView(View view) {
        closeIcon = findViewById(R.id.closeIcon);
        titleText = findViewById(R.id.titleText);
        timeText = findViewById(R.id.timeText);
        leaveText = findViewById(R.id.leaveText);
        leaveLayout = findViewById(R.id.leaveLayout);
        statusText = findViewById(R.id.statusText);
        addressText = findViewById(R.id.addressText);
        locationIcon = findViewById(R.id.locationIcon);
        locationLayout = findViewById(R.id.locationLayout);
        photoCountText = findViewById(R.id.photoCountText);
        firstPhotoView = findViewById(R.id.firstPhotoView);
        firstPhotoDeleteView = findViewById(R.id.firstPhotoDeleteView);
        secondPhotoView = findViewById(R.id.secondPhotoView);
        secondPhotoDeleteView = findViewById(R.id.secondPhotoDeleteView);
        submitButton = findViewById(R.id.submitButton);
        skipButton = findViewById(R.id.skipButton);
        offDutyLayout = findViewById(R.id.offDutyLayout);
        submitSecondaryButton = findViewById(R.id.submitSecondaryButton);
        skipSecondaryButton = findViewById(R.id.skipSecondaryButton);
        onDutyLayout = findViewById(R.id.onDutyLayout);
        closeIcon.setOnClickListener(this::onClick);
        firstPhotoDeleteView.setOnClickListener(this::onClick);
        secondPhotoDeleteView.setOnClickListener(this::onClick);
        secondPhotoView.setOnClickListener(this::onClick);
        firstPhotoView.setOnClickListener(this::onClick);
        locationLayout.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        skipSecondaryButton.setOnClickListener(this);
        submitSecondaryButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        imageChooser = new CameraHelper(activity);
        // Every captured image arrives in onImageReady, where the pending flags decide its slot.
        imageChooser.setOnChooseImageChangeListener(this::onImageReady);
        uploader = new FileUploader();
        // Must run last, after all views are found, since it writes to them.
        showClockInfo();
    }

    public final void refreshPhotoCount() {
        // Example: first set and second empty falls through both checks and shows a count of 1.
        if (StringUtils.isEmpty(secondPhotoPath) && StringUtils.isEmpty(firstPhotoPath)) {
            photoCountText.setText(getContext().getString(R.string.work_clock_photo_count, 0));
        } else if (!StringUtils.isEmpty(secondPhotoPath) && !StringUtils.isEmpty(firstPhotoPath)) {
            photoCountText.setText(getContext().getString(R.string.work_clock_photo_count, 2));
        } else {
            photoCountText.setText(getContext().getString(R.string.work_clock_photo_count, 1));
        }
    }

    /**
     * permission check
     */
    public final void requestPermissions(String[] permissions) {
        // A partial grant leaves allGranted false and nothing happens; when the user has blocked
        // further asking, the library's permission screen is opened instead.
        XXPermissions.with(getContext()).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                if (allGranted) {
                    imageChooser.launchCamera();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
                if (doNotAskAgain) {
                    XXPermissions.startPermissionActivity(getContext(), deniedPermissions);
                }
            }
        });
    }

    /**
     * request camera permission
     */
    public final void requestCameraPermission() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        // Already-granted permissions skip the explanation dialog; the request then reports them
        // granted and the camera starts.
        if (XXPermissions.isGranted(getContext(), permissions)) {
            requestPermissions(permissions);
        } else {
            // No cancel callback is given, so only the confirm callback leads to the permission
            // request.
            new CommonDialogBuilder(getContext()).setMessage("<font>即将获取你的相机、读写权限<br>使用目的：拍照打卡</font>").setCancelText("同意").setConfirmText("拒绝").setListeners(null, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    requestPermissions(permissions);
                }
            }).display();
        }
    }


    public void setLocation(AMapLocation location) {
        // If location is null or the views are not bound yet, the exception is caught and
        // this.location keeps its old value, because the assignment comes after setText.
        try {
            addressText.setText(location.getAddress() == null ? "" : location.getAddress());
            this.location = location;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusText(String value) {
        statusText.setText(value);
    }

    public final void pickImage(ImageView thumbnailView, int currentIndex) {
        // Only existing bitmaps are added, so the list holds zero to two items and indices shift
        // when the first is missing.
        List<Object> images = new ArrayList<>();
        if (firstPhotoBitmap != null) {
            images.add(firstPhotoBitmap);
        }
        if (secondPhotoBitmap != null) {
            images.add(secondPhotoBitmap);
        }
        // Opens the image viewer at currentIndex over a dark background, loading images through
        // Glide.
        new ImageViewerConfig.Builder(activity).show(thumbnailView, currentIndex, images, false, false, -1, -1, -1, false, Color.rgb(32, 36, 46), null, new GlideImageLoader(), null).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.locationLayout) {
            // Animates the location icon and leaves fetching a new location to the host; the
            // dialog changes only when setLocation is called.
            mapHelper.startAnimation(getContext(), locationIcon);
            listener.onLocationClick();
        } else if (id == R.id.skipButton || id == R.id.skipSecondaryButton) {
            submitClock(false);
        } else if (id == R.id.submitButton || id == R.id.submitSecondaryButton) {
            submitClock(true);
        } else if (id == R.id.closeIcon) {
            dismiss();
        } else if (id == R.id.firstPhotoView) {
            if (StringUtils.isEmpty(firstPhotoPath)) {
                // Clearing the other flag makes sure the coming upload fills only this slot.
                firstPhotoPending = true;
                secondPhotoPending = false;
                requestCameraPermission();
            } else {
                pickImage(firstPhotoView, 0);
            }
        } else if (id == R.id.secondPhotoView) {
            if (StringUtils.isEmpty(secondPhotoPath)) {
                firstPhotoPending = false;
                secondPhotoPending = true;
                requestCameraPermission();
            } else {
                // Example: with no first photo the viewer list holds only the second bitmap, so
                // its index is 0; with both photos it is 1.
                pickImage(secondPhotoView, TextUtils.isEmpty(firstPhotoPath) ? 0 : 1);
            }
        } else if (id == R.id.secondPhotoDeleteView) {
            // Resets the slot so the next tap on secondPhotoView takes a new photo instead of
            // opening the viewer.
            secondPhotoPath = "";
            secondPhotoView.setImageResource(R.drawable.ic_placeholder);
            secondPhotoBitmap = null;
            refreshPhotoCount();
        } else if (id == R.id.firstPhotoDeleteView) {
            firstPhotoPath = "";
            firstPhotoView.setImageResource(R.drawable.ic_placeholder);
            firstPhotoBitmap = null;
            refreshPhotoCount();
        }
    }

    @Override
    public void onImageReady(File image) {
        // The watermark gets district, street and street number as its first text and the city as
        // its second, or empty strings when no location is set yet; the card background follows
        // clockType.
        Bitmap iv_image = BitmapFactory.decodeFile(image.getAbsolutePath());
        // stamp the photo with the location watermark, save it and upload it
        Bitmap stampedBitmap = WatermarkUtils.addWatermark(getContext(), iv_image, clockType == 1 ? R.drawable.bg_finish_card : R.drawable.bg_normal_card, location != null ? location.getDistrict() + location.getStreet() + location.getStreetNum() : "", location != null ? location.getCity() : "");
        // The bitmap is saved under the original file name, and that saved file is what gets
        // uploaded.
        File sign1 = BitmapSaver.saveBitmap(getContext(), stampedBitmap, image.getName());
        uploader.upload(activity, sign1, true, true);
        // On success the stamped bitmap and returned URL go to whichever slot is pending.
        uploader.setOnUploadFileSuccessListener(new UploadCallback() {
            @Override
            public void onUploadSuccess(String url) {
                // The flags are not reset here, so they keep pointing at the last slot tapped
                // until another photo view is tapped.
                if (secondPhotoPending) {
                    secondPhotoBitmap = stampedBitmap;
                    secondPhotoPath = url;
                    secondPhotoDeleteView.setVisibility(View.VISIBLE);
                    // Thumbnails are center-cropped with 20-pixel rounded corners.
                    Glide.with(getContext()).load(stampedBitmap).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(secondPhotoView);
                }
                if (firstPhotoPending) {
                    firstPhotoBitmap = stampedBitmap;
                    firstPhotoPath = url;
                    firstPhotoDeleteView.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(stampedBitmap).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(firstPhotoView);
                }
                refreshPhotoCount();
            }
        });
    }

    /**
     * onSubmit receives the filled bean and the skip/submit flag; onLocationClick fires on each
     * tap of the location row.
     */
    public interface OnClockActionListener {
        void onSubmit(ClockInfoSubmitBean bean, boolean isRegionalLeave);

        void onLocationClick();
    }
}
