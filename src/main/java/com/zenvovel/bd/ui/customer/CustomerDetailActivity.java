/*
 * Shows one customer's detail page. The customer id from the route extras drives a detail request
 * on every resume and on pull-to-refresh, and the response fills the header, sub-views, status
 * panels and action buttons. The loaded CustomerInfoBean is kept in customerInfo; most click
 * handlers read it and ignore taps while it is null. Buttons route to other screens through
 * ARouter, open dialogs, or send delete and ban/unban requests, and a successful ban/unban request
 * triggers a reload so the button reflects the new state. Scrolling fades in the title bar.
 */
package com.zenvovel.bd.ui.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.response.CustomerInfoBean;
import com.zenvovel.bd.ui.customer.view.CustomerBasicInfo;
import com.zenvovel.bd.ui.customer.view.CustomerInfoOrder;
import com.zenvovel.bd.ui.customer.view.CustomerVisit;
import com.zenvovel.bd.ui.customer.view.MembershipView;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.zenvovel.bd.ui.dialog.customer.ApplyBanDialog;
import com.zenvovel.bd.view.AkSwipeRefreshLayout;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;

import api.ApiService;

import app.util.JsonUtils;

import app.viewer.ImageViewerConfig;

import common.GlideImageLoader;

import callback.ApplyBanListener;
import callback.ConfirmCallback;

import privacy.PrivacyManager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/customer/detailInfo")
public class CustomerDetailActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {

    /**
     * Its spinner is stopped by both callbacks of loadCustomerInfo.
     */
    public AkSwipeRefreshLayout refreshLayout;

    public TextView shopNameText;
    public TextView addressText;
    public TextView markLocationButton;
    public RelativeLayout headerLayout;
    public CustomerBasicInfo basicInfoView;
    public CustomerInfoOrder orderInfoView;
    public MembershipView membershipView;
    public CustomerVisit visitView;
    public TextView accountButton;
    public TextView deleteButton;
    public LinearLayout pendingLayout;
    public LinearLayout lockLayout;
    public TextView managerWarningButton;
    public TextView idcardButton;
    public TextView applyBanButton;
    public ImageView backButton;
    public AkTopBar topBar;
    public LinearLayout titleBarLayout;
    public LinearLayout bottomButtonLayout;
    public NestedScrollView scrollView;

    public TextView addVisitBottomButton;

    /**
     * Holds the last successful detail response and is null until the first load succeeds, which
     * is why click handlers that read it return early on null. Each successful reload replaces it
     * whole.
     */
    public CustomerInfoBean customerInfo;

    /**
     * Filled from the "id" extra by ARouter injection. It is the key for the detail and delete
     * requests, and 0 (no extra) makes loadCustomerInfo do nothing.
     */
    @Autowired(name = "id")
    public int customerId;

    public TextView addVisitButton;
    public ImageView doorPhotoView;
    public LinearLayout chainStoreEntryLayout;
    public TextView chainStoreText;

    /**
     * Read only when passing visit data to visitView.bindData; this class uses it for nothing
     * else.
     */
    @Autowired(name = "isFinish")
    public boolean finishOnSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_detail;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Injection fills customerId and finishOnSave. Any loadCustomerInfo call before this would
        // see customerId 0 and return without a request.
        ARouter.getInstance().inject(this);
        PrivacyManager.init(this);
        setImmersive(false);
        initViews();
        topBar.addLeftBackPressImage();

        // The activity is its own scroll listener, and onScrollChange ties the title bar's opacity
        // to the scroll offset.
        scrollView.setOnScrollChangeListener(this);
    }

    /**
     * Binds every view by id, hooks the listed views to the shared onClick switch, and sets the
     * initial hidden and transparent states that loadCustomerInfo and onScrollChange later change.
     */
    public final void initViews() {
        shopNameText = findViewById(R.id.customerShopName);
        addressText = findViewById(R.id.customerAddress);
        markLocationButton = findViewById(R.id.markLocation);
        headerLayout = findViewById(R.id.customerInfoLayout);
        basicInfoView = findViewById(R.id.basicInfocccccc);
        orderInfoView = findViewById(R.id.orderInfo);
        visitView = findViewById(R.id.customerVisit);
        accountButton = findViewById(R.id.applyAccount);
        deleteButton = findViewById(R.id.deleteCustomer);
        pendingLayout = findViewById(R.id.pendingLayout);
        managerWarningButton = findViewById(R.id.managerMessage);
        idcardButton = findViewById(R.id.idCardApply);
        applyBanButton = findViewById(R.id.banAccount);
        lockLayout = findViewById(R.id.lockLayout);
        backButton = findViewById(R.id.backImage);
        topBar = findViewById(R.id.topbar);
        titleBarLayout = findViewById(R.id.titleBarLayout);
        scrollView = findViewById(R.id.scrollView);
        doorPhotoView = findViewById(R.id.doorPhoto);
        addVisitButton = findViewById(R.id.addVisitButton);
        addVisitBottomButton = findViewById(R.id.addVisitBottomButton);
        doorPhotoView = findViewById(R.id.doorPhoto);
        refreshLayout = findViewById(R.id.refreshLayout);
        chainStoreText = findViewById(R.id.chainStoreText);
        chainStoreEntryLayout = findViewById(R.id.chainStoreEntryLayout);
        membershipView = findViewById(R.id.membershipView);

        // The title bar starts invisible and becomes opaque only as the page scrolls, through
        // onScrollChange.
        titleBarLayout.setAlpha(0);

        // All clickable views share onClick, which branches on the view id.
        backButton.setOnClickListener(this::onClick);
        markLocationButton.setOnClickListener(this::onClick);
        deleteButton.setOnClickListener(this::onClick);
        accountButton.setOnClickListener(this::onClick);
        managerWarningButton.setOnClickListener(this::onClick);
        idcardButton.setOnClickListener(this::onClick);
        applyBanButton.setOnClickListener(this::onClick);
        doorPhotoView.setOnClickListener(this::onClick);
        addVisitButton.setOnClickListener(this::onClick);
        addVisitBottomButton.setOnClickListener(this::onClick);
        chainStoreEntryLayout.setOnClickListener(this::onClick);


        // Both status panels stay hidden until a response supplies a status. loadCustomerInfo then
        // shows at most one of them.
        lockLayout.setVisibility(View.GONE);
        pendingLayout.setVisibility(View.GONE);

        // Pull-to-refresh re-runs the same request as onResume, and the spinner is stopped in that
        // request's callbacks.
        refreshLayout.setOnRefreshListener(CustomerDetailActivity.this::loadCustomerInfo);
    }

    @Override
    public void onClick(View v) {
        // Cases that depend on server data return early when customerInfo is null, so taps before
        // the first successful load do nothing.
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.markLocation:
                if (customerInfo == null) return;
                // Passes the whole baseInfo as a JSON string under "shopInfo" to the mark-location
                // screen.
                ARouter.getInstance()
                        .build("/customer/markLocation")
                        .withString("shopInfo", JsonUtils.toJson(customerInfo.baseInfo))
                        .navigation();
                break;
            case R.id.deleteCustomer:
                // Deletion happens only after the user confirms. The second listener, run on
                // confirm, calls deleteCustomer, and the first listener is null.
                CommonDialogBuilder builder =
                        new CommonDialogBuilder(activityContext)
                                .setMessage("确定删除该客户？")
                                .setListeners(null, () -> {
                                    deleteCustomer();
                                });
                builder.display();
                break;
            case R.id.applyAccount:
                if (customerInfo == null) return;
                // The account-opening page is a web page whose URL comes from the response's
                // bottomButtonObj.
                ARouter.getInstance().build("/web/web")
                        .withString("url", customerInfo.bottomButtonObj.accountUrl)
                        .navigation();
                break;
            case R.id.managerMessage: {
                if (customerInfo == null) return;
                // A non-empty managerWaning means another person maintains this customer, so a
                // titled dialog naming them is shown and no page opens. With an empty value, the
                // discountUrl page opens instead.
                if (!TextUtils.isEmpty(customerInfo.baseInfo.managerWaning)) {
                    String message = "<span>该客户当前由<span style='color:#e06960'>" +
                            customerInfo.baseInfo.managerWaning + "</span>负责维护，您暂无相关权限，如有疑问请联系对应企划。</span>";
                    new CommonDialogBuilder(CustomerDetailActivity.this, true)
                            .setTitleText("客户确认")
                            .setTitleVisible(true)
                            .setMessage(message)
                            .display();
                    return;
                }
                ARouter.getInstance()
                        .build("/web/web")
                        .withString("url", customerInfo.bottomButtonObj.discountUrl)
                        .navigation();
            }
            break;
            case R.id.idCardApply: {
                if (customerInfo == null) return;
                // Same permission check as the manager-message case, but a user without a
                // managerWaning block gets the idcardUrl page.
                if (!TextUtils.isEmpty(customerInfo.baseInfo.managerWaning)) {
                    String message = "<span>该客户当前由<span style='color:#e06960'>" +
                            customerInfo.baseInfo.managerWaning + "</span>负责维护，您暂无相关权限，如有疑问请联系对应企划。</span>";
                    new CommonDialogBuilder(CustomerDetailActivity.this, true)
                            .setTitleText("客户确认")
                            .setTitleVisible(true)
                            .setMessage(message)
                            .display();
                    return;
                }
                ARouter.getInstance()
                        .build("/web/web")
                        .withString("url", customerInfo.bottomButtonObj.idcardUrl)
                        .navigation();
            }
            break;
            case R.id.banAccount: {
                // 申请封禁
                if (customerInfo == null) return;
                // The action is inferred from the button text set by loadCustomerInfo. "申请封禁"
                // (status 2, nothing applied) means ban, and any other text means unban. For
                // example, status 3 with applyStatus 0 shows "申请解封", so isBanOper is false and the
                // later request sends operType 2.
                boolean isBanOper = applyBanButton.getText().toString().equals("申请封禁");
                // Both confirmation texts are built now with the shop name highlighted, and
                // ApplyBanCallback picks one by isBanOper after a reason is entered.
                String banMessage = "<span>确认将 <span style='color:#e06960'>" + customerInfo.baseInfo.shopName +
                        "</span> 商户账号封禁？封禁后商户将无法使用查看订单、申请售后等功能</span>";
                String unbanMessage = "<span>确认将 <span style='color:#e06960'>" + customerInfo.baseInfo.shopName +
                        "</span> 解除封禁？解除封禁后商户可正常下单，请警惕窜货风险。</span>";
                new ApplyBanDialog(this, isBanOper, customerInfo.baseInfo.shopName,
                        new ApplyBanCallback(this, isBanOper, banMessage, unbanMessage))
                        .show();
            }
            break;
            case R.id.doorPhoto: {
                if (customerInfo == null) return;
                // Without an original door photo URL there is nothing to enlarge, so the tap is
                // ignored.
                if (TextUtils.isEmpty(customerInfo.baseInfo.doorPhotoOrg)) return;
                List<Object> data = new ArrayList<>();
                data.add(customerInfo.baseInfo.doorPhotoOrg);
                // Opens a viewer over a one-item list starting at index 0, anchored to
                // doorPhotoView and loading images through GlideImageLoader.
                new ImageViewerConfig.Builder(this)
                        .show(doorPhotoView, 0,
                                data, false, false, -1, -1, -1, false,
                                Color.rgb(32, 36, 46), null, new GlideImageLoader(), null)
                        .show();
            }
            break;
            // Both add-visit buttons fall through to one handler, which passes the shop name, the
            // customer id and the baseInfo JSON to the add-visit screen.
            case R.id.addVisitBottomButton:
            case R.id.addVisitButton: {
                if (customerInfo == null) return;
                ARouter.getInstance()
                        .build("/home/addVisit")
                        .withString("customerShopName", customerInfo.baseInfo.shopName)
                        .withInt("customerId", customerInfo.baseInfo.id)
                        .withString("customerInfo", JsonUtils.toJson(customerInfo.baseInfo))
                        .navigation();
            }
            break;
            case R.id.chainStoreEntryLayout: {
                if (customerInfo == null) return;
                // The chain store list is keyed by baseInfo.storeId, and this activity is passed
                // as the navigation context.
                ARouter.getInstance()
                        .build("/customer/chainStoreList")
                        .withLong("storeId", customerInfo.baseInfo.storeId)
                        .navigation(this);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the page from fresh data after returning from screens
        // opened here, such as add-visit or mark-location.
        loadCustomerInfo();
    }

    /**
     * Posts {"id": customerId} as a JSON body. On success it stores the response in customerInfo
     * and rebuilds every data-driven part of the page from it.
     */
    public final void loadCustomerInfo() {
        // A customerId of 0 means no "id" extra was given, so nothing is requested. A
        // pull-to-refresh then never calls stopRefreshing.
        if (customerId == 0) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("id", customerId);
        AKRequestModel requestModel = new AKRequestModel(body);
        RetrofitManager
                .getInstance().create(ApiService.class)
                .getCustomerDetail(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<CustomerInfoBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<CustomerInfoBean> model) {
                        // Stopping the spinner before binding means it stops even if the binding
                        // below throws.
                        refreshLayout.stopRefreshing();
                        // Any exception while binding, such as a null baseInfo, is printed and
                        // ends binding at that point, so views not yet reached keep their previous
                        // state.
                        try {
                            customerInfo = model.body;
                            Glide.with(CustomerDetailActivity.this).load(customerInfo.baseInfo.doorPhotoOrg).into(doorPhotoView);
                            topBar.setTitle(customerInfo.baseInfo.shopName);
                            addressText.setText(customerInfo.baseInfo.address);
                            shopNameText.setText(customerInfo.baseInfo.shopName);
                            basicInfoView.setData(customerInfo.baseInfo);
                            orderInfoView.setData(customerInfo.orderInfo);
                            visitView.bindData(customerInfo.visitRecord, customerInfo.baseInfo, finishOnSave);
                            // A chainStore flag of 1 shows the chain entry with its count; for
                            // example, chainStoreNum 5 gives "共5家". Any other value hides the
                            // entry.
                            if (customerInfo.baseInfo.chainStore == 1) {
                                chainStoreEntryLayout.setVisibility(View.VISIBLE);
                                chainStoreText.setText("共" + customerInfo.baseInfo.chainStoreNum + "家");
                            } else {
                                chainStoreEntryLayout.setVisibility(View.GONE);
                            }

                            int baseStatus = customerInfo.baseInfo.status;

                            // Status 0 or 1 shows the pending panel, and status 2 or 3 shows the
                            // lock panel; other values hide both.
                            pendingLayout.setVisibility(baseStatus == 0 || baseStatus == 1 ? View.VISIBLE : View.GONE);
                            lockLayout.setVisibility(baseStatus == 2 || baseStatus == 3 ? View.VISIBLE : View.GONE);

                            boolean visitHasPhone = !TextUtils.isEmpty(customerInfo.baseInfo.customerPhone);
                            // The account-opening button needs both a customer phone and status 0.
                            // For example, status 1 with a phone still hides it.
                            accountButton.setVisibility(visitHasPhone && baseStatus == 0 ? View.VISIBLE : View.GONE);


                            // The button is disabled by default, so any status outside 0–3 leaves
                            // it unclickable and keeps whatever text it had.
                            applyBanButton.setEnabled(false);
                            if (baseStatus == 1 || baseStatus == 0) {
                                // 创建开户状态，不可点击
                                applyBanButton.setText("开户审批中");
                                applyBanButton.setEnabled(false);
                            } else if (baseStatus == 2) {
                                // In status 2, applyStatus 1 marks a ban request as already made,
                                // so the button is disabled. Otherwise it offers a ban request,
                                // the only label that makes onClick choose ban.
                                if (customerInfo.baseInfo.applyStatus == 1) {
                                    applyBanButton.setText("已申请封禁");
                                    applyBanButton.setEnabled(false);
                                } else {
                                    // 未申请状态
                                    applyBanButton.setText("申请封禁");
                                    applyBanButton.setEnabled(true);
                                }
                            } else if (baseStatus == 3) {
                                // In status 3, applyStatus 2 marks an unban request as already
                                // made. Otherwise the button offers to request unbanning.
                                if (customerInfo.baseInfo.applyStatus == 2) {
                                    applyBanButton.setText("已申请解封");
                                    applyBanButton.setEnabled(false);
                                } else {
                                    // 未申请状态
                                    applyBanButton.setText("申请解封");
                                    applyBanButton.setEnabled(true);
                                }
                            }

                            // When isUnderUser is 0 and isDietitian is 1, the order section and
                            // three action buttons are hidden. Nothing in this class sets them
                            // visible again, so they stay hidden across later reloads of the same
                            // activity.
                            if (customerInfo.baseInfo.isUnderUser == 0 &&
                                    customerInfo.baseInfo.isDietitian == 1) {
                                orderInfoView.setVisibility(View.GONE);
                                managerWarningButton.setVisibility(View.GONE);
                                idcardButton.setVisibility(View.GONE);
                                applyBanButton.setVisibility(View.GONE);
                            }


                            // Membership data is bound only when member is 1, and it feeds both
                            // the membership view and the basic info view.
                            if (customerInfo.baseInfo.member == 1) {
                                membershipView.setVisibility(View.VISIBLE);
                                membershipView.setData(customerInfo.memberManageInfo);
                                basicInfoView.setMemberInfo(customerInfo.memberManageInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<CustomerInfoBean> model, Throwable e) {
                        // A failed request only stops the spinner, so the page keeps the data from
                        // the previous load.
                        refreshLayout.stopRefreshing();
                    }
                });
    }

    /**
     * Called only from the delete confirmation dialog. It sends customerId rather than a field of
     * customerInfo, so it works even before the detail has loaded.
     */
    public final void deleteCustomer() {
        Map<String, Object> body = new HashMap<>();
        body.put("id", customerId);
        AKRequestModel requestModel = new AKRequestModel(body);
        RetrofitManager
                .getInstance().create(ApiService.class)
                .deleteCustomer(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccees(AKResponseModel<String> model) {
                        // A successful delete shows a toast and closes the page, since the
                        // customer no longer exists.
                        showToast("删除成功");
                        finish();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<String> model, Throwable e) {
                    }
                });
    }

    /**
     * Flow: ApplyBanDialog collects a reason and calls onApply, which opens a confirmation
     * dialog. Confirming it then calls applyBanOrUnban. isBan is fixed at click time.
     */
    class ApplyBanCallback implements ApplyBanListener {
        private final CustomerDetailActivity activity;
        private final boolean isBan;
        private final String banMessage;
        private final String unbanMessage;

        public ApplyBanCallback(CustomerDetailActivity activity, boolean isBan, String banMessage, String unbanMessage) {
            this.activity = activity;
            this.isBan = isBan;
            this.banMessage = banMessage;
            this.unbanMessage = unbanMessage;
        }

        /**
         * Carries the reason entered in ApplyBanDialog to the confirmation step, because
         * ConfirmCallback.onConfirm takes no arguments.
         */
        class ReasonConfirmListener implements ConfirmCallback {
            private final ApplyBanCallback callback;
            private final String reason;

            public ReasonConfirmListener(ApplyBanCallback callback, String reason) {
                this.callback = callback;
                this.reason = reason;
            }

            @Override
            public void onConfirm() {
                callback.activity.applyBanOrUnban(reason, callback.isBan);
            }
        }

        @Override
        public void onApply(Map<String, Object> data) {
            // The reason text arrives in the map under the key "string".
            String reason = (String) data.get("string");
            new CommonDialogBuilder(activity)
                    .setTitleVisible(true)
                    .setTitleText(isBan ? "封禁账户确认" : "解除封禁确认")
                    .setMessage(isBan ? banMessage : unbanMessage)
                    .setListeners(null, new ReasonConfirmListener(this, reason))
                    .display();
        }
    }

    /**
     * Sends the request for customerInfo.baseInfo.id with operType 1 for ban and 2 for unban, plus
     * the reason. It reads customerInfo, which the banAccount click checked was loaded.
     */
    public final void applyBanOrUnban(String remark, boolean detailUseBan) {
        Map<String, Object> body = new HashMap();
        body.put("customerId", customerInfo.baseInfo.id);
        body.put("operType", detailUseBan ? 1 : 2);
        body.put("reason", remark);
        AKRequestModel requestModel = new AKRequestModel(body);
        RetrofitManager.getInstance().create(ApiService.class)
                .banUser(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccees(AKResponseModel<String> model) {
                        // Reloading makes the button's label and enabled state follow the
                        // applyStatus the server now returns.
                        CustomerDetailActivity.this.loadCustomerInfo();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<String> model, Throwable e) {

                    }
                });
    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Fades the title bar in over the first seventh of the screen height. With heightPixels
        // 1400 the divisor is 200, so scrollY 100 gives alpha 0.5 and scrollY 200 gives 1. Updates
        // stop once scrollY reaches half the screen (700 here), so the last value set stays.
        DisplayMetrics dmetrics = activityContext.getResources().getDisplayMetrics();
        int screenHeight = dmetrics.heightPixels;
        if (scrollView.getScrollY() < screenHeight / 2f) {
            titleBarLayout.setAlpha(scrollView.getScrollY() / (screenHeight / 7f));
        }
    }
}
