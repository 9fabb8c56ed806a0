/*
 * Shows one visit record fetched by visitId: the customer, where the visit took place, the
 * summary, the photos and optional training details. ARouter injects visitId and isFinish from the
 * intent before loadDetail sends its request. The response fills the shared detailBean field,
 * which every click handler reads. Until that response arrives detailBean is null, and the edit
 * and row clicks return without doing anything. Clicks lead to a location check screen, the
 * customer's visit records, the chain store chooser or the customer's detail page.
 */
package com.zenvovel.bd.ui.visit;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiService;

import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.CheckVisitLocationBean;
import com.zenvovel.bd.bean.response.VisitDetailBean;
import com.zenvovel.bd.ui.customer.view.AddCustomerItemView;
import com.zenvovel.bd.ui.visit.view.VisitActivityImgListView;
import com.zenvovel.bd.ui.visit.view.VisitPhotoView;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import listener.OnEditClickListener;

/**
 * 拜访记录明细页面
 */
@Route(path = "/visit/detail")
public class VisitDetailActivity extends BaseActivity {

    public AkTopBar topBar;
    public AddCustomerItemView customerItemView;
    public TextView headerText;
    public TextView visitAddressText;
    public ImageView locationIcon;

    public TextView visitGoalText;
    public TextView recommendProText;
    public TextView visitResultText;
    public TextView questionsText;
    public TextView customerAddressText;
    public TextView offsetDistanceText;
    public TextView beyondScopeText;
    public TextView visitUserNameText;
    public TextView nextVisitTimeText;
    public TextView createTimeText;
    public TextView visitNumText;
    public TextView chainVisitNumText;

    public RelativeLayout customerRecordLayout;
    public RelativeLayout chainStoreLayout;
    public LinearLayout beyondScopeContainer;

    public VisitPhotoView visitPhotoView;
    public TextView customerAddressLabelText;

    public TextView trainingLabelText;
    public TextView trainThemeText;
    public TextView trainDurationText;
    public TextView trainPersonNumText;

    public VisitActivityImgListView activityPhotoView;
    public LinearLayout summaryContainer;
    public LinearLayout activityPhotoContainer;
    public LinearLayout trainingContainer;
    public VisitActivityImgListView trainingPhotoView;


    /**
     * Id of the visit to show, sent as "id" in the detail request and filled from the "visitId"
     * extra.
     */
    @Autowired
    public int visitId;

    /**
     * When true, tapping the customer record row closes this screen instead of opening the
     * customer's records.
     */
    @Autowired
    public boolean isFinish;

    /**
     * Last loaded detail response; it stays null until loadDetail succeeds, which is why the click
     * handlers check it before reading it.
     */
    public VisitDetailBean detailBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_detail;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Injection must run before loadDetail, otherwise visitId keeps its default of 0 and the
        // request asks for id 0.
        ARouter.getInstance().inject(this);
        initViews();
        topBar.addLeftBackPressImage();
        topBar.setTitle("拜访详情");

        loadDetail();

        this.customerItemView.setOnEditClickChangeListener(new OnEditClickListener() {
            @Override
            public void onEditClick(String key) {
                // Taps before the detail has loaded are ignored, because there is no customerId
                // yet.
                if (detailBean == null) {
                    return;
                }
                ARouter.getInstance().build("/customer/detailInfo")
                        .withInt("id", detailBean.customerInfo.customerId)
                        .navigation();
            }
        });
    }

    public final void loadDetail() {
        // The body is a one-entry map {"id": visitId}, wrapped in the request model and sent as
        // JSON.
        Map params = new HashMap<>();
        params.put("id", visitId);
        AKRequestModel requestModel = new AKRequestModel(params);
        RetrofitManager.getInstance().create(ApiService.class).getVisitDetail(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<VisitDetailBean>() {

                    @Override
                    public void onSuccees(AKResponseModel<VisitDetailBean> baseResModel) {
                        detailBean = baseResModel.body;

                        customerItemView.setContentAndKey(detailBean.customerInfo.shopName, "");
                        // result is not used
                        detailBean.customerInfo.positionInfo.province.equals(detailBean.customerInfo.positionInfo.city);
                        customerAddressText.setText(detailBean.customerInfo.positionInfo.address);
                        visitAddressText.setText(detailBean.visitInfo.positionInfo.address);
                        // A visit without a summary shows 无 in all four summary fields instead of
                        // leaving them blank.
                        if (detailBean.visitInfo.visitSummary != null) {
                            visitGoalText.setText(detailBean.visitInfo.visitSummary.visitGoal);
                            recommendProText.setText(detailBean.visitInfo.visitSummary.recommendPro);
                            visitResultText.setText(detailBean.visitInfo.visitSummary.visitResult);
                            questionsText.setText(detailBean.visitInfo.visitSummary.questions);
                        } else {
                            visitGoalText.setText("无");
                            recommendProText.setText("无");
                            visitResultText.setText("无");
                            questionsText.setText("无");
                        }

                        // The server's distance text and reason text contain HTML markup, so both
                        // go through Html.fromHtml.
                        offsetDistanceText.setText(Html.fromHtml(detailBean.visitInfo.offsetDistanceText));
                        // The out-of-range section appears only when a reason was given; an empty
                        // or null reason hides its whole container.
                        if (!TextUtils.isEmpty(detailBean.visitInfo.beyondScopeReason)) {
                            beyondScopeText.setText(Html.fromHtml(detailBean.visitInfo.beyondScopeReason));
                        } else {
                            beyondScopeContainer.setVisibility(View.GONE);
                        }
                        visitUserNameText.setText(detailBean.visitInfo.visitUserName);
                        nextVisitTimeText.setText(detailBean.visitInfo.nextVisitTime);
                        createTimeText.setText(detailBean.visitInfo.createTime);

                        // Counts are shown with the 次 suffix, so a visitNum of 3 becomes "3次".
                        visitNumText.setText(detailBean.customerInfo.visitNum + "次");
                        chainVisitNumText.setText(detailBean.customerInfo.chainVisitNum + "次");
                        // Only chainStore == 1 shows the chain row; any other value hides it.
                        chainStoreLayout.setVisibility(detailBean.customerInfo.chainStore == 1 ? View.VISIBLE : View.GONE);

                        visitPhotoView.setPreviewList(detailBean.visitInfo.visitPhotoList);
                        // The activity photo container is made visible here only when the list has
                        // entries; otherwise its visibility stays as the layout set it.
                        if (detailBean.visitInfo.activityPhotoList.size() > 0) {
                            activityPhotoContainer.setVisibility(View.VISIBLE);
                            activityPhotoView.setPreviewValue(detailBean.visitInfo.activityPhotoList);
                        }
                        // Training photos are set only when some are present; the training
                        // section's visibility is decided separately below.
                        if (detailBean.visitInfo.trainingPhotoList.size() > 0) {
                            trainingPhotoView.setPreviewValue(detailBean.visitInfo.trainingPhotoList);
                        }
                        // The training block needs a summary with a non-empty theme; for example,
                        // trainPersonNum 12 and trainDuration 30 are shown as "12人" and "30分钟".
                        if (detailBean.visitInfo.visitSummary == null
                                || TextUtils.isEmpty(detailBean.visitInfo.visitSummary.trainTheme)) {
                            trainingContainer.setVisibility(View.GONE);
                        } else {
                            trainThemeText.setText(detailBean.visitInfo.visitSummary.trainTheme);
                            trainPersonNumText.setText(detailBean.visitInfo.visitSummary.trainPersonNum+"人");
                            trainDurationText.setText(detailBean.visitInfo.visitSummary.trainDuration+"分钟");

                        }


                    }

                    @Override
                    public void onCodeError(AKResponseModel<VisitDetailBean> baseResModel, Throwable e) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        Postcard postcard;
        switch (v.getId()) {
            // Builds the location check payload from the offset distance and two coordinate pairs:
            // the customer's position and the position recorded for the visit.
            case R.id.location_icon:
                if (detailBean == null) {
                    return;
                }
                CheckVisitLocationBean locationInfoBean = new CheckVisitLocationBean();
                locationInfoBean.acc = detailBean.visitInfo.offsetDistance;

                locationInfoBean.customerLat = detailBean.customerInfo.positionInfo.latitude;
                locationInfoBean.customerLng = detailBean.customerInfo.positionInfo.longitude;
                locationInfoBean.visitLat = detailBean.visitInfo.positionInfo.latitude;
                locationInfoBean.visitLng = detailBean.visitInfo.positionInfo.longitude;
                postcard = ARouter.getInstance().build("/visit/checkVisitLocation").withSerializable("location", locationInfoBean);
                break;
            case R.id.layout_customer_record:
                if (this.detailBean == null) {
                    return;
                }
                // With isFinish set, the screen closes instead of opening the customer's records.
                if (isFinish) {
                    finish();
                    return;
                }
                postcard = ARouter.getInstance().build("/visit/customerRecord").withInt("customerId", detailBean.customerInfo.customerId)
                        .withString("customerShopName",this.detailBean.customerInfo.shopName);
                break;
            case R.id.layout_chain_visit:
                if (detailBean == null) {
                    return;
                }
                // A storeId of 0 makes the tap do nothing; any other value opens the chain store
                // chooser with the id passed as a long extra.
                if (detailBean.customerInfo.storeId == 0) {
                    return;
                }
                postcard = ARouter.getInstance().build("/customer/chooseChainStore").withLong("storeId", detailBean.customerInfo.storeId);
                break;
            // Every case that reaches navigation assigns postcard first; other ids and the early
            // returns leave without navigating.
            default:
                return;
        }

        postcard.navigation();
    }


    /**
     * Looks up every view by id and routes the three clickable views to onClick; it must run
     * before any view field here is used.
     */
    public final void initViews() {
        this.topBar = (AkTopBar) findViewById(R.id.visit_topBar);
        this.customerItemView = (AddCustomerItemView) findViewById(R.id.customer_item_view);
        this.headerText = (TextView) findViewById(R.id.header_text);
        this.visitAddressText = (TextView) findViewById(R.id.address_text);
        this.locationIcon = (ImageView) findViewById(R.id.location_icon);
        this.visitGoalText = (TextView) findViewById(R.id.visit_goal_text);
        this.recommendProText = (TextView) findViewById(R.id.visit_recommend_pro_text);
        this.visitResultText = (TextView) findViewById(R.id.visit_result_text);
        this.questionsText = (TextView) findViewById(R.id.visit_question_text);

        this.customerAddressText = (TextView) findViewById(R.id.visit_customer_address_text);
        this.offsetDistanceText = (TextView) findViewById(R.id.offset_distance_text);
        this.beyondScopeText = (TextView) findViewById(R.id.beyond_scope_text);
        this.visitUserNameText = (TextView) findViewById(R.id.visit_user_name_text);
        this.nextVisitTimeText = (TextView) findViewById(R.id.visit_next_time_text);
        this.createTimeText = (TextView) findViewById(R.id.visit_create_time_text);
        this.visitNumText = (TextView) findViewById(R.id.visit_num_text);
        this.customerRecordLayout = (RelativeLayout) findViewById(R.id.layout_customer_record);
        this.beyondScopeContainer = (LinearLayout) findViewById(R.id.container_view_7);

        this.visitPhotoView = (VisitPhotoView) findViewById(R.id.visit_photo_view);

        this.customerAddressLabelText = (TextView) findViewById(R.id.customer_address_label_text);

        this.trainingLabelText = (TextView) findViewById(R.id.training_label_text);
        this.trainThemeText = (TextView) findViewById(R.id.training_theme_text);
        this.trainDurationText = (TextView) findViewById(R.id.train_duration_text);
        this.trainPersonNumText = (TextView) findViewById(R.id.train_person_num_text);


        this.activityPhotoView = (VisitActivityImgListView) findViewById(R.id.activity_photo_view);
        this.summaryContainer = (LinearLayout) findViewById(R.id.container_view_7);

        this.chainVisitNumText = (TextView) findViewById(R.id.chain_visit_num_text);
        this.chainStoreLayout = (RelativeLayout) findViewById(R.id.layout_chain_visit);
        this.activityPhotoContainer = (LinearLayout) findViewById(R.id.container_view_6);
        this.trainingContainer = (LinearLayout) findViewById(R.id.training_container);
        this.trainingPhotoView = (VisitActivityImgListView) findViewById(R.id.training_photo_view);


        // These three views are the only ones onClick handles, and its switch matches their ids.
        this.locationIcon.setOnClickListener(this::onClick);
        this.customerRecordLayout.setOnClickListener(this::onClick);
        this.chainStoreLayout.setOnClickListener(this::onClick);

    }
}
