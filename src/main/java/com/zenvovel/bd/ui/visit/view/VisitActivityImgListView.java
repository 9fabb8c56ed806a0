/*
 * Shows a four-column grid of site photos in which an entry with an empty imgPath serves as the
 * "add" slot. Tapping that slot goes through a permission check and launches the camera. The
 * captured image is watermarked, saved locally and uploaded, and only on upload success is it
 * written into picList. Tapping a filled slot opens a full-screen viewer, and its delete icon asks
 * for confirmation before removing it. setPreviewValue and setValueList rebuild the list from
 * existing paths, and onChoosePicSuccess tells the host after each change.
 */
package com.zenvovel.bd.ui.visit.view;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.ChoosePhotoAdapter;
import com.zenvovel.bd.bean.other.ChoosePicBean;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import common.BitmapSaver;
import common.CameraHelper;
import common.FileUploader;
import common.GlideImageLoader;

import callback.ConfirmCallback;
import callback.UploadCallback;

import watermark.WatermarkUtils;

import permissions.OnPermissionCallback;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 现场照片
 */
public class VisitActivityImgListView extends RelativeLayout implements CameraHelper.CaptureListener {

    /**
     * Recorded on every child click, before the click is handled, so that a later upload result
     * overwrites the slot that was tapped; stays -1 until the first click.
     */
    public int selectedPosition = -1;//选中的图片位置
    public RecyclerView recyclerView;
    /**
     * Slot list behind the grid; it is reassigned by several methods and after removeItem it is
     * the adapter's own data list.
     */
    public List<ChoosePicBean> picList = new ArrayList<>();
    public ChoosePhotoAdapter photoAdapter;
    /**
     * Delivers captured files back to onImageReady, because initView registers this view as its
     * listener.
     */
    public CameraHelper imageChooser;
    public OnChoosePicListener choosePicListener;
    /**
     * The two text lines and the resource id below are passed as-is to WatermarkUtils for every
     * captured photo.
     */
    public String watermarkLine1;
    public String watermarkLine2;
    public int waterResourceId;

    public List<String> pathList = new ArrayList<>();

    /**
     * One uploader is shared by all captures, and each onImageReady call sets a new success
     * listener on it.
     */
    public FileUploader uploader = new FileUploader();

    /**
     * All three constructors run initView, so the grid, adapter and first placeholder exist once
     * construction returns.
     */
    public VisitActivityImgListView(Context context) {
        super(context);
        initView();
    }

    public VisitActivityImgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VisitActivityImgListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onImageReady(File imageFile) {
        //图片加上水印
        Bitmap ori = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        Bitmap bitmap = WatermarkUtils.addWatermark(getContext(), ori, waterResourceId, watermarkLine1, watermarkLine2);
        //图片保存本地
        File saveFile = BitmapSaver.saveBitmap(getContext(), bitmap, imageFile.getName());
        //上传图片
        uploader.upload(getContext(), saveFile, true, true);
        uploader.setOnUploadFileSuccessListener(new UploadCallback() {
            @Override
            public void onUploadSuccess(String path) {
                ChoosePicBean bean = new ChoosePicBean(path, saveFile, bitmap);

                if (picList == null) picList = new ArrayList<>();

                // An empty list gets the bean appended; otherwise the bean replaces the tapped
                // slot, normally the placeholder. Example: [A, add] with selectedPosition 1
                // becomes [A, B].
                if (picList.size() == 0) {
                    picList.add(bean);
                } else {
                    picList.set(selectedPosition, bean);
                }

                // Re-appends the add slot while fewer than four entries exist. [A, B] becomes [A,
                // B, add], while [A, B, C, D] after the fourth capture gets none.
                if (picList.size() < 4)
                    picList.add(new ChoosePicBean());

                photoAdapter.setList(picList);
                photoAdapter.notifyDataSetChanged();
                if (choosePicListener != null)
                    choosePicListener.onChoosePicSuccess();
            }
        });

    }

    /**
     * Returns remote paths in grid order and skips placeholder entries, so a grid holding only the
     * add slot yields an empty list.
     */
    public List<String> getChoosePicList() {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            if (!TextUtils.isEmpty(picList.get(i).imgPath)) {
                stringList.add(picList.get(i).imgPath);
            }
        }

        return stringList;
    }

    /**
     * Removes through the adapter and then adopts the adapter's list as picList, so both refer to
     * one list afterwards.
     */
    public final void removeItem(int position) {
        try {
            ChoosePicBean datum = (ChoosePicBean) photoAdapter.getItem(position);
            photoAdapter.remove(datum);
            List<ChoosePicBean> list = photoAdapter.getData();
            picList = list;
            // A filled last entry means the grid had four photos and no add slot. Example: [A, B,
            // C, D] minus B gives [A, C, D], and an add slot is appended; [A, B, add] minus A
            // gives [B, add] and nothing is added.
            if (!TextUtils.isEmpty(picList.get(picList.size() - 1).imgPath)) {
                picList.add(new ChoosePicBean());
                photoAdapter.setList(picList);
            }
            photoAdapter.notifyDataSetChanged();
            if (choosePicListener != null)
                choosePicListener.onChoosePicSuccess();
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the list in whatever state it
            // reached.
            e.printStackTrace();
        }
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_choose_img_grid_view, null);
        this.addView(view);
        recyclerView = view.findViewById(R.id.recycler);

        // The bound evaluates to 1, so the grid starts with exactly one add slot.
        for (int i = 0; i < 4 - 3; i++) {
            ChoosePicBean bean = new ChoosePicBean();
            picList.add(bean);
        }

        // The context must be an Activity, otherwise this cast throws while the view is being
        // constructed.
        imageChooser = new CameraHelper((Activity) getContext());
        imageChooser.setOnChooseImageChangeListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        photoAdapter = new ChoosePhotoAdapter(R.layout.layout_choose_photo, picList);
        recyclerView.setAdapter(photoAdapter);
        // Both the photo and its delete icon are routed to the single child-click listener below.
        photoAdapter.addChildClickViewIds(R.id.image, R.id.delImg);
        photoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ChoosePicBean item = (ChoosePicBean) adapter.getData().get(position);
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.image:
                        ImageView imageView = (ImageView) view;
                        //判断当前item是否为添加 添加的话选择图片
                        if (TextUtils.isEmpty(item.imgPath)) {
                            checkPermissionsAndChoose();
                        } else {
                            List<Object> datas = new ArrayList<>();

                            // Reads the adapter's current data so the viewer sees removals made
                            // through the adapter.
                            picList = (List<ChoosePicBean>) adapter.getData();

                            int mIndex = -1;
                            for (int i = 0; i < picList.size(); i++) {
                                if (!TextUtils.isEmpty(picList.get(i).imgPath)) {
                                    datas.add(picList.get(i).imgPath);
                                }
                            }

                            // Converts the tapped adapter position into an index among filled
                            // photos only. Example: [A, B, add] tapping B gives datas [A, B] and
                            // mIndex 1; if paths repeat, the last match wins.
                            for (int h = 0; h < datas.size(); h++) {
                                if (datas.get(h).toString().equals(picList.get(position).imgPath)) {
                                    mIndex = h;
                                }
                            }

                            // Opens the viewer from the tapped ImageView over the filled paths,
                            // loading images through GlideImageLoader on a dark background.
                            new com.lxj.xpopup.XPopup.Builder(getContext())
                                    .asImageViewer(imageView, mIndex, datas, false, false, -1,
                                            -1, -1, false, Color.rgb(32, 36, 46),
                                            null, new GlideImageLoader(), null)
                                    .show();
                        }
                        break;

                    case R.id.delImg://删除
                        // Removal happens only from the confirm callback; dismissing the dialog
                        // keeps the photo.
                        new CommonDialogBuilder(getContext()).setMessage("确定要删除照片？")
                                .setListeners(null, new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        removeItem(position);
                                    }
                                })
                                .display();

                        break;
                }
            }
        });

    }

    /***
     * 权限判断
     */
    public final void requestStoragePermission(String[] permissions) {
        // The camera launches only when every permission in the array is granted; a partial grant
        // does nothing. A permanent denial opens the system permission page instead.
        XXPermissions.with(getContext())
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // The host is notified before the camera launch, not after capture.
                            if (choosePicListener != null)
                                choosePicListener.onPermissionGranted();
                            imageChooser.launchCamera();
                        }

                    }
                });
    }

    public final void checkPermissionsAndChoose() {

        String[] permissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Already granted goes straight to the request; otherwise an explanatory dialog is shown
        // first and the request starts only from its confirm callback.
        if (XXPermissions.isGranted(getContext(), permissions)) {
            requestStoragePermission(permissions);
        } else {
            new CommonDialogBuilder(getContext())
                    .setMessage("<font>即将获取你的相机、读写权限<br>使用目的：拍摄培训现场照片</font>")
                    .setCancelText("同意")
                    .setConfirmText("拒绝")
                    .setListeners(null, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            requestStoragePermission(permissions);
                        }
                    })
                    .display();
        }
    }

    public void setOnChoosePicSucListener(OnChoosePicListener listener) {
        this.choosePicListener = listener;
    }

    /**
     * onChoosePicSuccess follows a successful upload, a removal and a completed setValueList;
     * onPermissionGranted fires just before the camera opens.
     */
    public interface OnChoosePicListener {
        void onChoosePicSuccess();

        void onPermissionGranted();
    }

    /**
     * Builds one entry per path with no add slot and no bitmap, and switches the adapter to blur
     * mode; an empty input shows an empty grid.
     */
    public void setPreviewValue(List<String> imgList) {
        picList = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            ChoosePicBean bean = new ChoosePicBean();
            bean.imgPath = imgList.get(i);
            picList.add(bean);
        }

        photoAdapter.blurMode = true;
        photoAdapter.setList(picList);
        photoAdapter.notifyDataSetChanged();

    }

    public void setWaterResourceId(int waterResourceId) {
        this.waterResourceId = waterResourceId;
    }

    /**
     * Appends the add slot unless the list holds exactly four entries. Example: three loaded
     * photos become four entries, the last one empty.
     */
    private void finishValueList(List<ChoosePicBean> list) {
        if (list.size() != 4)
            list.add(new ChoosePicBean());
        photoAdapter.setList(list);
        photoAdapter.notifyDataSetChanged();
        if (choosePicListener != null)
            choosePicListener.onChoosePicSuccess();
    }

    /**
     * 设置显示imgview图片
     */

    public void setValueList(final List<String> imgList) {
        // Images load asynchronously, so entries are appended in completion order, not input
        // order. The adapter is updated once every load has finished or failed. An empty
        // input list leaves the adapter unchanged.
        final List<ChoosePicBean> loadList = new ArrayList<>();
        // picList is swapped to the new list at once, so a later call replaces it and the pending
        // callbacks of this call stop matching.
        picList = loadList;
        // A one-element array lets the anonymous callbacks increment a shared counter; it counts
        // failures as well as successes.
        final int[] done = {0};

        for (int i = 0; i < imgList.size(); i++) {
            String path = imgList.get(i);

            Glide.with(getContext())
                    .asBitmap()
                    .load(path)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // A load that finishes after picList has been replaced is dropped
                            // without counting.
                            if (picList != loadList) return;
                            ChoosePicBean bean = new ChoosePicBean();
                            bean.imgPath = path;
                            bean.bitmap = resource;
                            loadList.add(bean);

                            done[0]++;
                            // Completion is judged on the number of callbacks, not on successes.
                            // Example: three paths with one failure make done reach 3 with two
                            // beans, and finishValueList then adds the add slot.
                            if (done[0] == imgList.size())
                                finishValueList(loadList);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (picList != loadList) return;
                            done[0]++;
                            if (done[0] == imgList.size())
                                finishValueList(loadList);
                        }
                    });
        }
    }

}
