/*
 * Screen for recording a visit to a customer shop, either a new visit, an existing record loaded
 * by visitId, or a visit saved as a draft. Startup injects route extras, binds views, asks for
 * location permission and loads visit options; only after the options arrive does it load either
 * the record detail or the latest-draft banner. Location fixes fill the address, stamp photo
 * watermarks and, once, run a distance check and a nearby-customer lookup. Submitting builds an
 * EditVisitInfoBean, sends it to checkVisitEdit, and walks confirmation dialogs picked from the
 * returned warnings before editVisit. Outcomes are posted as EventManager keys, which onEvent also
 * receives.
 */
package com.zenvovel.bd.ui.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.akmap.util.AkLocationUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.adapter.customer.FilterDialogAdapter;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.CalibrationLocationBean;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.other.customer.CustomerListBean;
import com.zenvovel.bd.bean.request.CalibrationRequestBean;
import com.zenvovel.bd.bean.request.EditVisitInfoBean;
import com.zenvovel.bd.bean.request.RequestNearbyBean;
import com.zenvovel.bd.bean.request.UserLocationInfoBean;
import com.zenvovel.bd.bean.response.CalibrationRespnseBean;
import com.zenvovel.bd.bean.response.ClockInfoSubmitBean;
import com.zenvovel.bd.bean.response.CustomerSearchListBean;
import com.zenvovel.bd.bean.response.EditVisitCheckBean;
import com.zenvovel.bd.bean.response.NearbyCustomerBean;
import com.zenvovel.bd.bean.response.VisitDetailBean;
import com.zenvovel.bd.bean.response.VisitListBean;
import com.zenvovel.bd.bean.response.VisitOptionsBean;
import com.zenvovel.bd.ui.customer.view.AddCustomerItemView;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.zenvovel.bd.ui.dialog.visit.CalibrationLocationDialog;
import com.zenvovel.bd.ui.dialog.visit.VisitDistanceDialog;
import com.zenvovel.bd.ui.dialog.visit.VisitDistanceExceedDialog;
import com.zenvovel.bd.ui.visit.view.VisitChainStoreView;
import com.zenvovel.bd.ui.visit.view.VisitOptionView;
import com.zenvovel.bd.ui.visit.view.VisitPhotoView;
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
import com.hs.suite.ui.widget.button.HsRoundButton;

import api.ApiService;
import callback.ApplyBanListener;
import callback.CancelListener;
import callback.ConfirmCallback;
import listener.OnEditClickListener;
import common.AnimationHelper;
import common.ClickGuard;
import customer.VisitDayFilters;
import event.EventManager;
import permissions.OnPermissionCallback;
import permissions.XXPermissions;
import com.alibaba.android.arouter.launcher.ARouter;
import toast.ToastUtil;
import app.util.JsonUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opened through the /home/addVisit route; the edit link on the draft banner opens this same route
 * again with a visitId.
 */
@Route(path = "/home/addVisit")
public class AddVisitActivity extends BaseActivity {

	/**
	 * Request codes passed to ARouter navigation for the head-store chooser and the
	 * nearby-customer chooser.
	 */
	public final static int REQUEST_CODE_CHOOSE_CHAIN = 999;
	public final static int REQUEST_CODE_CHOOSE_CUSTOMER = 666;

	/**
	 * Filled by ARouter.inject in initView2. It is overwritten when a customer is picked, found
	 * nearby or loaded from the record detail, and it is sent as info.customerId.
	 */
	@Autowired
	public int customerId;
	@Autowired
	public String customerShopName;

	/**
	 * Values for operType, which is sent as info.operType: 1 submits a new visit, 2 submits a
	 * record that was loaded into visitDetail, and 3 saves a draft. submitVisit uses 3 to show the
	 * draft-saved dialog instead of the success toast.
	 */
	public final static int OPERATION_STATE_SAVE_STATE = 1;
	public final static int OPERATION_STATE_SAVE_AND_COMMIT_STATE = 2;
	public final static int OPERATION_STATE_DRAFT_STATE = 3; // 保存草稿

	public AkTopBar topBar;
	public TextView actionText;
	public AddCustomerItemView customerItem;
	public TextView addressText;
	public ImageView locateIcon;
	public HsRoundButton submitButton;
	/**
	 * Initialised and started by startLocation once permission is granted. It is restarted in
	 * onResume, stopped in onStop and destroyed in onDestroy.
	 */
	public AkLocationUtil locationUtil = new AkLocationUtil();
	public RelativeLayout locateLayout;
	public RelativeLayout draftHintLayout;
	public ImageView deleteDraftIcon;
	public TextView editText;
	public TextView draftHintText;
	public FilterDialogAdapter nextVisitPlanAdapter;
	public RecyclerView nextVisitPlanList;
	public VisitOptionView visitOptionView;
	public VisitChainStoreView chainStoreView;
	public VisitPhotoView photoView;

	public CustomerListBean customer;
	/**
	 * Latest fix, null until the first location callback. While it is null, saveVisitInfo returns
	 * silently and checkDistance and fetchNearbyCustomer do nothing.
	 */
	public AMapLocation currentLocation;
	/**
	 * Cleared by the first fix of a new visit, so the distance check and the nearby lookup run
	 * once rather than on every location update.
	 */
	public boolean firstLocation = true;
	@Autowired
	public int visitId;
	public int operType = OPERATION_STATE_SAVE_STATE;
	public EditVisitCheckBean visitCheck;
	/**
	 * Reason typed into the distance dialog. It stays set, so a later saveVisitInfo, such as the
	 * rerun after calibration, sends it again.
	 */
	public String beyondScopeReason;
	/**
	 * Set once loadVisitDetail succeeds. While it is non-null, the action text deletes instead of
	 * saving a draft, and submit uses operation state 2.
	 */
	public VisitDetailBean visitDetail;
	/**
	 * Latest draft from loadVisitDraft. Its id drives the banner's edit link and dismissDraftHint.
	 */
	public VisitListBean visitList;
	public AnimationHelper locationHelper = new AnimationHelper();
	@Autowired
	public String customerInfo;

	@Autowired
	public String clockInfo;

	public CalibrationLocationBean calibrationBean;
	/**
	 * Both dialogs are kept in fields so that later callbacks can reach them: onRelocate calls
	 * showDistance and submitCalibration calls dismiss.
	 */
	public CalibrationLocationDialog calibrationDialog = null;
	public VisitDistanceDialog distanceDialog = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_visit;
	}

	@Override
	public void onEvent(String key, Object value) {
		// The activity that posts these events has already called finish, so the isFinishing check
		// makes it skip its own event while other open instances react.
		if (key.equals("VISIT_ADD_RECORD") && !isFinishing()) {
			finish();
		}
		// Draft events refresh the draft banner by requesting the latest draft again.
		if ((key.equals("VISIT_DEL_DRAFT") || key.equals("VISIT_ADD_DRAFT") || key.equals("VISIT_ADD_DRAFT_RECORD"))
				&& !isFinishing()) {
			loadVisitDraft();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// When a record is loaded, this text deletes it after a confirmation. Otherwise it
			// saves a draft, which needs a customer name, an address and the first two photos, and
			// calls saveVisitInfo with skipFaceCheck true so the training and activity photo rules
			// are bypassed.
			case R.id.action_text_tv: //删除或保存草稿
				if (ClickGuard.isFastClick(v.getId())) return;
				if (visitDetail != null) {
					new CommonDialogBuilder(AddVisitActivity.this)
							.setMessage(getString(R.string.visit_del_draft_dialog_content))
							.setListeners(null, new ConfirmCallback() {
								@Override
								public void onConfirm() {
									deleteDraft();
								}
							}).display();
					return;
				}
				// Set before validation, so a failed check still leaves draft mode in place until
				// the submit button resets operType.
				operType = OPERATION_STATE_DRAFT_STATE;
				if (StringUtils.isEmpty(customerItem.getContent())) {
					showToast("请录入客户名称");
					return;
				} else if (StringUtils.isEmpty(addressText.getText().toString())) {
					showToast("请设置拜访位置");
					return;
				} else if (photoView.getBeforeTwoPhoto().size() < 2) {
					showToast("请先上传门头照和店内自拍照");
					return;
				}
				saveVisitInfo(0, true);
				break;
			case R.id.deleteDraftIcon:
				dismissDraftHint();
				break;
			case R.id.locateLayout://定位
				locationHelper.startAnimation(AddVisitActivity.this, locateIcon);
				// Without a fix, this asks for permission again with the denial toast enabled.
				// With a fix, it reuses the cached address instead of waiting for a new one.
				if (currentLocation == null) {
					checkLocationPermission(true);
				} else if (currentLocation != null && !StringUtils.isEmpty(currentLocation.getAddress())) {
					addressText.setText(currentLocation.getAddress());
				}
				break;
			case R.id.submitButton:
				if (ClickGuard.isFastClick(v.getId())) return;
				// Submitting a loaded record sends state 2 and a new visit sends state 1.
				// skipFaceCheck false enforces the training and activity photo rules.
				if (visitDetail != null) {
					operType = OPERATION_STATE_SAVE_AND_COMMIT_STATE;
				} else {
					operType = OPERATION_STATE_SAVE_STATE;
				}
				saveVisitInfo(0, false);
				break;
			case R.id.visit_edit_record_tv://编辑拜访
				// Opens a new instance of this screen for the banner's draft, passing its id as
				// visitId so that instance loads the record detail.
				if (visitList == null) return;
				ARouter.getInstance().build("/home/addVisit")
						.withInt("visitId", visitList.id)
						.navigation();
				break;
		}
	}

	/**
	 * Deletes the record identified by visitId. On success it finishes and posts VISIT_DEL_DRAFT
	 * so other open screens refresh their draft banner; onCodeError does nothing here.
	 */
	public final void deleteDraft() {
		Map<String, Object> sendMap = new HashMap<>();
		sendMap.put("id", visitId);
		AKRequestModel requestModel = new AKRequestModel<>(sendMap);
		RetrofitManager.getInstance().create(ApiService.class)
				.deleteDraft(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
				.compose(BaseObserver.setThread())
				.subscribe(new BaseObserver<String>() {
					@Override
					public void onCodeError(AKResponseModel<String> errorModel, Throwable throwable) {

					}

					@Override
					public void onSuccees(AKResponseModel<String> succeesModel) {
						showToast("删除成功～");
						finish();
						EventManager.getInstance().post("VISIT_DEL_DRAFT", "");
					}
				});
	}

	@Override
	public void initView2(Bundle savedInstanceState) {
		// Must run first, because it fills customerId, customerShopName, visitId, customerInfo and
		// clockInfo, which the rest of startup and loadVisitOptions read.
		ARouter.getInstance().inject(this);
		initViews();
		bindListeners();
		checkLocationPermission(false);
		// A customerInfo JSON extra prefills the customer so checkDistance has a target on the
		// first fix. Only the fields this screen uses are copied, with storeSizeId going into
		// storeSize.
		if (!StringUtils.isEmpty(customerInfo)) {
			ShopBaseInfoBean temp = JsonUtils.fromJson(customerInfo, ShopBaseInfoBean.class);
			customer = new CustomerListBean();
			customer.id = temp.id;
			customer.address = temp.address;
			customer.latitude = temp.latitude;
			customer.longitude = temp.longitude;
			customer.member = temp.member;
			customer.chainStore = temp.chainStore;
			customer.headStoreId = temp.headStoreId;
			customer.storeSize = temp.storeSizeId;
			customer.headStoreName = temp.headStoreName;
			chainStoreView.setVisibility(View.VISIBLE);
			chainStoreView.updateVisibility(customer.storeSize, customer.chainStore);
		}
		// A clockInfo JSON extra seeds the photo list from its photoList.
		if (!StringUtils.isEmpty(clockInfo)) {
			ClockInfoSubmitBean temp = JsonUtils.fromJson(clockInfo, ClockInfoSubmitBean.class);
			photoView.setImgList(temp.photoList);
		}

		// loadVisitOptions starts the detail or draft load only after it has set the options, so
		// setVisitData always runs on a view that already holds them.
		loadVisitOptions();

		if (!StringUtils.isEmpty(customerShopName)) {
			customerItem.setContentAndKey(customerShopName, "");
		}
	}

	/**
	 * Requests the latest draft, sending visitId, which is 0 for a new visit. A non-empty shopName
	 * shows the expiry banner with that name highlighted; an empty one hides the banner.
	 */
	public final void loadVisitDraft() {
		Map<String, Object> sendMap = new HashMap<>();
		sendMap.put("id", visitId);
		AKRequestModel requestModel = new AKRequestModel<>(sendMap);
		RetrofitManager.getInstance().create(ApiService.class)
				.getLatestDraftRecord(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
				.compose(BaseObserver.setThread())
				.subscribe(new BaseObserver<VisitListBean>() {
					@Override
					public void onCodeError(AKResponseModel<VisitListBean> errorModel, Throwable throwable) {
					}

					@Override
					public void onSuccees(AKResponseModel<VisitListBean> succeesModel) {
						visitList = succeesModel.body;
						if (StringUtils.isEmpty(visitList.shopName)) {
							draftHintLayout.setVisibility(View.GONE);
						} else {
							draftHintLayout.setVisibility(View.VISIBLE);
							String templateText = "<font><font color='#FE6719'>" + visitList.shopName + "</font>的拜访草稿即将过期，请尽快完善，以免过期后无法提交。</font>";
							draftHintText.setText(Html.fromHtml(templateText));
						}
					}
				});
	}

	/**
	 * Looks up views, routes clicks to onClick, and wires the plan chips and option view so that
	 * every change recomputes the submit button state.
	 */
	public final void initViews() {
		topBar = (AkTopBar) findViewById(R.id.topBar);
		topBar.addLeftBackImageBlack(new AkTopBar.BackClickListener() {
			@Override
			public void onBackClick() {
				confirmExit();
			}
		});
		topBar.setTitle(getString(R.string.visit_add_title));
		actionText = (TextView) findViewById(R.id.action_text_tv);
		customerItem = (AddCustomerItemView) findViewById(R.id.customerItem);
		addressText = (TextView) findViewById(R.id.addressText);
		locateIcon = (ImageView) findViewById(R.id.locateIcon);
		submitButton = (HsRoundButton) findViewById(R.id.submitButton);
		locateLayout = (RelativeLayout) findViewById(R.id.locateLayout);
		draftHintLayout = (RelativeLayout) findViewById(R.id.draftHintLayout);
		deleteDraftIcon = (ImageView) findViewById(R.id.deleteDraftIcon);
		editText = (TextView) findViewById(R.id.visit_edit_record_tv);
		draftHintText = (TextView) findViewById(R.id.draftHintText);
		nextVisitPlanList = (RecyclerView) findViewById(R.id.nextVisitPlanList);
		visitOptionView = (VisitOptionView) findViewById(R.id.visitOptionView);
		chainStoreView = (VisitChainStoreView) findViewById(R.id.chainStoreView);
		photoView = (VisitPhotoView) findViewById(R.id.photoView);
		locateLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		actionText.setOnClickListener(this);
		editText.setOnClickListener(this);
		deleteDraftIcon.setOnClickListener(this);

		photoView.setWaterResourceId(R.mipmap.ic_visit_water);

		nextVisitPlanAdapter = new FilterDialogAdapter();
		// Next-visit plan choices are shown four per row, filled from VisitDayFilters. Choosing
		// one rechecks whether submit can be enabled.
		nextVisitPlanList.setLayoutManager(new GridLayoutManager(this, 4));
		nextVisitPlanAdapter.addData(VisitDayFilters.getDayFilters());
		nextVisitPlanList.setAdapter(nextVisitPlanAdapter);
		nextVisitPlanAdapter.setOnItemChooseClickListener(new FilterDialogAdapter.OnItemChooseListener() {
			@Override
			public void onItemChoose(int position) {
				updateSubmitState();
			}
		});
		chainStoreView.setOnChooseShopNameListener(new VisitChainStoreView.OnChooseShopNameListener() {
			@Override
			public void onChooseShopName() {
				// The chosen head store comes back through onActivityResult as a customerBean JSON
				// extra.
				ARouter.getInstance().build("/customer/chooseAssociationMainStoreList").navigation(AddVisitActivity.this, REQUEST_CODE_CHOOSE_CHAIN);
			}
		});

		visitOptionView.setOnRefreshDataListener(new VisitOptionView.OnRefreshDataListener() {
			@Override
			public void onRefresh() {
				updateSubmitState();
			}
		});
	}

	public final void bindListeners() {
		customerItem.setOnEditClickChangeListener(new OnEditClickListener() {
			@Override
			public void onEditClick(String s) {
				// While no customer is filled in, starts a nearby lookup with the current fix
				// (no-op when null); then opens the chooser. The chooser's result comes back
				// through onActivityResult.
				if (StringUtils.isEmpty(customerItem.getContent())) fetchNearbyCustomer(currentLocation);
				ARouter.getInstance().build("/visit/nearbyCustomer")
						.withString("lat", currentLocation != null ? "" + currentLocation.getLatitude() : "")
						.withString("lng", currentLocation != null ? "" + currentLocation.getLongitude() : "")
						.navigation(AddVisitActivity.this, REQUEST_CODE_CHOOSE_CUSTOMER);
			}
		});

		photoView.setOnChoosePicSucListener(new VisitPhotoView.OnChoosePicSucListener() {
			@Override
			public void onChoosePicSuccess() {
				updateSubmitState();
			}
		});

	}

	/**
	 * On success, hands the options to visitOptionView and then loads either the record detail
	 * (visitId > 0) or the draft banner. On error, neither follow-up load runs.
	 */
	public final void loadVisitOptions() {
		RetrofitManager.getInstance().create(ApiService.class)
				.listVisitOptions()
				.compose(BaseObserver.setThread())
				.subscribe(new BaseObserver<List<VisitOptionsBean>>() {
					@Override
					public void onCodeError(AKResponseModel<List<VisitOptionsBean>> errorModel, Throwable throwable) {
						ProgressDialog.cancle();
					}

					@Override
					public void onSuccees(AKResponseModel<List<VisitOptionsBean>> succeesModel) {
						ProgressDialog.cancle();
						visitOptionView.setOptionsInfo(succeesModel.body);

						if (visitId > 0) loadVisitDetail();
						else loadVisitDraft();
					}
				});
	}

	/**
	 * Fills the form from an existing record: customer, address, chain view, saved options,
	 * next-visit plan and photos. It also sets customerId from the record so a later save targets
	 * the same customer.
	 */
	public final void loadVisitDetail() {
		Map<String, Object> sendMap = new HashMap<>();
		sendMap.put("id", visitId);
		AKRequestModel requestModel = new AKRequestModel<>(sendMap);
		RetrofitManager.getInstance().create(ApiService.class)
				.getVisitDetail(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
				.compose(BaseObserver.setThread())
				.subscribe(new BaseObserver<VisitDetailBean>() {
					@Override
					public void onCodeError(AKResponseModel<VisitDetailBean> errorModel, Throwable throwable) {
					}

					@Override
					public void onSuccees(AKResponseModel<VisitDetailBean> succeesModel) {
						visitDetail = succeesModel.body;
						actionText.setText("删除");
						customerItem.setContentAndKey(visitDetail.customerInfo.shopName, "");
						// The clear button is shown only when member is non-zero.
						customerItem.setClearVisible(visitDetail.customerInfo.member != 0);
						addressText.setText(visitDetail.customerInfo.positionInfo.address);
						chainStoreView.setVisibility(View.VISIBLE);
						chainStoreView.updateVisibility(visitDetail.customerInfo.storeSize, visitDetail.customerInfo.chainStore);

						//存在草稿已填写部分信息
						if (visitDetail.visitInfo.visitSummary != null) {
							visitOptionView.setVisitData(visitDetail.visitInfo);
							EditVisitInfoBean.VisitSummaryBean summary = visitDetail.visitInfo.visitSummary;
						}

						customerId = visitDetail.customerInfo.customerId;
						Integer nextVisitPlan = visitDetail.visitInfo.nextVisitPlan;
						List<Integer> keys = new ArrayList<>();
						// The saved plan is wrapped in a one-element list because the adapter
						// takes a list of selected keys.
						keys.add(nextVisitPlan);
						nextVisitPlanAdapter.addSelectedKeys(keys);
						photoView.setImgList(visitDetail.visitInfo.visitPhotoList);
						//非草稿详情隐藏提交按钮
						if (visitDetail.visitInfo.draftStatus == 0) {
							submitButton.setVisibility(View.GONE);
						}

						// Recomputed last so the button state reflects every restored field.
						updateSubmitState();
					}
				});
	}

	/**
	 * Called only after permission is granted. Every fix stores currentLocation, stops the locate
	 * animation and updates the photo watermark. The address, the one-time distance check and the
	 * nearby lookup are handled only for a new visit, where visitId is 0.
	 */
	public final void startLocation() {
		locationUtil.initLocation(this);
		locationUtil.startLocation();
		locationUtil.setGetUserCurLocation(new AkLocationUtil.GetUserCurLocationListener() {
			@Override
			public void getUserLocation(AMapLocation sucBean) {
				locationHelper.stopAnimation();
				currentLocation = sucBean;
				if (visitId == 0) {
					if (!StringUtils.isEmpty(currentLocation.getAddress())) {
						addressText.setText(sucBean.getAddress());
					}
					if (firstLocation) {
						firstLocation = false;
						checkDistance();
						// The nearby lookup runs only when no shop name came in the route extras,
						// so a preset customer is not replaced.
						if (StringUtils.isEmpty(customerShopName)) fetchNearbyCustomer(sucBean);
					}
				}
				photoView.setWatermark(sucBean.getCity(), sucBean.getStreet());
			}
		});
	}

	/**
	 * Sends the fix to getNearbyCustomers. If at least one customer comes back, the first becomes
	 * the current customer, copying only the fields that checkDistance, calibration and the chain
	 * view read, and the distance check runs for it. An empty list or a null fix leaves the form
	 * unchanged.
	 */
	public final void fetchNearbyCustomer(AMapLocation sucBean) {
		if (sucBean == null) return;
		UserLocationInfoBean nearbyBean = new RequestNearbyBean();
		nearbyBean.latitude = sucBean.getLatitude() + "";
		nearbyBean.longitude = sucBean.getLongitude() + "";
		AKRequestModel requestModel = new AKRequestModel<>(nearbyBean);
		RetrofitManager.getInstance().create(ApiService.class)
				.getNearbyCustomers(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
				.compose(BaseObserver.setThread())
				.subscribe(new BaseObserver<NearbyCustomerBean>() {
					@Override
					public void onCodeError(AKResponseModel<NearbyCustomerBean> errorModel, Throwable throwable) {
					}

					@Override
					public void onSuccees(AKResponseModel<NearbyCustomerBean> succeesModel) {
						if (succeesModel.body.customerList.size() > 0) {
							CustomerListBean customerWrapper = succeesModel.body.customerList.get(0);
							customerItem.setContentAndKey(customerWrapper.shopName, "");
							customerId = customerWrapper.id;
							customer = new CustomerListBean();
							customer.id = customerId;
							customer.address = customerWrapper.address;
							customer.latitude = customerWrapper.latitude;
							customer.longitude = customerWrapper.longitude;
							customer.member = customerWrapper.member;
							customer.chainStore = customerWrapper.chainStore;
							customer.storeSize = customerWrapper.storeSize;
							chainStoreView.setVisibility(View.VISIBLE);
							// The head store id goes straight into the chain view, which
							// saveVisitInfo later sends as headStoreId when chainType is 2.
							chainStoreView.shopId = customerWrapper.headStoreId;
							chainStoreView.updateVisibility(customerWrapper.storeSize, customerWrapper.chainStore);
							checkDistance();//新增带出距离过远dialog
						}
					}
				});
	}

	/**
	 * Result code 999 carries either a chosen customer (Serializable extra customerInfo) or, when
	 * that is absent, a head store as JSON in customerBean; the distance check runs again in both
	 * cases. Any other result goes to the waiting image chooser: the visit photo view first,
	 * otherwise the activity or training photo view, chosen by activityPhotoPending. Exceptions,
	 * including one from a null data Intent, are printed and swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (resultCode == 999) {
				CustomerListBean chosen = (CustomerListBean) data.getSerializableExtra("customerInfo");
				if (chosen != null) {
					customer = chosen;
					customerItem.setContentAndKey(customer.shopName, "");
					customerItem.setClearVisible(customer.member != 0);
					customerId = customer.id;
					chainStoreView.setVisibility(View.VISIBLE);
					chainStoreView.updateVisibility(customer.storeSize, customer.chainStore);
					updateSubmitState();
				} else {
					String customerStr = data.getStringExtra("customerBean");
					if (!StringUtils.isEmpty(customerStr)) {
						CustomerSearchListBean result = JsonUtils.fromJson(customerStr, CustomerSearchListBean.class);
						chainStoreView.setShopInfo(result.id, result.shopName);
					}
				}
				checkDistance();
			} else {
				if (photoView.pendingCapture) {
					photoView.chooser.handleActivityResult(requestCode, resultCode);
					// Reset so the next result is routed to the option views instead.
					photoView.pendingCapture = false;
				} else {
					if (visitOptionView.activityPhotoPending)
						visitOptionView.activityPhotoView.imageChooser.handleActivityResult(requestCode, resultCode);
					else visitOptionView.trainPhotoView.imageChooser.handleActivityResult(requestCode, resultCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Enables submit only when the option view builds data with visit result, recommended product
	 * and visit goal all filled, and the customer name, address, at least two photos and a
	 * next-visit plan are present. For example, a new visit with every summary field filled but
	 * one photo stays disabled.
	 */
	public final void updateSubmitState() {
		// Only the emptiness of this string is checked: no selection gives "", and any selection
		// gives the list's text form.
		String nextFollowDays = nextVisitPlanAdapter.getSelectedKeys().size() == 0 ? "" : nextVisitPlanAdapter.getSelectedKeys().toString();
		EditVisitInfoBean visitOptionData = visitOptionView.buildVisitInfo(visitId > 0);
		if (visitOptionData == null || StringUtils.isEmpty(visitOptionData.visitSummary.visitResult) || StringUtils.isEmpty(visitOptionData.visitSummary.recommendPro) || StringUtils.isEmpty(visitOptionData.visitSummary.visitGoal)) {
			submitButton.setEnabled(false);
		} else if (StringUtils.isEmpty(customerItem.getContent()) || StringUtils.isEmpty(addressText.getText().toString()) || photoView.getImgList().size() < 2 || StringUtils.isEmpty(nextFollowDays)) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	/**
	 * isCalibration is the adjustLogId returned by a successful calibration, or 0. skipFaceCheck
	 * is true for drafts and skips the training and activity photo rules. The method builds the
	 * request from the fix and the form, validates the chain choice and option photos, then posts
	 * checkVisitEdit, whose warnings choose the confirmation path to submitVisit or the distance
	 * dialog.
	 */
	public final void saveVisitInfo(int isCalibration, boolean skipFaceCheck) {
		AMapLocation tempLocation = currentLocation;
		if (tempLocation == null) return;

		final EditVisitInfoBean info = new EditVisitInfoBean();
		info.address = tempLocation.getAddress();
		info.beyondScopeReason = beyondScopeReason;
		info.city = tempLocation.getCity();
		info.cityCode = tempLocation.getCityCode();
		info.country = tempLocation.getCountry();
		info.county = tempLocation.getDistrict();
		info.adjustLogId = isCalibration;
		info.customerId = customerId;
		info.id = visitId;
		info.operType = operType;
		info.latitude = tempLocation.getLatitude() + "";
		info.longitude = tempLocation.getLongitude() + "";

		// The first selected plan key is sent, or 0 when none is selected.
		info.nextVisitPlan = nextVisitPlanAdapter.getSelectedKeys().size() == 0 ? 0 : Integer.valueOf(nextVisitPlanAdapter.getSelectedKeys().get(0));

		info.province = tempLocation.getProvince();
		info.street = tempLocation.getStreet();
		info.streetNum = tempLocation.getStreetNum();
		info.visitPhotoList = photoView.getImgList();
		// The head store id is sent only for chainType 2. chainType 0 while the chain details are
		// visible is rejected just below.
		info.headStoreId = chainStoreView.chainType == 2 ? chainStoreView.shopId : 0;
		info.chainStore = chainStoreView.chainType;
		if (chainStoreView.getVisibility() == View.VISIBLE && chainStoreView.detailLayout.getVisibility() == View.VISIBLE && chainStoreView.chainType == 0) {
			showToast("请选择总店或者是分店");
			return;
		}
		// Type 2 with the chain switch on needs a chosen head store name before saving.
		if (info.chainStore == 2 && StringUtils.isEmpty(chainStoreView.shopName) && chainStoreView.chainSwitch.isChecked()) {
			showToast("请选择关联总店");
			return;
		}
		// Built before the photo checks, but a null result only stops the save further down, with
		// no toast.
		EditVisitInfoBean visitOptionData = visitOptionView.buildVisitInfo(skipFaceCheck);
		if (visitOptionView.isTrainVisible() && !visitOptionView.validateTrainInfo() && !skipFaceCheck) {
			return;
		}
		if (visitOptionView.isTrainVisible() && visitOptionView.trainPhotoView.getChoosePicList().size() == 0 && !skipFaceCheck) {
			showToast("请至少添加一张培训照片");
			return;
		}
		if (visitOptionView.isActivityVisible() && visitOptionView.activityPhotoView.getChoosePicList().size() == 0 && !skipFaceCheck) {
			showToast("请至少添加一张活动照片");
			return;
		}
		if (visitOptionData == null) return;
		info.visitSummary = visitOptionData.visitSummary;
		info.activityPhotoList = visitOptionData.activityPhotoList;
		info.trainingPhotoList = visitOptionData.trainingPhotoList;
		// The loading dialog is closed in both callbacks below.
		ProgressDialog.createLoadingDialog(AddVisitActivity.this);
		AKRequestModel requestModel = new AKRequestModel<>(info);
		RetrofitManager.getInstance().create(ApiService.class)
				.checkVisitEdit(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
				.compose(BaseObserver.setThread())
				.subscribe(new BaseObserver<EditVisitCheckBean>() {
					@Override
					public void onCodeError(AKResponseModel<EditVisitCheckBean> errorModel, Throwable throwable) {
						ProgressDialog.cancle();
					}

					@Override
					public void onSuccees(AKResponseModel<EditVisitCheckBean> succeesModel) {
						ProgressDialog.cancle();
						visitCheck = succeesModel.body;
						// shortTimeVisitMsg is confirmed with the visit_often strings and
						// customerFrequentVisitMsg with the visit_visit_num strings. With all
						// three warnings, two confirmations lead to the distance dialog. Any pair
						// that includes outOfRangeMsg gives one confirmation and then the distance
						// dialog. Short-time plus frequent gives two confirmations and then
						// submits. A single warning gets its own dialog, and no warning submits
						// directly.
						if (!StringUtils.isEmpty(visitCheck.customerFrequentVisitMsg) && !StringUtils.isEmpty(visitCheck.shortTimeVisitMsg) && !StringUtils.isEmpty(visitCheck.outOfRangeMsg)) {
							confirmSaveOutOfRange(info);
						} else if (!StringUtils.isEmpty(visitCheck.outOfRangeMsg) && !StringUtils.isEmpty(visitCheck.shortTimeVisitMsg)) {
							confirmFrequentVisit(info);
						} else if (!StringUtils.isEmpty(visitCheck.outOfRangeMsg) && !StringUtils.isEmpty(visitCheck.customerFrequentVisitMsg)) {
							confirmShortTimeVisit(info);
						} else if (!StringUtils.isEmpty(visitCheck.shortTimeVisitMsg) && !StringUtils.isEmpty(visitCheck.customerFrequentVisitMsg)) {
							confirmOutOfRangeVisit(info);
						} else if (!StringUtils.isEmpty(visitCheck.outOfRangeMsg)) {
							showVisitDistanceDialog(info);
						} else if (!StringUtils.isEmpty(visitCheck.shortTimeVisitMsg)) {
							new CommonDialogBuilder(AddVisitActivity.this)
									.setTitleVisible(true)
									.setTitleText(getString(R.string.visit_often_title))
									.setMessage(getString(R.string.visit_often_content))
									.setListeners(null, new ConfirmCallback() {
										@Override
										public void onConfirm() {
											submitVisit(info);
										}
									}).display();
						} else if (!StringUtils.isEmpty(visitCheck.customerFrequentVisitMsg)) {
							confirmSaveShortTime(info);
						} else {
							submitVisit(info);
						}
					}
				});
	}

	/**
	 * Apply stores the typed reason in beyondScopeReason and in the request, then submits. Cancel
	 * starts calibration: it needs a fix and a current customer, builds a CalibrationLocationBean
	 * from both, and shows the calibration dialog.
	 */
	public final void showVisitDistanceDialog(final EditVisitInfoBean info) {
		distanceDialog = new VisitDistanceDialog(this, new ApplyBanListener() {
			@Override
			public void onApply(Map<String, Object> map) {
				beyondScopeReason = (String) map.get("content");
				info.beyondScopeReason = beyondScopeReason;
				submitVisit(info);
			}
		}, new CancelListener() {
			@Override
			public void onCancel() {
				// Without a fix a toast is shown; without a customer the method returns with no
				// feedback.
				if (currentLocation == null) {
					showToast("当前位置没有获取到～");
					return;
				}
				if (customer == null) return;
				calibrationBean = new CalibrationLocationBean();
				calibrationBean.myselfLat = currentLocation.getLatitude() + "";
				calibrationBean.myselfAddress = currentLocation.getAddress();
				calibrationBean.myselfLng = currentLocation.getLongitude() + "";
				calibrationBean.customerAddress = customer.address;
				calibrationBean.customerLat = customer.latitude;
				calibrationBean.customerLng = customer.longitude;
				calibrationBean.customerId = customer.id;
				calibrationDialog = new CalibrationLocationDialog(AddVisitActivity.this, calibrationBean, new CalibrationLocationDialog.CalibrationCallback() {
					@Override
					public void onRelocate() {
						// Relocate refreshes only the user's side of the comparison from the
						// latest fix, keeping the customer id, and only when that fix has an
						// address.
						if (!StringUtils.isEmpty(currentLocation.getAddress())) {
							CalibrationLocationBean temp = new CalibrationLocationBean();
							temp.myselfAddress = currentLocation.getAddress();
							temp.myselfLng = currentLocation.getLongitude() + "";
							temp.myselfLat = currentLocation.getLatitude() + "";
							temp.customerId = calibrationBean.customerId;
							calibrationDialog.showDistance(temp);
						}
					}

					@Override
					public void onSubmit(CalibrationRequestBean requestBean) {
						submitCalibration(requestBean);
					}
				});
				calibrationDialog.show();
				calibrationDialog.fillData();
			}
		});
		distanceDialog.show();
	}

	/**
	 * Dismisses the distance dialog and posts the calibration. On success it reruns saveVisitInfo
	 * with the returned adjustLogId and skipFaceCheck false, so the whole check and dialog chain
	 * runs again while carrying the calibration id.
	 */
	public final void submitCalibration(CalibrationRequestBean requestBean) {
		distanceDialog.dismiss();
		AKRequestModel requestModel = new AKRequestModel<>(requestBean);
		RetrofitManager.getInstance().create(ApiService.class)
				.adjustOutOfRange(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
				.compose(BaseObserver.setThread())
				.subscribe(new BaseObserver<CalibrationRespnseBean>() {
					@Override
					public void onCodeError(AKResponseModel<CalibrationRespnseBean> errorModel, Throwable throwable) {

					}

					@Override
					public void onSuccees(AKResponseModel<CalibrationRespnseBean> succeesModel) {
						saveVisitInfo(succeesModel.body.adjustLogId, false);
					}
				});
	}

	/**
	 * Sends the final edit. In draft state, a dialog that cannot be cancelled appears, and its
	 * confirm finishes the screen and posts VISIT_ADD_DRAFT. Otherwise a success toast is shown,
	 * the screen finishes, and VISIT_ADD_RECORD is posted for a new visit or
	 * VISIT_ADD_DRAFT_RECORD for an existing one.
	 */
	public final void submitVisit(EditVisitInfoBean info) {
		ProgressDialog.show(this);
		AKRequestModel requestModel = new AKRequestModel<>(info);
		RetrofitManager.getInstance().create(ApiService.class)
				.editVisit(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
				.compose(BaseObserver.setThread())
				.subscribe(new BaseObserver<String>() {
					@Override
					public void onCodeError(AKResponseModel<String> errorModel, Throwable throwable) {
						ProgressDialog.cancle();
					}

					@Override
					public void onSuccees(AKResponseModel<String> succeesModel) {
						ProgressDialog.cancle();
						if (OPERATION_STATE_DRAFT_STATE == operType) {
							CommonDialogBuilder builder = new CommonDialogBuilder(AddVisitActivity.this, true);
							builder.setCancelable(false);
							builder.setCanceledOnTouchOutside(false);
							builder.setTitleVisible(true)
									.setTitleText(getString(R.string.visit_save_draft_title))
									.setMessage("<span>请在<span style='color:#FE6719'>2小时内</span>完善草稿，提交拜访，过期无法提交哦～</span>")
									.setListeners(null, new ConfirmCallback() {
										@Override
										public void onConfirm() {
											finish();
											EventManager.getInstance().post("VISIT_ADD_DRAFT", "");
										}
									})
									.display();
						} else {
							ToastUtil.showIcon("拜访添加成功", R.mipmap.ic_toast_suc);
							finish();
							EventManager.getInstance().post(visitId == 0 ? "VISIT_ADD_RECORD" : "VISIT_ADD_DRAFT_RECORD", "");
						}
					}
				});
	}

	/**
	 * Used when all three warnings are present: a visit_often confirmation, then a visit_visit_num
	 * confirmation, then the distance dialog.
	 */
	public final void confirmSaveOutOfRange(EditVisitInfoBean info) {
		new CommonDialogBuilder(AddVisitActivity.this)
				.setTitleVisible(true)
				.setTitleText(getString(R.string.visit_often_title))
				.setMessage(getString(R.string.visit_often_content))
				.setListeners(null, new ConfirmCallback() {
					@Override
					public void onConfirm() {
						new CommonDialogBuilder(AddVisitActivity.this)
								.setTitleVisible(true)
								.setTitleText(getString(R.string.visit_visit_num_title))
								.setMessage(getString(R.string.visit_visit_num_content))
								.setListeners(null, new ConfirmCallback() {
									@Override
									public void onConfirm() {
										showVisitDistanceDialog(info);
									}
								}).display();
					}
				}).display();
	}


	/**
	 * One visit_often confirmation, then the distance dialog; used for out-of-range plus
	 * short-time warnings.
	 */
	public final void confirmFrequentVisit(final EditVisitInfoBean info) {
		new CommonDialogBuilder(AddVisitActivity.this)
				.setTitleVisible(true)
				.setTitleText(getString(R.string.visit_often_title))
				.setMessage(getString(R.string.visit_often_content))
				.setListeners(null, new ConfirmCallback() {
					@Override
					public void onConfirm() {
						showVisitDistanceDialog(info);
					}
				}).display();
	}


	/**
	 * One visit_visit_num confirmation, then submitVisit.
	 */
	public final void confirmSaveShortTime(final EditVisitInfoBean info) {
		new CommonDialogBuilder(AddVisitActivity.this)
				.setTitleVisible(true)
				.setTitleText(getString(R.string.visit_visit_num_title))
				.setMessage(getString(R.string.visit_visit_num_content))
				.setListeners(null, new ConfirmCallback() {
					@Override
					public void onConfirm() {
						submitVisit(info);
					}
				}).display();
	}


	/**
	 * One visit_visit_num confirmation, then the distance dialog; used for out-of-range plus
	 * frequent warnings.
	 */
	public final void confirmShortTimeVisit(final EditVisitInfoBean info) {
		new CommonDialogBuilder(AddVisitActivity.this)
				.setTitleVisible(true)
				.setTitleText(getString(R.string.visit_visit_num_title))
				.setMessage(getString(R.string.visit_visit_num_content))
				.setListeners(null, new ConfirmCallback() {
					@Override
					public void onConfirm() {
						showVisitDistanceDialog(info);
					}
				}).display();
	}

	/**
	 * A visit_often confirmation chained into confirmSaveShortTime, so two dialogs come before the
	 * submit.
	 */
	public final void confirmOutOfRangeVisit(final EditVisitInfoBean info) {
		new CommonDialogBuilder(AddVisitActivity.this)
				.setTitleVisible(true)
				.setTitleText(getString(R.string.visit_often_title))
				.setMessage(getString(R.string.visit_often_content))
				.setListeners(null, new ConfirmCallback() {
					@Override
					public void onConfirm() {
						confirmSaveShortTime(info);
					}
				}).display();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the updates that onStop paused.
		locationUtil.startLocation();
	}

	@Override
	public void onStop() {
		super.onStop();
		locationUtil.stopLocation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationUtil.destroyLocationClient();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to confirmExit without calling super, so leaving the screen goes through
		// the same prompt as the top-bar back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 校验当前位置与客户位置的距离，校验失败时弹出距离过远提示
	 */
	public final void checkDistance() {
		// Runs only with both a fix and a customer, sending type "1". Any error response or
		// failure shows VisitDistanceExceedDialog for the customer id; success does nothing.
		if (currentLocation == null || customer == null) return;
		Map<String, String> map = new HashMap<>();
		map.put("latitude", currentLocation.getLatitude() + "");
		map.put("longitude", currentLocation.getLongitude() + "");
		map.put("type", "1");
		map.put("customerId", customer.id + "");
		AKRequestModel requestModel = new AKRequestModel<>(map);
		RetrofitManager.getInstance().create(ApiService.class)
				.checkCrossVisit(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
				.compose(BaseObserver.setThread())
				.subscribe(new BaseObserver<String>() {
					@Override
					public void onCodeError(AKResponseModel<String> errorModel, Throwable throwable) {
						new VisitDistanceExceedDialog(AddVisitActivity.this, customer.id + "").show();
					}

					@Override
					public void onSuccees(AKResponseModel<String> succeesModel) {

					}
				});
	}

	public final void confirmExit() {
		// Asks before leaving only when photos were added; other filled fields do not trigger the
		// prompt.
		if (photoView.getImgList().size() > 0) {
			new CommonDialogBuilder(AddVisitActivity.this)
					.setMessage(getString(R.string.save_data_dialog_content))
					.setListeners(null, new ConfirmCallback() {
						@Override
						public void onConfirm() {
							finish();
						}
					})
					.display();
		} else {
			finish();
		}
	}

	public final void dismissDraftHint() {
		// Does nothing until a draft has loaded. It closes the banner on the server for
		// visitList.id and hides it on success.
		if (visitList == null) return;
		Map<String, Object> map = new HashMap<>();
		map.put("id", visitList.id);
		AKRequestModel requestModel = new AKRequestModel<>(map);
		RetrofitManager.getInstance().create(ApiService.class)
				.closeDraft(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
				.compose(BaseObserver.setThread())
				.subscribe(new BaseObserver<String>() {
					@Override
					public void onCodeError(AKResponseModel<String> errorModel, Throwable throwable) {
					}

					@Override
					public void onSuccees(AKResponseModel<String> succeesModel) {
						draftHintLayout.setVisibility(View.GONE);
					}
				});
	}

	//动态申请相关权限
	public void requestLocationPermission(final String[] permission, final boolean isRejectTips) {
		// Location starts only when every requested permission is granted. A permanent denial
		// shows a toast only when isRejectTips is true, so the startup request stays silent.
		XXPermissions.with(this)
				.permission(permission)
				.request(new OnPermissionCallback() {
					@Override
					public void onDenied(List<String> deniedPermissions, boolean never) {
						if (never && isRejectTips) {
							showToast("被永久拒绝权限，请手动授予定位权限");
						}
					}

					@Override
					public void onGranted(List<String> grantedPermissions, boolean areAllGranted) {
						if (areAllGranted) {
							startLocation();
						}
					}
				});
	}

	/**
	 * When the permissions are missing, an explanation dialog is shown and the request runs from
	 * its confirm callback. When they are already granted, the request runs directly and leads to
	 * startLocation.
	 */
	public void checkLocationPermission(boolean isRejectTips) {
		final String[] permission = new String[]{
				"android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION"
		};
		boolean areAllGranted = XXPermissions.isGranted(this, permission);
		// Skipped while the activity is finishing, so no dialog opens on a closing window.
		if (isFinishing()) return;
		if (!areAllGranted) {
			new CommonDialogBuilder(this)
					.setMessage("<font>即将获取你的定位权限<br>使用目的：新增拜访时定位拜访位置</font>")
					.setConfirmText("拒绝")
					.setCancelText("同意")
					.setListeners(null, new ConfirmCallback() {
						@Override
						public void onConfirm() {
							requestLocationPermission(permission, isRejectTips);
						}
					}).display();
		} else {
			requestLocationPermission(permission, isRejectTips);
		}
	}
}
