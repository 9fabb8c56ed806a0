/*
 * Manages up to three visit-photo slots: tapping an empty slot asks for camera and storage
 * permission and launches the camera, and tapping a filled slot previews it within the list of
 * filled paths. Each captured file is decoded, watermarked with the resource id and title and
 * subtitle set beforehand, saved, and uploaded. The path the upload returns is stored in whichever
 * slot pendingSlot names at that moment. The slot paths are the shared state, and null or an empty
 * string means a slot is empty. notifyRefresh rebuilds showList from these paths, shows the third
 * slot only once two paths are filled, and calls the registered listener.
 */
package com.zenvovel.bd.ui.visit.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvovel.bd.R;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;

import callback.UploadCallback;

import common.BitmapSaver;
import common.CameraHelper;
import common.FileUploader;


import permissions.OnPermissionCallback;
import permissions.XXPermissions;

import watermark.WatermarkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VisitPhotoView extends RelativeLayout implements CameraHelper.CaptureListener, View.OnClickListener {

    /**
     * The three slot views come from the layout inflated in initView, and each gets a click
     * listener and a delete listener wired to this class.
     */
    public CustomPhotoView firstPhotoView;

    public CustomPhotoView secondPhotoView;

    public CustomPhotoView thirdPhotoView;

    /**
     * Stored path for each slot; null and an empty string both count as empty because every check
     * uses TextUtils.isEmpty.
     */
    public String firstPhotoPath;

    public String secondPhotoPath;

    public String thirdPhotoPath;

    /**
     * Set to true only by setPreviewList.
     */
    public boolean previewLoaded;

    /**
     * Read from the first styled attribute of VisitPhotoView at inflation, with a default of
     * false; setPreviewList resets it to false before loading.
     */
    public boolean previewMode;

    public String watermarkTitle;

    public String watermarkSubtitle;

    /**
     * Built from the host context; its image-ready callback is onImageReady.
     */
    public CameraHelper chooser;

    /**
     * Slot for the next captured photo: 0 for the first, 1 for the second and 3 for the third,
     * matching the cases in the upload callback of onImageReady.
     */
    public int pendingSlot;

    public boolean pendingCapture;

    public List<String> pathList = new ArrayList<>();

    /**
     * 水印
     */
    public int waterResourceId;
    /**
     * One uploader serves every capture, and onImageReady replaces its success listener each time.
     */
    public FileUploader uploader = new FileUploader();

    public final void initView(AttributeSet attrs) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_visit_photo_view, null);
        addView(rootView);
        // Index 0 is the first attribute in the VisitPhotoView styleable; the array is recycled
        // right after that read.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.VisitPhotoView, 0, 0);
        previewMode = typedArray.getBoolean(0, false);
        typedArray.recycle();

        // The cast throws ClassCastException if the view is created with a context that is not an
        // Activity.
        chooser = new CameraHelper((Activity) getContext());

        chooser.setOnChooseImageChangeListener(this::onImageReady);

        //-----点击事件-----//
        firstPhotoView = (CustomPhotoView) findViewById(R.id.img_first_photo);
        secondPhotoView = (CustomPhotoView) findViewById(R.id.img_second_photo);
        thirdPhotoView = (CustomPhotoView) findViewById(R.id.img_third_photo);

        firstPhotoView.setOnClickListener(this);
        secondPhotoView.setOnClickListener(this);
        thirdPhotoView.setOnClickListener(this);

        firstPhotoView.setOnImgDelListener(new CustomPhotoView.ImgDeleteListener() {
            @Override
            public void onImgDelete() {
                // Clearing to an empty string marks the slot empty; notifyRefresh then drops it
                // from showList and may hide the third slot.
                firstPhotoPath = "";
                notifyRefresh();
            }
        });
        secondPhotoView.setOnImgDelListener(new CustomPhotoView.ImgDeleteListener() {
            @Override
            public void onImgDelete() {
                secondPhotoPath = "";
                notifyRefresh();
            }
        });
        thirdPhotoView.setOnImgDelListener(new CustomPhotoView.ImgDeleteListener() {
            @Override
            public void onImgDelete() {
                thirdPhotoPath = "";
                notifyRefresh();
            }
        });
    }

    public VisitPhotoView(Context context) {
        super(context);
        initView(null);
    }

    public VisitPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public VisitPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void requestPermissions(final String[] permissions) {
        // Only a full grant launches the camera and a partial grant does nothing; a denial marked
        // never-ask opens the permission settings screen for the denied permissions.
        XXPermissions.with(getContext())
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPers, boolean neverAsk) {
                        if (neverAsk) {
                            XXPermissions.startPermissionActivity(getContext(), deniedPers);
                        }
                    }

                    @Override
                    public void onGranted(List<String> grantedPers, boolean allGranted) {
                        if (allGranted) {
                            pendingCapture = true;
                            chooser.launchCamera();
                        }
                    }
                });
    }

    /**
     * 拍摄照片
     */
    public final void choosePhoto() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When all three permissions are already granted, the request goes out without the
        // explanation dialog.
        if (XXPermissions.isGranted(getContext(), permissions)) {
            requestPermissions(permissions);
        } else {
            // Only the second listener, paired here with the cancel text, starts the permission
            // request; the first listener is null.
            new CommonDialogBuilder(getContext())
                    .setMessage("<font>即将获取你的相机、读写权限<br>使用目的：拍摄拜访客户现场照片</font>")
                    .setConfirmText("拒绝")
                    .setCancelText("同意")
                    .setListeners(null, () -> requestPermissions(permissions))
                    .display();

        }
    }

    /**
     * 设置水印
     */
    public void setWatermark(String title, String subtitle) {
        // Only stored here; onImageReady reads both when it stamps the next captured photo.
        this.watermarkSubtitle = subtitle;
        this.watermarkTitle = title;
    }

    /**
     * Assigns the first three entries to the slots in order and ignores the rest, and a shorter
     * list leaves the later slots as they were. notifyRefresh then decides the third slot's
     * visibility, so the VISIBLE set at index 1 is undone if fewer than two paths end up filled.
     */
    public void setImgList(List<String> imgList) {
        for (int i = 0; i < imgList.size(); i++) {
            String imgPath = imgList.get(i);
            if (i == 0) {
                firstPhotoPath = imgPath;
                firstPhotoView.setImage(imgPath);
            } else if (i == 1) {
                secondPhotoPath = imgPath;
                secondPhotoView.setImage(imgPath);
                //显示第三张
                thirdPhotoView.setVisibility(VISIBLE);
            } else if (i == 2) {
                thirdPhotoPath = imgPath;
                thirdPhotoView.setImage(imgPath);
            }
        }

        notifyRefresh();

    }

    public final void notifyRefresh() {
        // Example: with the first and third slots filled and the second empty, the count is two,
        // so the third slot stays visible.
        if (getImgList().size() >= 2) {
            thirdPhotoView.setVisibility(VISIBLE);
        } else {
            thirdPhotoView.setVisibility(GONE);
        }
        //整理show列表
        showList.clear();
        if (!TextUtils.isEmpty(firstPhotoPath)) {
            showList.add(firstPhotoPath);
        }
        if (!TextUtils.isEmpty(secondPhotoPath)) {
            showList.add(secondPhotoPath);
        }
        if (!TextUtils.isEmpty(thirdPhotoPath)) {
            showList.add(thirdPhotoPath);
        }

        if (onChoosePicSucListener != null) {
            onChoosePicSucListener.onChoosePicSuccess();
        }

    }

    /**
     * Filled paths in slot order, used as the preview list for every slot.
     */
    public List<Object> showList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // A filled slot opens a preview at its own position in showList and returns; an empty slot
        // only records pendingSlot and falls through to choosePhoto.
        switch (v.getId()) {
            case R.id.img_first_photo:
                pendingSlot = 0;
                if (!TextUtils.isEmpty(firstPhotoPath)) {
                    //已经有图片，显示预览
                    firstPhotoView.showPreview(0, showList);
                    return;
                }
                break;
            case R.id.img_third_photo:
                pendingSlot = 3;
                // The third photo's position in showList equals the number of filled earlier
                // slots: both filled gives 2, exactly one gives 1 and neither gives 0.
                int number = 0;
                if (!TextUtils.isEmpty(firstPhotoPath) || !TextUtils.isEmpty(secondPhotoPath)) {
                    number = 2;
                }
                if (TextUtils.isEmpty(firstPhotoPath) && !TextUtils.isEmpty(secondPhotoPath)) {
                    number = 1;
                }
                if (!TextUtils.isEmpty(firstPhotoPath) && TextUtils.isEmpty(secondPhotoPath)) {
                    number = 1;
                }
                if (!TextUtils.isEmpty(thirdPhotoPath)) {
                    thirdPhotoView.showPreview(number, showList);
                    return;
                }
                break;
            case R.id.img_second_photo:
                pendingSlot = 1;
                // The second photo sits at index 1 in showList only when the first slot is filled;
                // otherwise it is at 0.
                int index = 0;
                if (!TextUtils.isEmpty(firstPhotoPath)) {
                    index = 1;
                }
                if (!TextUtils.isEmpty(secondPhotoPath)) {
                    //显示预览
                    secondPhotoView.showPreview(index, showList);
                    return;
                }
                break;
            default:
                // Clicks from any other view neither preview nor capture.
                return;
        }
        choosePhoto();
    }


    public OnChoosePicSucListener onChoosePicSucListener;


    /**
     * notifyRefresh calls this listener after every refresh, including deletions, not only after a
     * new photo.
     */
    public void setOnChoosePicSucListener(OnChoosePicSucListener onChoosePicSucListener) {
        this.onChoosePicSucListener = onChoosePicSucListener;
    }

    public interface OnChoosePicSucListener {
        void onChoosePicSuccess();
    }

    /**
     * 获取已选择的图片列表
     */
    public List<String> getImgList() {
        // Uses the same order and empty-skipping as showList, but builds a fresh list on each
        // call.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(firstPhotoPath)) {
            list.add(firstPhotoPath);
        }
        if (!TextUtils.isEmpty(secondPhotoPath)) {
            list.add(secondPhotoPath);
        }
        if (!TextUtils.isEmpty(thirdPhotoPath)) {
            list.add(thirdPhotoPath);
        }

        return list;
    }

    /**
     * Loads up to three paths like setImgList, but appends them to showList directly and skips
     * notifyRefresh. The listener is therefore not called, and the third slot becomes visible only
     * when a third path is given.
     */
    public void setPreviewList(List<String> imgList) {
        previewMode = false;
        previewLoaded = true;
        firstPhotoView.showTitle = true;
        secondPhotoView.showTitle = true;
        for (int i = 0; i < imgList.size(); i++) {
            String img = imgList.get(i);
            showList.add(img);
            if (i == 0) {
                firstPhotoPath = img;
                firstPhotoView.loadImage(img, previewMode);
            } else if (i == 1) {
                secondPhotoPath = img;
                secondPhotoView.loadImage(img, previewMode);
            } else if (i == 2) {
                thirdPhotoPath = img;
                thirdPhotoView.setVisibility(VISIBLE);
                thirdPhotoView.loadImage(img, previewMode);
            }
        }
    }

    @Override
    public void onImageReady(File file) {
        //处理加水印
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        Bitmap bitmap2 = WatermarkUtils.addWatermark(getContext(), bitmap, waterResourceId, watermarkTitle, watermarkSubtitle);
        File waterFile = BitmapSaver.saveBitmap(getContext(), bitmap2, file.getName());
        uploader.upload(getContext(), waterFile, true, true);
        // pendingSlot is read when the upload succeeds, so the photo goes to the slot tapped last
        // before that moment.
        uploader.setOnUploadFileSuccessListener(new UploadCallback() {
            @Override
            public void onUploadSuccess(String path) {
                //进行加载
                switch (pendingSlot) {
                    case 0:
                        firstPhotoView.setImage(path);
                        firstPhotoPath = path;
                        break;
                    case 1:
                        secondPhotoView.setImage(path);
                        secondPhotoPath = path;
                        break;
                    // The third slot uses 3, as set in onClick; any other value stores nothing but
                    // still refreshes.
                    case 3:
                        thirdPhotoPath = path;
                        thirdPhotoView.setImage(path);
                        break;

                }
                notifyRefresh();
            }
        });
    }

    /**
     * Unlike getImgList, leaves out the third slot and skips an empty first or second slot.
     */
    public List<String> getBeforeTwoPhoto() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(firstPhotoPath)) {
            list.add(firstPhotoPath);
        }
        if (!TextUtils.isEmpty(secondPhotoPath)) {
            list.add(secondPhotoPath);
        }
        return list;
    }


    public void setWaterResourceId(int waterResourceId) {
        this.waterResourceId = waterResourceId;
    }
}
