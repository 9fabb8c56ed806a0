/*
 * Runs a form for adding a customer or editing one: a location fix or a picked place fills shop
 * name and address, typing a shop name searches saved customers, and captured door photos are
 * watermarked and uploaded. loadCustomerDetail fills the form and updateInfo from the server,
 * loadCustomerOptions supplies area and follow-progress choices, and the extra-info dialog writes
 * tag ids back through onConfirm. Input changes call refreshSubmitButton, and submit builds a
 * request in buildUpdateRequest, runs a duplicate check when there is no customer id, then posts
 * it. The photo list ends with an empty slot acting as the add button, so the photo count is the
 * list size minus one. Options wait for a location fix in add mode and for the loaded customer in
 * edit mode.
 */
package com.zenvovel.bd.ui.customer.edit;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.akmap.util.AkLocationUtil;
import com.zenvovel.akmap.util.MapLocationUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.ChoosePhotoAdapter;
import com.zenvovel.bd.adapter.customer.FilterCustomerSearchAdapter;
import com.zenvovel.bd.adapter.customer.FilterDialogAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.ChoosePicBean;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.other.customer.CommonListBean;
import com.zenvovel.bd.bean.request.SearchCustomerBean;
import com.zenvovel.bd.bean.request.UpdateUserInfoBean;
import com.zenvovel.bd.bean.request.UserLocationInfoBean;
import com.zenvovel.bd.bean.response.CustomerInfoBean;
import com.zenvovel.bd.bean.response.CustomerOptionsBean;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.bean.response.EditVisitCheckBean;
import com.zenvovel.bd.bean.response.ResponseSearchCustomerBean;
import com.zenvovel.bd.ui.customer.view.AddCustomerItemView;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.zenvovel.bd.ui.dialog.CommonListDialog;
import com.zenvovel.bd.ui.dialog.customer.CustomerExtendInfoDialog;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.ProgressDialog;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hs.suite.ui.widget.button.HsRoundButton;

import api.ApiService;
import app.util.JsonUtils;
import callback.ConfirmCallback;
import listener.OnEditClickListener;
import listener.OnSearchEditListener;
import callback.UploadCallback;
import common.BitmapSaver;
import common.CameraHelper;
import common.ClickGuard;
import common.FileUploader;
import common.GlideImageLoader;
import customer.StarLevels;
import event.EventManager;
import permissions.OnPermissionCallback;
import permissions.XXPermissions;
import toast.ToastUtil;
import user.UserStore;
import watermark.WatermarkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/home/addCustomer")
public class AddCustomerActivity extends BaseActivity implements CameraHelper.CaptureListener, CustomerExtendInfoDialog.ExtendConfirmListener {
    /**
     * True selects edit mode: the edit title, loadCustomerDetail at start, no initial empty photo
     * slot, the stored address as the options source, and the exit check against the loaded data.
     */
    @Autowired
    public boolean isEdit;
    /**
     * Zero means a new customer: submit then runs the duplicate check and loadCustomerDetail
     * returns at once. fillFromSelectedShop overwrites it when a saved customer is picked from the
     * search results.
     */
    @Autowired
    public int customerId;//客户id
    private AkTopBar topBar;
    private AddCustomerItemView shopNameItem;
    private TextView headerTextView;
    private TextView addressView;
    private ImageView locationButton;
    private TextView doorPhotoTitle;
    private RecyclerView photoRecyclerView;
    private AddCustomerItemView customerNameItem;
    private AddCustomerItemView customerPhoneItem;
    private AddCustomerItemView customerPositionItem;
    private AddCustomerItemView areaItem;
    private AddCustomerItemView followUserItem;//跟进员工
    private HsRoundButton submitButton;
    private TextView tagsTextView;//门店标签
    private RelativeLayout extendInfoLayout;
    private TextView emptyTipView;
    private RecyclerView filterRecyclerView;//跟进状态的筛选框
    private FilterDialogAdapter filterDialogAdapter;
    private RecyclerView popupRecyclerView;
    private ChoosePhotoAdapter photoAdapter;
    /**
     * Backing list of photoAdapter: uploaded photos followed by one empty slot whose item has no
     * imgPath, which is how the code tells slot and photo apart.
     */
    private List<ChoosePicBean> photoList = new ArrayList<>();// 设备需要上传的门头照
    private MapLocationUtil mapLocationUtil = new MapLocationUtil();
    /**
     * Coordinates sent on submit; set by the first location fix, by a picked place or by a loaded
     * customer. buildUpdateRequest reads its fields directly, so one of these must have run before
     * a submit.
     */
    private LatLng currentLatLng;//当前地址的坐标点
    /**
     * Latest fix from the location client. In add mode its absence makes buildUpdateRequest and
     * loadCustomerOptions return early, and its parts fill empty address fields of the request.
     */
    private AMapLocation currentLocation;//兜底是使用gps的数据

    /**
     * The place or customer the form shows; filled by location fixes, search picks and the
     * chooseLocation result, and sent to the chooseLocation page as JSON. An id of 0 marks a place
     * rather than a saved customer.
     */
    private CustomerSearchListBean selectedShop = new CustomerSearchListBean();
    /**
     * Assigned only from the detail response; the exit check compares against it and
     * loadCustomerOptions uses it to preselect the follow progress and copy the chain-store
     * fields.
     */
    private CustomerInfoBean originalCustomerInfo;//客户模式下初始拿到的一些参数字段
    private String originTagsText = "";
    /**
     * Same response as originalCustomerInfo but consumed: the first opening of the extra-info
     * dialog applies it and sets it to null, and in edit mode loadCustomerOptions reads its
     * address fields.
     */
    private CustomerInfoBean pendingCustomerInfo;//用于进入expendInfoDialog的
    /**
     * Holds tag ids from the dialog and address parts from a picked place or a loaded customer;
     * buildUpdateRequest copies these into a fresh request instead of sending this object.
     */
    private UpdateUserInfoBean updateInfo = new UpdateUserInfoBean();//修改客户模式里面最终的请求参数
    /**
     * Server path of the unwatermarked upload made for the first photo, or the loaded customer's
     * value; sent as doorPhotoOrg.
     */
    private String doorPhotoOrg = "";//首图的那张（原图）
    private CameraHelper imageChooser;
    private CustomerOptionsBean customerOptions;//客户选项（区域、跟进状态等）
    /**
     * Once true, later location fixes no longer overwrite selectedShop and currentLatLng, and
     * shop-name edits start customer searches. Picking a search result or loading a customer
     * clears it until the new data is applied.
     */
    private boolean locationSelected = false;
    private FilterCustomerSearchAdapter customerSearchAdapter;
    private String city;
    private PopupWindow popupWindow;
    private View popupView;
    private CustomerExtendInfoDialog extendInfoDialog;
    /**
     * Cleared for user types 100 and 150 when a customer loads, which stops the location button
     * from opening the chooser.
     */
    private boolean canChooseLocation = true;
    /**
     * Name of the default area preset by loadCustomerOptions; in add mode the exit check treats
     * that area as unchanged.
     */
    private String areaName = "";
    private AkLocationUtil locationUtil = new AkLocationUtil();
    /**
     * District, street and street number of the latest fix; printed with city into the photo
     * watermark.
     */
    private String locationAddress;

    @Override
    public void onImageReady(File imageFile) {
        handleChosenPhoto(imageFile);
    }

    /**
     * Receives the extra-info dialog result. Only the ids, chain-store flag and head store go into
     * updateInfo for submit; the display strings only build the tag line.
     */
    @Override
    public void onConfirm(UpdateUserInfoBean resultBean) {
        updateInfo.serviceItem = resultBean.serviceItem;
        updateInfo.customerType = resultBean.customerType;
        updateInfo.storeSize = resultBean.storeSize;
        updateInfo.customerLevel = resultBean.customerLevel;
        updateInfo.storeAttr = resultBean.storeAttr;
        updateInfo.chainStore = resultBean.chainStore;
        updateInfo.headStoreId = resultBean.headStoreId;
        // With all five display strings empty the tip replaces the tag line, and the cleared text
        // also keeps submit disabled.
        if (TextUtils.isEmpty(resultBean.customerLevelValue) && TextUtils.isEmpty(resultBean.customerTypeValue) && TextUtils.isEmpty(resultBean.serviceItemValue) && TextUtils.isEmpty(resultBean.storeAttrValue) && TextUtils.isEmpty(resultBean.storeSizeValue)) {
            emptyTipView.setVisibility(View.VISIBLE);
            tagsTextView.setText("");
            tagsTextView.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.GONE);
            tagsTextView.setVisibility(View.VISIBLE);
            // Joins type, size, service, attribute and level in that order and drops the final
            // character; with type "A、", size "B、" and the rest empty this gives "A、B、", shown as
            // "A、B".
            String tags = resultBean.customerTypeValue + resultBean.storeSizeValue + resultBean.serviceItemValue + resultBean.storeAttrValue + resultBean.customerLevelValue;
            tags = tags.substring(0, tags.length() - 1);
            tagsTextView.setText(tags);
        }
        // The tag line is a submit requirement, so the button state is rechecked.
        refreshSubmitButton();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_customer;
    }

    /**
     * Watermarks the captured file with the last located address and city, then uploads it. When
     * the list holds only the empty slot the raw file is uploaded first and its path kept as
     * doorPhotoOrg, so an original is taken only while there are no photos yet.
     */
    private void handleChosenPhoto(File imageFile) {
        //获取水印后的bitmap
        ChoosePicBean choosePicBean = new ChoosePicBean();
        Bitmap wmBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        // 水印文字
        final Bitmap finalWmBitmap = WatermarkUtils.addWatermark(activityContext, wmBitmap
                , locationAddress, city);
        choosePicBean.bitmap = finalWmBitmap;
        //压缩处理
        if (photoAdapter.getData().size() == 1) {//判断是否是第一张门头照
            FileUploader fileUploader1 = new FileUploader();
            fileUploader1.upload(activityContext, imageFile, true,
                    false);
            fileUploader1.setOnUploadFileSuccessListener(new UploadCallback() {
                @Override
                public void onUploadSuccess(String imgPath) {
                    doorPhotoOrg = imgPath;
                    // Chained inside the callback so doorPhotoOrg is set before the watermarked
                    // copy uploads; only a success listener is registered, so nothing follows a
                    // failed raw upload.
                    uploadDoorPhoto(finalWmBitmap, imageFile, choosePicBean);
                }
            });
        } else {
            uploadDoorPhoto(finalWmBitmap, imageFile, choosePicBean);
        }
    }

    @Override
    public void initView2(Bundle bundle) {
        ARouter.getInstance().inject(this);
        initViews();
        // 初始化图片选择器
        imageChooser = new CameraHelper(this);
        imageChooser.setOnChooseImageChangeListener(this::onImageReady);
        extendInfoDialog = new CustomerExtendInfoDialog(activityContext, this);
        extendInfoDialog.setOnChooseCustomerExtendInfoListener(this::onConfirm);
        initPopupWindow();
        if (!isEdit) {
            topBar.setTitle("添加客户");
        } else {
            topBar.setTitle("修改客户资料");
            loadCustomerDetail();
        }
    }

    /**
     * 初始化popup菜单
     */
    private void initPopupWindow() {
        popupView = LayoutInflater.from(activityContext).inflate(R.layout.layout_customer_popup, null);
        // 创建PopupWindow对象，设置宽度和高度
        popupWindow = new PopupWindow(popupView, 790, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        // The width of 790 is in pixels. Turning focus off keeps the shop-name field receiving
        // input while the list shows, and the transparent background with outside touch lets a tap
        // elsewhere dismiss it.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupRecyclerView = popupView.findViewById(R.id.rv_share);
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
    }

    /**
     * 显示搜索到的客户列表
     */
    private void showCustomerSearchPopup(List<CustomerSearchListBean> selectPicList) {
        // 显示PopupWindow，出现在指定View的下方
        if (!popupWindow.isShowing()) {
            // The first result set builds a new adapter and anchors the list below the shop-name
            // item, 400 px right and 40 px up; while the popup stays open, later results only
            // replace the adapter's list.
            customerSearchAdapter = new FilterCustomerSearchAdapter(R.layout.item_search_customer_title);
            customerSearchAdapter.addData(selectPicList);
            popupRecyclerView.setAdapter(customerSearchAdapter);
            popupWindow.showAsDropDown(shopNameItem, 400, -40);
            customerSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Picking a result clears locationSelected, so until fillFromSelectedShop or
                    // the detail load sets it again a new location fix could overwrite
                    // selectedShop; a place (id 0) sets it back at once, a saved customer after
                    // its detail arrives.
                    selectedShop = customerSearchAdapter.getItem(position);
                    locationSelected = false;
                    fillFromSelectedShop();
                    popupWindow.dismiss();
                }
            });
        } else {
            customerSearchAdapter.setList(selectPicList);
        }
    }

    /**
     * Enables submit only when shop name, address, contact name, position, area, tag line and a
     * follow status are all non-empty and at least one photo sits before the empty slot; the phone
     * is optional. Two items (one photo plus the slot) pass the photo check, one item does not.
     */
    private void refreshSubmitButton() {
        String shopNameValue = shopNameItem.getContent();
        String addressValue = addressView.getText().toString();
        int photoCount = photoAdapter.getData().size();
        String customerNameValue = customerNameItem.getContent();
        String customerPositionValue = customerPositionItem.getContent();
        String areaValue = areaItem.getContent();
        String tagsValue = tagsTextView.getText().toString();
        String followStatus="";
        if (filterDialogAdapter.getSelectedKeys().size()==0){
            followStatus="";
        }else{
            // The selected keys become their list text, such as "[3]"; here only emptiness
            // matters.
            followStatus = filterDialogAdapter.getSelectedKeys().toString();
        }

        if (TextUtils.isEmpty(shopNameValue) || TextUtils.isEmpty(addressValue) || TextUtils.isEmpty(customerNameValue) || TextUtils.isEmpty(customerPositionValue) ||
                TextUtils.isEmpty(areaValue) || TextUtils.isEmpty(tagsValue) || TextUtils.isEmpty(followStatus) || photoCount <= 1) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * 提交客户资料（新增或修改）
     */
    private void submitCustomer(AKRequestModel body) {
        // Posts the prepared body behind a loading dialog. On success it shows the add or edit
        // toast, posts EDIT_CUSTOMER with no payload and closes the screen; on an error code it
        // only hides the dialog, so the form stays filled for another try.
        ProgressDialog.createLoadingDialog(this);
        RetrofitManager
                .getInstance()
                .create(ApiService.class)
                .editCustomerNew(JsonRequestBody.JsonRequestBody(body.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccees(AKResponseModel<String> akResponseModel) {
                        ProgressDialog.cancle();
                        ToastUtil.show(isEdit ? "资料修改成功" : "客户添加成功", R.mipmap.ic_toast_success);
                        EventManager.getInstance().post("EDIT_CUSTOMER", null);
                        finish();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<String> akResponseModel, Throwable e) {
                        ProgressDialog.cancle();
                    }
                });
    }

    /**
     * 压缩和上传门头照
     */
    private void uploadDoorPhoto(Bitmap finalWmBitmap, File imageFile, ChoosePicBean choosePicBean) {
        // Saves the watermarked bitmap under the captured file's name and uploads it; the returned
        // path becomes the item's imgPath, which is what marks it as a real photo.
        File file = BitmapSaver.saveBitmap(activityContext, finalWmBitmap, imageFile.getName());
        FileUploader fileUploader = new FileUploader();
        fileUploader.upload(AddCustomerActivity.this, file, true, true);
        fileUploader.setOnUploadFileSuccessListener(new UploadCallback() {
            @Override
            public void onUploadSuccess(String compressPath) {
                // The size is read when the upload finishes. With one item (only the slot) the
                // photo goes to index 0; otherwise it goes just before the last item so the slot
                // stays at the end. A size of 3 means this is the third photo, so the default
                // image is turned off; 3 items become 4 and the title reads 3/3.
                int size = photoAdapter.getData().size();
                choosePicBean.imgPath = compressPath;
                if (size == 1) {
                    photoAdapter.addData(0, choosePicBean);
                } else {
                    photoAdapter.addData(photoAdapter.getData().size() - 1, choosePicBean);
                }
                if (size == 3) {
                    photoAdapter.setShowDefaultImage(false);
                }
                photoAdapter.notifyDataSetChanged();
                doorPhotoTitle.setText("门头照（" + (photoAdapter.getData().size() - 1) + "/3）");
                refreshSubmitButton();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // 666 is the request code passed to the chooseLocation route in onClick. 999 carries a
            // customer for the extra-info dialog's main store and is ignored unless that dialog is
            // showing.
            if (requestCode == 666) {
                String shopInfoJson = data.getStringExtra("shopInfo");
                if (!TextUtils.isEmpty(shopInfoJson)) {
                    // The returned JSON replaces selectedShop entirely, including its id, which
                    // decides in fillFromSelectedShop between place and saved customer.
                    selectedShop = JsonUtils.fromJson(shopInfoJson, CustomerSearchListBean.class);
                    //这里是选择地址成功之后
                    //如果是主动点开选择地址的页面浮出来的，不需要更改shopname
                    if (selectedShop.isChooseAddress) {
                        Log.d("onActivityResult11", shopNameItem.getContent());
                        if (!TextUtils.isEmpty(shopNameItem.getContent())) {
                            selectedShop.shopName = shopNameItem.getContent();
                        }
                    }
                    fillFromSelectedShop();
                }
            }
            else if (requestCode == 999) {
                String customerJson = data.getStringExtra("customerBean");
                if (!TextUtils.isEmpty(customerJson)) {
                    if (extendInfoDialog != null && extendInfoDialog.isShowing()) {
                        CustomerSearchListBean customerBean = JsonUtils.fromJson(customerJson, CustomerSearchListBean.class);
                        extendInfoDialog.setMainStore(customerBean);
                    }
                }
            }
            // Every result, camera ones included, reaches CameraHelper after the branches; because
            // this sits inside the try, an exception above skips it and the button refresh.
            imageChooser.handleActivityResult(requestCode, resultCode);
            refreshSubmitButton();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used for new customers (customerId 0). The server check may return a message; if so a
     * confirmation dialog shows it and its confirm button submits the same body, otherwise submit
     * runs at once. A null request or an error code ends here with no message to the user.
     */
    private void checkDuplicateCustomer() {
        UpdateUserInfoBean updateReq = buildUpdateRequest();
        if (updateReq == null) return;


        AKRequestModel body = new AKRequestModel(updateReq);
        RetrofitManager
                .getInstance()
                .create(ApiService.class)
                .checkCustomerEdit(JsonRequestBody.JsonRequestBody(body.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<EditVisitCheckBean>() {

                    @Override
                    public void onSuccees(AKResponseModel<EditVisitCheckBean> model) {
                        if(!TextUtils.isEmpty(model.body.checkResultMsg)) {
                            new CommonDialogBuilder(AddCustomerActivity.this)
                                    .setTitleText("客户确认")
                                    .setTitleVisible(true)
                                    .setConfirmText("不同体系，去修改")
                                    .setMessage(model.body.checkResultMsg)
                                    .setListeners(null, new ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            submitCustomer(body);
                                        }
                                    })
                                    .display();
                        } else {
                            submitCustomer(body);
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<EditVisitCheckBean> model, Throwable e) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The extra-info dialog opens only after options arrive, since its choices come from
            // them; they are bound into the dialog the first time only.
            case R.id.rl_doorHead:
                if (customerOptions == null) {
                    return;
                }
                extendInfoDialog.show();
                if (!extendInfoDialog.optionsLoaded) {
                    extendInfoDialog.bindOptions(customerOptions);
                }
                // Loaded values are applied once and then dropped, so reopening the dialog keeps
                // what the user chose there later.
                if (pendingCustomerInfo != null) {
                    ShopBaseInfoBean shopBaseInfoBean = pendingCustomerInfo.baseInfo;
                    extendInfoDialog.setSelectedFilters(shopBaseInfoBean.customerTypeId, shopBaseInfoBean.storeSizeId, shopBaseInfoBean.serviceItemIdList, shopBaseInfoBean.storeAttrId, shopBaseInfoBean.customerLevel);
                    extendInfoDialog.setShopInfo(shopBaseInfoBean);
                    pendingCustomerInfo = null;
                }
                break;
            case R.id.tv_submit:
                // ClickGuard drops fast repeat taps so a burst of taps sends one request.
                if (ClickGuard.isFastClick(R.id.tv_submit)) return;
                // No id means a new record, which goes through the duplicate check; an id, from
                // routing or from picking a saved customer, submits directly.
                if (customerId == 0) {
                    checkDuplicateCustomer();
                } else {
                    UpdateUserInfoBean updateReq = buildUpdateRequest();
                    if (updateReq == null) return;
                    AKRequestModel body = new AKRequestModel(updateReq);
                    submitCustomer(body);
                }
                break;
            case R.id.iv_location:
                // The chooser receives the current selectedShop and answers through
                // onActivityResult with request code 666.
                if (selectedShop == null) {
                    return;
                }
                if (canChooseLocation) {
                    ARouter.getInstance().build("/customer/chooseLocation")
                            .withString("shopInfo", JsonUtils.toJson(selectedShop)).navigation(this, 666);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client set up in startLocating.
        locationUtil.destroyLocationClient();
    }

    /**
     * Returns null in add mode until a location fix exists; callers then do nothing. Otherwise it
     * builds a new request from the form fields, updateInfo and the fix, and needs currentLatLng
     * to be set.
     */
    private UpdateUserInfoBean buildUpdateRequest() {
        if (currentLocation == null && !isEdit) {
            return null;
        }
        if (isEdit && updateInfo == null) {
            return null;
        }
        UpdateUserInfoBean updateContent = new UpdateUserInfoBean();
        updateContent.id = customerId;//修改时需要
        updateContent.shopName = shopNameItem.getContent();
        updateContent.address = addressView.getText().toString();
        updateContent.latitude = currentLatLng.latitude + "";
        updateContent.longitude = currentLatLng.longitude + "";
        updateContent.customerName = customerNameItem.getContent();
        updateContent.customerPhone = customerPhoneItem.getContent();
        updateContent.customerPosition = customerPositionItem.getContent();
        // Only the first selected follow key is sent; with none selected it sends 0.
        if(filterDialogAdapter.getSelectedKeys().size()==0){
            updateContent.followProgress = 0;
        }
        else {
            updateContent.followProgress = Integer.valueOf(filterDialogAdapter.getSelectedKeys().get(0));
        }
        // Items without imgPath, such as the trailing empty slot, are skipped, so the list holds
        // only uploaded paths in display order.
        List<String> picsList = new ArrayList<>();
        for (int i = 0; i < photoAdapter.getData().size(); i++) {
            ChoosePicBean picsBean = photoAdapter.getData().get(i);
            if (!TextUtils.isEmpty(picsBean.imgPath)) {
                picsList.add(picsBean.imgPath);
            }
        }
        updateContent.doorPhotoList = picsList;
        updateContent.doorPhotoOrg = doorPhotoOrg;
        // An area item with no key sends 0.
        updateContent.areaId = !TextUtils.isEmpty(areaItem.getKey()) ? Integer.valueOf(areaItem.getKey()) : 0;
        //备注的一些参数字段
        updateContent.serviceItem = updateInfo.serviceItem;
        updateContent.chainStore = updateInfo.chainStore;
        updateContent.headStoreId = updateInfo.headStoreId;
        updateContent.customerType = updateInfo.customerType;
        updateContent.storeSize = updateInfo.storeSize;
        updateContent.storeAttr = updateInfo.storeAttr;
        updateContent.customerLevel = updateInfo.customerLevel;
        //地址字段为空时使用定位数据补全
        updateContent.city = !TextUtils.isEmpty(updateInfo.city) || currentLocation == null ? updateInfo.city: currentLocation.getCity();
        updateContent.cityCode = !TextUtils.isEmpty(updateInfo.cityCode) || currentLocation == null ? updateInfo.cityCode: currentLocation.getCityCode();
        updateContent.country = !TextUtils.isEmpty(updateInfo.country) || currentLocation == null ? updateInfo.country: currentLocation.getCountry();
        updateContent.county = !TextUtils.isEmpty(updateInfo.county) || currentLocation == null ? updateInfo.county: currentLocation.getDistrict();
        updateContent.streetNum = !TextUtils.isEmpty(updateInfo.streetNum) || currentLocation == null ? updateInfo.streetNum: currentLocation.getStreetNum();
        updateContent.street = !TextUtils.isEmpty(updateInfo.street) || currentLocation == null ? updateInfo.street: currentLocation.getStreet();
        updateContent.province = !TextUtils.isEmpty(updateInfo.province) || currentLocation == null ? updateInfo.province : currentLocation.getProvince();
        return updateContent;
    }
    /**
     * 删除门头照
     */
    private void deletePhoto(int position) {
        //长度为3时应该显示默认的
        Log.d("delPhoto", position + "");
        // Removes the item at the tapped adapter position, then turns the default image back on
        // whenever three or fewer items remain; 4 items after the third photo fall to 3. The title
        // shows items minus the empty slot.
        photoAdapter.removeAt(position);
        int photoNum = photoAdapter.getData().size();
        if (photoNum <= 3) {
            photoAdapter.setShowDefaultImage(true);
        }
        Log.d("delPhoto", photoNum + "   " + "..");
        photoAdapter.notifyDataSetChanged();
        doorPhotoTitle.setText("门头照（" + (photoNum - 1) + "/3）");
        refreshSubmitButton();
    }
    /**
     * Runs on back. With nothing changed the screen closes at once; otherwise a warning dialog
     * shows and only its confirm callback closes it.
     */
    private void confirmExitIfChanged() {
        String shopNameValue = shopNameItem.getContent();
        int photoCount = photoAdapter.getData().size();
        String customerNameValue = customerNameItem.getContent();
        String addressValue = addressView.getText().toString();
        String customerPhoneValue = customerPhoneItem.getContent();
        String customerPositionValue = customerPositionItem.getContent();
        String areaValue = areaItem.getContent();
        String tagsValue = tagsTextView.getText().toString();
        String followStatus="";
        if (filterDialogAdapter.getSelectedKeys().size()==0){
            followStatus="";
        }else{
            followStatus = filterDialogAdapter.getSelectedKeys().toString();
        }
        boolean canExit = false;
        // In add mode the address is not checked, and the area counts as unchanged only while it
        // still shows the default areaName.
        if (!isEdit) {
            // 创建客户时，所有输入均为空才允许退出
            canExit = TextUtils.isEmpty(shopNameValue) && TextUtils.isEmpty(customerNameValue) && TextUtils.isEmpty(customerPhoneValue) && TextUtils.isEmpty(customerPositionValue)&& areaName.equals(areaValue) && TextUtils.isEmpty(tagsValue) && TextUtils.isEmpty(followStatus) && photoCount <= 1;
            if (!canExit) {
                new CommonDialogBuilder(this)
                        .setMessage(getString(R.string.exit_edit_customer_tip))
                        .setListeners(null, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                AddCustomerActivity.this.finish();
                            }
                        })
                        .display();
            }
        } else {
            // In edit mode before the detail has loaded, the screen closes without asking.
            if (originalCustomerInfo == null) {
                finish();
                return;
            }
            ShopBaseInfoBean shopBase = originalCustomerInfo.baseInfo;
            String originShopName = shopBase.shopName;
            String originAddress = shopBase.address;
            String originCustomerName = shopBase.customerName;
            String originCustomerPhone = shopBase.customerPhone;
            String originCustomerPosition = shopBase.customerPosition;
            String originArea = shopBase.area;
            // The tag text shown when the customer was loaded.
            String originTags = originTagsText;
            // followStatus is the selected-key list as text, for example "[3]", or "" when nothing
            // is selected, so the loaded id is compared in that form.
            String originFollowStatus = "[" + originalCustomerInfo.baseInfo.followProgressId + "]";
            // Photos are not part of this comparison, so an edit that only changes photos leaves
            // without the warning.
            canExit = originShopName.equals(shopNameValue) && originAddress.equals(addressValue) && originCustomerName.equals(customerNameValue) &&
                    originCustomerPhone.equals(customerPhoneValue) && originCustomerPosition.equals(customerPositionValue) && originArea.equals(areaValue) && originTags.equals(tagsValue)&& originFollowStatus.equals(followStatus);
            if(!canExit) {
                new CommonDialogBuilder(this)
                        .setMessage(getString(R.string.exit_edit_customer_tip))
                        .setListeners(null, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                AddCustomerActivity.this.finish();
                            }
                        })
                        .display();
            }
        }
        if (canExit) {
            finish();
        }
    }



    private void bindInputListeners() {
        shopNameItem.setEditTextChangeListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String shopText) {
                // Searching starts only once a location or selection has been applied; the form
                // fills the name while the flag is still false, so if those updates reach this
                // listener they do not search. An emptied field closes the popup.
                if (locationSelected) {
                    if (shopText.length() == 0) {
                        popupWindow.dismiss();
                    } else {
                        searchCustomers();
                    }
                }
                refreshSubmitButton();
            }
        });
        customerNameItem.setEditTextChangeListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String customerNameText) {
                refreshSubmitButton();
            }
        });
        customerPhoneItem.setEditTextChangeListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String customerPhoneText) {
                refreshSubmitButton();
            }
        });
        customerPositionItem.setEditTextChangeListener(new OnSearchEditListener() {
            @Override
            public void onSearchTextChanged(String customerPostionText) {
                refreshSubmitButton();
            }
        });
        areaItem.setOnEditClickChangeListener(new OnEditClickListener() {
            @Override
            public void onEditClick(String str) {
                // The area picker needs loaded options; it marks the current key and value as
                // selected and writes the chosen value and key back.
                if (customerOptions == null) {
                    return;
                }
                CommonListDialog areaDialog = new CommonListDialog(activityContext);
                areaDialog.show();
                areaDialog.setItems(customerOptions.areaOptions, new CommonListBean(areaItem.getKey(), areaItem.getContent()));
                areaDialog.setTitle("客户所属区域");
                areaDialog.setOnItemChooseListener(new CommonListDialog.ItemChooseListener() {
                    @Override
                    public void onItemChosen(CommonListBean bean) {
                        areaItem.setContentAndKey(bean.value, bean.key);
                        refreshSubmitButton();
                    }
                });
            }
        });

    }

    /**
     * 高德地图定位
     */
    private void startLocating() {
        locationUtil.initLocation(this);
        locationUtil.startLocation();
        // The listener runs on each fix, refreshing the watermark address, currentLocation and
        // city. Only a fix arriving while locationSelected is false seeds selectedShop and
        // currentLatLng from the place name and address, then sets the flag so later fixes leave
        // them alone.
        locationUtil.setGetUserCurLocation(new AkLocationUtil.GetUserCurLocationListener() {
            @Override
            public void getUserLocation(AMapLocation aMapLocation) {
                locationAddress = aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum();
                currentLocation = aMapLocation;
                city = aMapLocation.getCity();
                if (!locationSelected) {
                    currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    selectedShop.address = currentLocation.getAddress();
                    selectedShop.shopName = currentLocation.getPoiName();
                    selectedShop.latitude = currentLocation.getLatitude() + "";
                    selectedShop.longitude = currentLocation.getLongitude() + "";
                    selectedShop.streetNum = currentLocation.getStreetNum();
                    selectedShop.street = currentLocation.getStreet();
                    selectedShop.province=currentLocation.getProvince();
                    selectedShop.city=currentLocation.getCity();

                    selectedShop.cityCode=currentLocation.getCityCode();
                    // In add mode the first such fix also triggers the options request, which
                    // needs currentLocation.
                    if (!isEdit) {
                        //新建客户时，用定位到的地址作为初始地址
                        if (!TextUtils.isEmpty(currentLocation.getAddress())) {
                            addressView.setText(aMapLocation.getAddress());
                        }
                        loadCustomerOptions();
                    } else {
                        //修改客户且地址为空时，使用定位的latitude，longtitude
                        if (TextUtils.isEmpty(addressView.getText().toString())) {
                            selectedShop.latitude = aMapLocation.getLatitude() + "";
                            selectedShop.longitude = aMapLocation.getLongitude() + "";
                        }
                    }
                    locationSelected = true;
                }
            }
        });
    }

    private void requestLocationAccess(String[] perms) {
        // Locating starts only when every requested permission is granted; a denial does nothing,
        // so add mode gets no fix and submit returns early in buildUpdateRequest.
        XXPermissions.with(this)
                .permission(perms)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean all) {

                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            startLocating();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // Location updates resume each time the screen returns and pause in onStop.
        super.onResume();
        //定位开始
        locationUtil.startLocation();
    }

    @Override
    public void onStop() {
        super.onStop();
        //定位结束
        locationUtil.stopLocation();
    }

    /**
     * Skipped while the activity is finishing. Without the permissions a notice dialog comes first
     * and its confirm callback requests them; with them the request runs directly and leads to
     * startLocating.
     */
    public void checkLocationPermission() {
        String[] perms = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        boolean locationGranted = XXPermissions.isGranted(this, perms);
        if (!isFinishing()) {
            if (!locationGranted) {
                new CommonDialogBuilder(this)
                        .setMessage("<font>即将获取你的定位权限<br>使用目的：添加客户时定位客户位置</font>")
                        .setConfirmText("拒绝")
                        .setCancelText("同意")
                        .setListeners(null, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                requestLocationAccess(perms);
                            }
                        })
                        .display();
            } else {
                requestLocationAccess(perms);
            }
        }
    }

    /**
     * 获取当前所在的位置的选项
     */
    private void loadCustomerOptions() {
        // Sends the address the options depend on: the loaded customer's stored address in edit
        // mode, otherwise the current fix. It returns early when that source is missing, so in add
        // mode it first runs from the first fix and in edit mode from loadCustomerDetail; picking
        // a saved customer in add mode runs it again with the fix.
        if (currentLocation == null && !isEdit) {
            return;
        }
        //如果是编辑模式的话，需要等初始点位的经纬度给出去
        if (isEdit && pendingCustomerInfo == null) {
            return;
        }
        ShopBaseInfoBean editLocationdInfo = null;
        if(isEdit) {
            editLocationdInfo = pendingCustomerInfo.baseInfo;
        }
        UserLocationInfoBean body = new UserLocationInfoBean();
        body.address = isEdit ? editLocationdInfo.address : currentLocation.getAddress();
        body.city = isEdit ? editLocationdInfo.city : currentLocation.getCity();
        body.cityCode = isEdit ? editLocationdInfo.cityCode : currentLocation.getCityCode();
        body.country = isEdit ? editLocationdInfo.country : currentLocation.getCountry();
        body.county = isEdit ? editLocationdInfo.county : currentLocation.getDistrict();
        body.latitude =   isEdit ? editLocationdInfo.latitude : "" + currentLocation.getLatitude();
        body.longitude =  isEdit ? editLocationdInfo.longitude : "" + currentLocation.getLongitude();
        body.province = isEdit ? editLocationdInfo.province : currentLocation.getProvince();
        body.street = isEdit ? editLocationdInfo.street : currentLocation.getStreet();
        body.streetNum = isEdit ? editLocationdInfo.streetNum : currentLocation.getStreetNum();

        AKRequestModel akRequestModel = new AKRequestModel(body);
        RetrofitManager
                .getInstance()
                .create(ApiService.class)
                .getCustomerOptions(JsonRequestBody.JsonRequestBody(akRequestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<CustomerOptionsBean>() {

                    @Override
                    public void onSuccees(AKResponseModel<CustomerOptionsBean> model) {

                        // Replaces earlier options; the extra-info dialog only binds options on
                        // its first opening, so later replacements do not reach it.
                        customerOptions = model.body;

                        // Presets the default area when no customer is loaded and stores its name
                        // for the exit check. Keys are compared as text with defaultAreaId.
                        if(originalCustomerInfo == null) {
                            //这里把areaId设置为默认的那个district
                            for (int i = 0; i < customerOptions.areaOptions.size(); i++) {
                                CommonListBean commonListBean = customerOptions.areaOptions.get(i);
                                // If several entries match, the last one wins; with no match the
                                // area item and areaName stay as they were.
                                if (commonListBean.key.equals(customerOptions.defaultAreaId + "")) {
                                    areaItem.setContentAndKey(commonListBean.value, commonListBean.key);
                                    areaName = commonListBean.value;
                                }
                            }
                        }

                        // Follow options are added only while the adapter is empty, so a second
                        // response does not duplicate them.
                        if (filterDialogAdapter.getData().size() == 0) {
                            filterDialogAdapter.addData(customerOptions.followProgressOptions);
                        }

                        if(originalCustomerInfo != null) {
                            // originalCustomerInfo is set in the detail callback, in edit mode or
                            // when an existing customer is picked.
                            customerOptions.chainStore = originalCustomerInfo.baseInfo.chainStore;
                            customerOptions.member = originalCustomerInfo.baseInfo.member;
                            customerOptions.headStoreName = originalCustomerInfo.baseInfo.headStoreName;
                            // Preselects the loaded follow progress, which the exit check expects
                            // as "[id]", then rechecks submit.
                            List<Integer> list = new ArrayList<>();
                            list.add(originalCustomerInfo.baseInfo.followProgressId);
                            filterDialogAdapter.addSelectedKeys(list);
                            refreshSubmitButton();
                        }
                        filterRecyclerView.setAdapter(filterDialogAdapter);
                    }

                    @Override
                    public void onCodeError(AKResponseModel<CustomerOptionsBean> model, Throwable e) {

                    }
                });
    }

    /**
     * A selectedShop with id 0 is a place: its address parts go to updateInfo for the request, the
     * name and address fields are filled, and its coordinates become currentLatLng. Any other id
     * is a saved customer, so it replaces customerId and the detail load fills the form; submit
     * then skips the duplicate check.
     */
    public void fillFromSelectedShop() {
        if (selectedShop.id == 0) {
            updateInfo.address = selectedShop.address;
            updateInfo.shopName = selectedShop.shopName;
            updateInfo.province = selectedShop.province;
            updateInfo.city = selectedShop.city;
            updateInfo.cityCode = selectedShop.cityCode;
            updateInfo.country = selectedShop.country;
            updateInfo.county = selectedShop.county;
            updateInfo.latitude = selectedShop.latitude;
            updateInfo.longitude = selectedShop.longitude;
            updateInfo.street = selectedShop.street;
            updateInfo.streetNum = selectedShop.streetNum;

            shopNameItem.setContentAndKey(updateInfo.shopName, "");
            addressView.setText(selectedShop.address);
            locationSelected = true;
            // Latitude and longitude arrive as strings and are parsed here.
            currentLatLng = new LatLng(Double.valueOf(selectedShop.latitude), Double.valueOf(selectedShop.longitude));
            return;
        }
        customerId = selectedShop.id;
        loadCustomerDetail();
    }
    private void initPhotoList() {
        // Four-column grid. Add mode starts with the single empty slot; edit mode starts empty and
        // loadCustomerDetail appends the photos and then the slot.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        if (!isEdit) {
            photoList.add(new ChoosePicBean());
        }
        photoAdapter = new ChoosePhotoAdapter(R.layout.layout_choose_pic, photoList);
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.addChildClickViewIds(R.id.image, R.id.delete);
        photoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ChoosePicBean picBean = (ChoosePicBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.image:
                        ImageView imageView = (ImageView) view;
                        if (TextUtils.isEmpty(picBean.imgPath)) {//没有图片
                            requestPhotoPermissions();
                        } else {
                            // The viewer gets the bitmaps of items that have an imgPath and starts
                            // at the tapped position; with the slot last, positions line up with
                            // that list.
                            List<Object> urls = new ArrayList<>();
                            photoList = (List<ChoosePicBean>) adapter.getData();
                            for (int i = 0; i < photoList.size(); i++) {
                                if (!TextUtils.isEmpty(photoList.get(i).imgPath)) {
                                    urls.add(photoList.get(i).bitmap);
                                }
                            }
                            new com.lxj.xpopup.XPopup.Builder(AddCustomerActivity.this)
                                    .asImageViewer(imageView, position, urls, false, false, -1, -1, -1
                                            , false, Color.rgb(32, 36, 46), null, new GlideImageLoader(), null)
                                    .show();
                        }
                        break;
                    case R.id.delete:
                        // Deletion needs confirmation; the position captured at tap time is the
                        // one removed.
                        new CommonDialogBuilder(AddCustomerActivity.this)
                                .setMessage("确定要删除照片？")
                                .setListeners(null, new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        deletePhoto(position);
                                    }
                                }).display();
                        break;
                }
            }
        });
    }
    private void checkCameraAccess(String[] perms) {
        // Launches the camera only when all permissions are granted; on denial with the flag set
        // it opens the permission settings page.
        XXPermissions.with(this)
                .permission(perms)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean all) {
                        if (all) {
                            XXPermissions.startPermissionActivity(AddCustomerActivity.this, permissions);
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            imageChooser.launchCamera();
                        }
                    }
                });
    }
    private void requestPhotoPermissions() {
        // Camera plus storage read and write; as in the location flow, a notice dialog's confirm
        // callback requests them when they are not yet granted.
        String[] perms = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        boolean permissionGranted = XXPermissions.isGranted(this, perms);
        if (!permissionGranted) {
            new CommonDialogBuilder(this)
                    .setMessage("<font>即将获取你的相机、读写权限<br>使用目的：添加客户门头照</font>")
                    .setConfirmText("拒绝")
                    .setCancelText("同意")
                    .setListeners(null, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            checkCameraAccess(perms);
                        }
                    })
                    .display();
        } else {
            checkCameraAccess(perms);
        }
    }
    private void initViews() {
        topBar = findViewById(R.id.topBar);
        // The back arrow and the back key both go through confirmExitIfChanged.
        topBar.addLeftBackImageBlack(new AkTopBar.BackClickListener() {
            @Override
            public void onBackClick() {
                confirmExitIfChanged();
            }
        });
        shopNameItem = findViewById(R.id.itemName);
        headerTextView = findViewById(R.id.tv_tag);
        addressView = findViewById(R.id.tv_address);
        locationButton = findViewById(R.id.iv_location);
        doorPhotoTitle = findViewById(R.id.tv_doorHead);
        photoRecyclerView = findViewById(R.id.recycler_photos);
        customerNameItem = findViewById(R.id.itemCustomerName);
        customerPhoneItem = findViewById(R.id.itemTelephone);
        customerPositionItem = findViewById(R.id.itemPost);
        areaItem = findViewById(R.id.itemArea);
        followUserItem = findViewById(R.id.itemPerson);
        submitButton = findViewById(R.id.tv_submit);
        tagsTextView = findViewById(R.id.tv_tags);
        extendInfoLayout = findViewById(R.id.rl_doorHead);
        emptyTipView = findViewById(R.id.tv_tip);
        filterRecyclerView = findViewById(R.id.rv_filter);
        submitButton.setOnClickListener(this::onClick);
        locationButton.setOnClickListener(this::onClick);
        extendInfoLayout.setOnClickListener(this::onClick);
        // The follow user defaults to the signed-in user's real name until a loaded customer
        // replaces it.
        followUserItem.setContentAndKey(UserStore.getUserInfo().realName, "");
        // Starts the permission and location flow, which ends later, asynchronously, in
        // startLocating.
        checkLocationPermission();
        bindInputListeners();
        initPhotoList();

        // Follow-status choices arrive later from loadCustomerOptions; each choice rechecks
        // submit.
        filterDialogAdapter = new FilterDialogAdapter();
        filterRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        filterRecyclerView.setAdapter(filterDialogAdapter);
        filterDialogAdapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(int position) {
                //跟进状态
                refreshSubmitButton();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super is not called, so leaving goes only through confirmExitIfChanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExitIfChanged();
            //屏蔽返回消息
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 搜索客户
     */
    private void searchCustomers() {
        //根据输入的店名查询客户
        SearchCustomerBean body = new SearchCustomerBean();
        // Searches by the typed shop name with search type 2, sending the fix coordinates or empty
        // strings without a fix. Only a non-empty result opens or updates the popup; an empty one
        // leaves an open popup showing the previous results.
        body.keyword = shopNameItem.getContent();
        body.searchType = 2;
        body.latitude= currentLocation!=null ? currentLocation.getLatitude() + "" :"";
        body.longitude = currentLocation !=null ? currentLocation.getLongitude() + "" : "";
        AKRequestModel akRequestModel = new AKRequestModel(body);
        RetrofitManager
                .getInstance()
                .create(ApiService.class)
                .searchCustomer(JsonRequestBody.JsonRequestBody(akRequestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<ResponseSearchCustomerBean>() {

                    @Override
                    public void onSuccees(AKResponseModel<ResponseSearchCustomerBean> model) {

                        List<CustomerSearchListBean> shopDetailList = model.body.akCustomerInfoVoList;
                        if (shopDetailList.size() > 0) {
                            showCustomerSearchPopup(shopDetailList);
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<ResponseSearchCustomerBean> model, Throwable e) {

                    }
                });
    }

    /**
     * 获取客户详情
     *
     */
    private void loadCustomerDetail() {
        // Does nothing without an id. When a search pick leads here, locationSelected is already
        // false, so a fix arriving before the response can still change selectedShop; the response
        // sets the flag true at its end.
        if (customerId == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", customerId);
        AKRequestModel body = new AKRequestModel(params);
        RetrofitManager
                .getInstance()
                .create(ApiService.class)
                .getCustomerDetail(JsonRequestBody.JsonRequestBody(body.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<CustomerInfoBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<CustomerInfoBean> model) {
                        locationSelected = false;
                        //用户类型为100或150时不能重新选择地址
                        if (UserStore.getUserInfo().userType == 150 || UserStore.getUserInfo().userType == 100) {
                            canChooseLocation = false;
                            addressView.setTextColor(AddCustomerActivity.this.getColor(R.color.textGray));
                        } else {
                            canChooseLocation = true;
                        }
                        // Both are set before loadCustomerOptions, which reads pendingCustomerInfo
                        // in edit mode and originalCustomerInfo in its own response.
                        pendingCustomerInfo = model.body;
                        originalCustomerInfo = model.body;
                        loadCustomerOptions();
                        ShopBaseInfoBean shopBaseInfoBean = model.body.baseInfo;
                        shopNameItem.setContentAndKey(shopBaseInfoBean.shopName, "");
                        addressView.setText(shopBaseInfoBean.address);
                        customerNameItem.setContentAndKey(shopBaseInfoBean.customerName, "");
                        customerPhoneItem.setContentAndKey(shopBaseInfoBean.customerPhone, "");
                        customerPositionItem.setContentAndKey(shopBaseInfoBean.customerPosition, "");
                        areaItem.setContentAndKey(shopBaseInfoBean.area, shopBaseInfoBean.areaId + "");
                        followUserItem.setContentAndKey(shopBaseInfoBean.followUserName, "");
                        emptyTipView.setVisibility(View.GONE);
                        tagsTextView.setVisibility(View.VISIBLE);
                        // Ids and address parts are kept in updateInfo so an edit that never opens
                        // the dialog still sends them.
                        updateInfo.areaId = shopBaseInfoBean.areaId;
                        updateInfo.serviceItem = shopBaseInfoBean.serviceItemIdList;
                        updateInfo.followProgress = shopBaseInfoBean.followProgressId;
                        updateInfo.customerType = shopBaseInfoBean.customerTypeId;
                        updateInfo.storeSize = shopBaseInfoBean.storeSizeId;
                        updateInfo.storeAttr = shopBaseInfoBean.storeAttrId;
                        updateInfo.customerLevel = shopBaseInfoBean.customerLevel;
                        updateInfo.longitude = shopBaseInfoBean.longitude;
                        updateInfo.latitude = shopBaseInfoBean.latitude;
                        updateInfo.city = shopBaseInfoBean.city;
                        updateInfo.cityCode = shopBaseInfoBean.cityCode;
                        updateInfo.province = shopBaseInfoBean.province;
                        updateInfo.country = shopBaseInfoBean.country;
                        updateInfo.county = shopBaseInfoBean.county;
                        updateInfo.street = shopBaseInfoBean.street;
                        updateInfo.streetNum = shopBaseInfoBean.streetNum;
                        updateInfo.headStoreId = shopBaseInfoBean.headStoreId;
                        updateInfo.chainStore = shopBaseInfoBean.chainStore;
                        updateInfo.headStoreName = shopBaseInfoBean.headStoreName;
                        // Stored coordinates are strings, parsed into currentLatLng for submit.
                        currentLatLng = new LatLng(Double.valueOf(shopBaseInfoBean.latitude), Double.valueOf(shopBaseInfoBean.longitude));
                        // Builds the tag line with "、" after each present name and star outlines
                        // for a level above 0; type A, size B and level 2 give "A、B、" followed by
                        // the stars. This exact text is kept for the exit check.
                        String tags = "";
                        if (!TextUtils.isEmpty(shopBaseInfoBean.customerType)) {
                            tags += shopBaseInfoBean.customerType + "、";
                        }
                        if (!TextUtils.isEmpty(shopBaseInfoBean.storeSize)) {
                            tags += shopBaseInfoBean.storeSize + "、";
                        }
                        if (!TextUtils.isEmpty(shopBaseInfoBean.serviceItem)) {
                            tags += shopBaseInfoBean.serviceItem + "、";
                        }
                        if (!TextUtils.isEmpty(shopBaseInfoBean.storeAttr)) {
                            tags += shopBaseInfoBean.storeAttr + "、";
                        }
                        if (shopBaseInfoBean.customerLevel > 0) {
                            tags += StarLevels.getOutlineStars(shopBaseInfoBean.customerLevel);
                        }
                        tagsTextView.setText(tags);
                        originTagsText = tags;
                        doorPhotoOrg = shopBaseInfoBean.doorPhotoOrg;
                        // The title counts the server photos directly, since the slot is not added
                        // yet.
                        doorPhotoTitle.setText("门头照（" + shopBaseInfoBean.doorPhotoList.size() + "/3）");
                        // Clears the adapter's list before appending to photoList, which the
                        // adapter was built on.
                        photoAdapter.getData().clear();
                        for (int i = 0; i < shopBaseInfoBean.doorPhotoList.size(); i++) {
                            String imgUrl = shopBaseInfoBean.doorPhotoList.get(i);
                            int finalI = i;
                            // Each photo takes its place in list order, and its bitmap is filled
                            // in when it arrives. The empty slot is appended after the loop.
                            ChoosePicBean choosePicBean = new ChoosePicBean();
                            choosePicBean.imgPath = imgUrl;
                            photoList.add(choosePicBean);
                            Glide.with(AddCustomerActivity.this).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    choosePicBean.bitmap = resource;
                                    Log.d("ChoosePicBean", finalI + " " + photoList.size());
                                    photoAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // With three photos the default image is turned off, as after a third
                        // upload.
                        if (shopBaseInfoBean.doorPhotoList.size() == 3) {
                            photoAdapter.setShowDefaultImage(false);
                        }
                        // The empty slot goes after the photos, or alone when there are none.
                        photoList.add(new ChoosePicBean());
                        photoAdapter.notifyDataSetChanged();
                        refreshSubmitButton();
                        locationSelected = true;
                    }

                    @Override
                    public void onCodeError(AKResponseModel<CustomerInfoBean> model, Throwable e) {
                    }
                });
    }
}
