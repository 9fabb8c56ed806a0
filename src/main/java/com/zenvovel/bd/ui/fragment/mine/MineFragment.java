/*
 * Drives the profile tab: it shows the signed-in user's details and an optional external link row,
 * and lets the user replace the avatar. initViews binds views and creates the uploader, then user
 * info and switch info are fetched side by side, and their callbacks write straight into the bound
 * views. Tapping the avatar leads through a permission prompt and a photo chooser to the file
 * upload; the uploader calls onUploadSuccess, which saves the new avatar address on the server and
 * reloads user info so the picture refreshes. keepAliveUrl is the state shared between the switch
 * response and the click handler.
 */
package com.zenvovel.bd.ui.fragment.mine;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.SwitchInfoBean;
import com.zenvovel.bd.bean.response.UserInfoBean;
import com.zenvovel.bd.ui.dialog.ChoosePhotoDialog;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.bumptech.glide.Glide;
import com.hs.suite.app.HsFragment;
import com.hs.suite.ui.widget.imageview.ImageViewPlus;

import api.ApiService;

import app.util.AppInfo;

import app.util.StringUtils;

import common.FileUploader;

import common.PhotoPicker;

import callback.ConfirmCallback;

import callback.UploadCallback;


import permissions.OnPermissionCallback;

import permissions.XXPermissions;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements UploadCallback so the FileUploader created in initViews can report finished uploads
 * back here.
 */
public class MineFragment extends HsFragment implements View.OnClickListener, UploadCallback {

    /**
     * Created on the first fully granted permission request and reused afterwards.
     */
    public ChoosePhotoDialog photoDialog;
    public ImageViewPlus avatarView;
    public TextView nameView, positionView, attributionView, mobileView, versionView;
    public LinearLayout aboutLayout, linkLayout;

    public FileUploader uploader;
    /**
     * Null until loadSwitchInfo succeeds with a non-empty address.
     */
    public String keepAliveUrl;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Binding comes first because both loaders' callbacks write into these views.
        initViews(view);
        loadUserInfo();
        loadSwitchInfo();
    }

    public final void loadSwitchInfo() {
        RetrofitManager.getInstance().create(ApiService.class)
                .getSwitchInfo()
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<SwitchInfoBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<SwitchInfoBean> t) {
                        // An empty or null address hides the row and leaves keepAliveUrl as it
                        // was; a non-empty one shows the row and stores the address for onClick.
                        if (TextUtils.isEmpty(t.body.keepAliveUrl)) {
                            linkLayout.setVisibility(View.GONE);
                        } else {
                            linkLayout.setVisibility(View.VISIBLE);
                            keepAliveUrl = t.body.keepAliveUrl;
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<SwitchInfoBean> tResponse, Throwable e) {

                    }
                });
    }

    /**
     * Fetches the current user's profile; onUploadSuccess calls it again after each avatar change
     * to redisplay the picture.
     */
    public final void loadUserInfo() {

        RetrofitManager.getInstance().create(ApiService.class)
                .getUserInfo()
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<UserInfoBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<UserInfoBean> t) {
                        UserInfoBean user = t.body;
                        // The default header image shows while the avatar loads.
                        Glide.with(getContext()).load(user.avatar).placeholder(R.drawable.personal_icon_header_default).into(avatarView);

                        nameView.setText(user.realName);
                        attributionView.setText(user.attribution);
                        positionView.setText(user.position);
                        // The number is displayed through StringUtils.maskPhone, not in full.
                        mobileView.setText(StringUtils.maskPhone(user.mobile));
                        // A version name such as 2.3.1 is shown as V2.3.1.
                        versionView.setText("V" + AppInfo.getVersionName());
                    }

                    @Override
                    public void onCodeError(AKResponseModel<UserInfoBean> tResponse, Throwable e) {

                    }
                });
    }

    public final void initViews(View view) {

        avatarView = view.findViewById(R.id.ivAvatar);
        nameView = view.findViewById(R.id.tvName);
        attributionView = view.findViewById(R.id.tvAttribution);
        positionView = view.findViewById(R.id.tvPosition);
        mobileView = view.findViewById(R.id.tvMobile);
        versionView = view.findViewById(R.id.tvVersion);
        aboutLayout = view.findViewById(R.id.llAbout);
        linkLayout = view.findViewById(R.id.llLink);

        aboutLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        linkLayout.setOnClickListener(this);

        // One uploader serves the fragment for its lifetime, with this fragment registered as its
        // success listener.
        uploader = new FileUploader();
        uploader.setOnUploadFileSuccessListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAbout:
                ARouter.getInstance().build("/mine/aboutWe").navigation();
                break;
            case R.id.ivAvatar:
                requestPhotoPermission();
                break;
            case R.id.llLink:
                // Ignores taps that come before a non-empty address has been stored.
                if (TextUtils.isEmpty(keepAliveUrl)) {
                    return;
                }
                ARouter.getInstance().build("/web/web")
                        .withString("url", keepAliveUrl)
                        .navigation();
                break;
            default:

                break;

        }

    }

    /**
     * Requests the given permissions and, once all of them are granted, opens the photo chooser
     * whose chosen file goes to the uploader.
     */
    public final void requestStoragePermission(final String[] permissions) {
        XXPermissions.with(getContext()).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean isAll) {

                // When isAll is true the permission settings screen is opened with the denied
                // permissions.
                if (isAll) {
                    XXPermissions.startPermissionActivity(getContext(), permissions);
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean isAll) {

                // Only a full grant opens the chooser; a partial grant does nothing.
                if (isAll) {
                    if (photoDialog == null) {
                        photoDialog = new ChoosePhotoDialog(getActivity(), true);
                    }
                    photoDialog.show();

                    // The listener is attached again on each grant, after show; a chosen file is
                    // uploaded together with the media store Uri from PhotoPicker.
                    photoDialog.getPicker().setOnChooseImageChangeListener(new PhotoPicker.ImageChooseListener() {
                        @Override
                        public void onImageChosen(File imgFile) {
                            uploader.setUri(PhotoPicker.getMediaStoreUri());
                            uploader.upload(getActivity(), imgFile, true, true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns null until requestStoragePermission has first created the dialog.
     */
    public ChoosePhotoDialog getChoosePhotoDialog() {
        return photoDialog;
    }

    public final void requestPhotoPermission() {

        // Camera to take the photo, plus external storage read and write for the image file.
        final String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The explanation dialog appears only when XXPermissions.isGranted reports the set as not
        // fully held; otherwise the request goes straight through.
        if (!XXPermissions.isGranted(getActivity(), permissions)) {

            new CommonDialogBuilder(getContext())
                    .setMessage("<font>即将获取你的相机、读写权限<br>使用目的：拍照上传头像</font>")
                    .setCancelText("同意")
                    .setConfirmText("拒绝")
                    .setListeners(null, new ConfirmCallback() {
                        // The second listener slot is what starts the permission request; the
                        // first slot is left null.
                        @Override
                        public void onConfirm() {
                            requestStoragePermission(permissions);
                        }
                    })
                    .display();

        } else {
            requestStoragePermission(permissions);
        }
    }

    @Override
    public void onUploadSuccess(String url) {

        // The body carries the uploaded file's url under the avatar key, sent as JSON through
        // AKRequestModel.
        Map request = new HashMap();
        request.put("avatar", url);
        AKRequestModel requestBody = new AKRequestModel(request);

        RetrofitManager.getInstance().create(ApiService.class)
                .editMyImage(JsonRequestBody.JsonRequestBody(requestBody.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccees(AKResponseModel<String> t) {
                        // Reloading takes the saved avatar from the server instead of showing the
                        // local file.
                        loadUserInfo();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<String> tResponse, Throwable e) {

                    }
                });
    }
}
