/*
 * Runs the attendance punch screen: it tracks the device position on a map, keeps a ticking time
 * title, and lets the user clock on or off through a dialog. Location permission gates
 * startLocating, whose fixes fill location, while the server's clock result fills clockResult and
 * the two done flags, which decide what the buttons do. A clock tap first fetches request info,
 * then opens WorkClockDialog and runs an area check. Submitting from the dialog posts the clock
 * and feeds the returned result back through applyClockResult into updateMarkers. Map, location
 * client and timer follow the activity lifecycle.
 */
package com.zenvovel.bd.ui.clock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvovel.akmap.util.AkLocationUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.response.ClockInfoSubmitBean;
import com.zenvovel.bd.bean.response.ClockReqInfo;
import com.zenvovel.bd.bean.response.ClockResultInfo;
import com.zenvovel.bd.ui.dialog.CommonDialogBuilder;
import com.zenvovel.bd.ui.dialog.clock.WorkClockDialog;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.hs.suite.ui.widget.button.HsRoundButton;

import api.ApiService;

import callback.ConfirmCallback;

import common.AppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;


import com.alibaba.android.arouter.launcher.ARouter;

import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

@Route(path = "/home/punchClock")
public class PunchClockActivity extends BaseActivity {
   public MapView mapView;
   public AMap aMap;
   /**
    * Zoom level applied by both camera moves to the current position.
    */
   public int zoomLevel = 16;
   public ImageView locateImage;
   public ImageView locationButton;
   public TextView addressView;
   public HsRoundButton onWorkButton;
   public HsRoundButton offWorkButton;
   /**
    * Replaced with a new instance on every successful clock request; the location callback, the
    * timer and activity-result handling all reach the latest one through this field.
    */
   public WorkClockDialog clockDialog;
   /**
    * Cleared after the first fix so only that fix recentres the camera; later fixes leave the
    * user's pan and zoom alone.
    */
   public boolean firstLocate = true;
   public AkLocationUtil locationUtil = new AkLocationUtil();
   /**
    * Latest fix from the location client; null until the first callback, which several actions
    * check before using it.
    */
   public AMapLocation location;

   /**
    * Bound to the main looper, so the title and dialog updates made by timeRunnable run on the UI
    * thread.
    */
   public Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Reposts itself one second ahead before updating, so the title keeps ticking until onDestroy
    * removes it and nulls handler; once handler is null a run does nothing.
    */
   public Runnable timeRunnable = new Runnable() {
      @Override
      public void run() {
         if (handler != null) {
            handler.postDelayed(this, 1000);
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            String chineseWeekDay = DateUtils.getChineseWeekDay(DateUtils.getCurrentTime("yyyy-MM-dd"));
            // Kept in a field so a dialog opened between ticks can show the same text straight
            // away.
            PunchClockActivity.this.currentTime = currentTime + " " + chineseWeekDay;
            topBar.setTitle(PunchClockActivity.this.currentTime);
            if (clockDialog != null) {
               clockDialog.setStatusText(PunchClockActivity.this.currentTime);
            }
         }
      }
   };
   /**
    * Null until the first tick, one second after startClockTimer.
    */
   public String currentTime;
   public AkTopBar topBar;
   public TextView recordButton;
   /**
    * Both flags are set only by applyClockResult and gate what the on-work and off-work buttons do
    * in onClick.
    */
   public boolean onWorkDone;
   public boolean offWorkDone;
   public ClockResultInfo clockResult;

   /**
    * Does nothing without a fix. Sends the last known coordinates with type 0 to the cross-visit
    * check; a successful reply is ignored, and any error reply shows a non-cancelable out-of-area
    * dialog.
    */
   public final void requestAreaCheck() {
      if (location == null) return;
      Map<String, String> map = new HashMap<>();
      map.put("latitude", location.getLatitude() + "");
      map.put("longitude", location.getLongitude() + "");
      map.put("type", "0");

      AKRequestModel<Map<String, String>> requestModel = new AKRequestModel<>(map);
      RetrofitManager.getInstance().create(ApiService.class)
              .checkCrossVisit(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
              .compose(BaseObserver.setThread())
              .subscribe(new BaseObserver<String>() {
                 @Override
                 public void onSuccees(AKResponseModel<String> basebean) {

                 }

                 @Override
                 public void onCodeError(AKResponseModel<String> bean, Throwable ex) {
                    CommonDialogBuilder areaDialog = new CommonDialogBuilder(PunchClockActivity.this, true);
                    areaDialog.setCancelable(false);
                    areaDialog.setMessage("<font>打卡位置已经<font color='#FE6719'>超出您所负责的区域，违反公司规定" +
                                    "</font>，不可打卡！如有疑问请联系对应企划。</font>")
                            .setExtraButtonText("我知道了")
                            .setIcon(true, R.mipmap.ic_dialog_close)
                            .display();
                 }
              });

   }

   @SuppressLint("CheckResult")
   public final void loadClockInfo() {
      RetrofitManager.getInstance().create(ApiService.class)
              .getClockResult()
              .compose(BaseObserver.setThread())
              .subscribe(new BaseObserver<ClockResultInfo>() {
                 @Override
                 public void onSuccees(AKResponseModel<ClockResultInfo> basebean) {
                    clockResult = basebean.body;
                    applyClockResult(basebean.body);
                 }

                 @Override
                 public void onCodeError(AKResponseModel<ClockResultInfo> bean, Throwable ex) {

                 }
              });

   }

   /**
    * 打卡
    *
    * @param type 打卡类型 1：上班   2：下班
    */

   public final void requestClock(int type) {
      // The permission request is started but not awaited; the clock request below goes out
      // whatever its outcome.
      AppHelper.requestLocationPermission(this);
      Map<String, Integer> map = new HashMap<>();
      map.put("clockType", type);

      AKRequestModel<Map<String, Integer>> requestModel = new AKRequestModel<>(map);
      RetrofitManager.getInstance().create(ApiService.class)
              .getClockRequest(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
              .compose(BaseObserver.setThread())
              .subscribe(new BaseObserver<ClockReqInfo>() {
                 @Override
                 public void onSuccees(AKResponseModel<ClockReqInfo> basebean) {
                    // The dialog is built before the area check runs, so an out-of-area dialog
                    // from that check comes after it.
                    showWorkClockDialog(basebean.body, type);
                    requestAreaCheck();
                 }

                 @Override
                 public void onCodeError(AKResponseModel<ClockReqInfo> bean, Throwable ex) {

                 }
              });
   }

   /**
    * Registers the fix listener after starting the client; each fix updates location, the address
    * line when the fix carries an address, and an open clock dialog.
    */
   public final void startLocating() {
      locationUtil.initLocation(this);
      locationUtil.startLocation();
      locationUtil.setGetUserCurLocation(new AkLocationUtil.GetUserCurLocationListener() {
         @Override
         public void getUserLocation(AMapLocation amapLocation) {
            location = amapLocation;
            if (!TextUtils.isEmpty(amapLocation.getAddress())) {
               addressView.setText(amapLocation.getAddress());
            }
            if (clockDialog != null) {
               // Any fix ends the dialog's map animation, but the dialog only receives a location
               // that has an address.
               clockDialog.mapHelper.stopAnimation();
               if (!TextUtils.isEmpty(location.getAddress())) {
                  clockDialog.setLocation(location);
               }
            }
            if (firstLocate) {
               LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
               aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(pos, zoomLevel, 0.0F, 0.0F)));
               // updateMarkers needs both a fix and clockResult, so whichever of this first fix
               // and loadClockInfo arrives second draws the markers.
               updateMarkers();
               firstLocate = false;

            }
         }
      });

   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_punch_clock;
   }

   @Override
   public void initView2(Bundle savedInstanceState) {
      // Views must be bound before anything below touches the fields.
      bindViews();
      // false means a permanent denial at startup shows no toast; a granted permission starts
      // locating.
      checkPermissions(false);
      // The MapView lifecycle is forwarded from the activity here and in onResume, onPause,
      // onSaveInstanceState and onDestroy.
      mapView.onCreate(savedInstanceState);
      aMap = mapView.getMap();
      aMap.setMapType(AMap.MAP_TYPE_NORMAL);
      locateImage.setOnClickListener(this::onClick);
      locationButton.setOnClickListener(this::onClick);
      onWorkButton.setOnClickListener(this::onClick);
      offWorkButton.setOnClickListener(this::onClick);
      recordButton.setOnClickListener(this::onClick);
      topBar.addLeftBackPressImage();
      aMap.getUiSettings().setZoomControlsEnabled(false);
      // The title first changes one second later, when timeRunnable first runs.
      startClockTimer();
      loadClockInfo();
   }

   public final void bindViews() {
      mapView = findViewById(R.id.mapView);
      locateImage = findViewById(R.id.image_locate);
      addressView = findViewById(R.id.text_address);
      locationButton = findViewById(R.id.image_location);
      onWorkButton = findViewById(R.id.button_on_work);
      offWorkButton = findViewById(R.id.button_off_work);
      topBar = findViewById(R.id.ak_top_bar);
      recordButton = findViewById(R.id.text_clock_record);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results from the clock dialog's image chooser come back here and are handed to it; any
      // failure in that hand-off is only logged.
      try {
         if (clockDialog != null) {
            clockDialog.imageChooser.handleActivityResult(requestCode, resultCode);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Unlike the first-fix move, this also rewrites the address line, even when the fix has no
    * address.
    */
   public final void moveToCurrentLocation() {
      if (location == null) return;
      LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
      aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(pos, zoomLevel, 0.0F, 0.0F)));
      addressView.setText(location.getAddress());
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      switch (id) {
         case R.id.image_location:
            // Without a fix the tap runs the permission flow as a user action instead, which
            // starts locating once granted and shows a toast on permanent denial.
            if (location == null) {
               checkPermissions(true);
               break;
            }
            // with a known location, falls through to moving the camera
         case R.id.image_locate://定位到当前位置
            moveToCurrentLocation();
            break;
         case R.id.button_on_work:
            // After a recorded on-work clock, the on-work button does nothing.
            if (!onWorkDone)
               requestClock(1);
            break;
         case R.id.button_off_work:
            // An off-work clock before any on-work clock needs confirmation in a dialog first. The
            // two conditions exclude each other, so at most one path runs, and after an off-work
            // clock neither does.
            if (!onWorkDone && !offWorkDone) {
               new CommonDialogBuilder(this, false)
                       .setMessage(getString(R.string.hint_offwork_just_tip))
                       .setListeners(null, new ConfirmCallback() {
                          @Override
                          public void onConfirm() {
                             requestClock(2);
                          }
                       })
                       .display();
            }
            if (onWorkDone && !offWorkDone)
               requestClock(2);
            break;
         case R.id.text_clock_record://点击打卡记录按钮
            ARouter.getInstance().build("/home/punchClockRecord")
                    .navigation();
            break;
      }
   }

   /**
    * requestEd marks a user-initiated call and only controls the permanent-denial toast. When
    * permission is missing an explanation dialog comes first and its confirm callback starts the
    * request; when already granted the request still runs, so its onGranted callback starts
    * locating.
    */
   public void checkPermissions(boolean requestEd) {
      String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
      boolean hasHasPermission = XXPermissions.isGranted(this, perms);
      // Skips the dialog once the activity is closing.
      if (isFinishing()) {
         return;
      }
      if (!hasHasPermission) {
         new CommonDialogBuilder(this)
                 .setMessage("<font>" + "即将获取你的定位权限<br>使用目的：定位打卡位置" + "</font>")
                 .setCancelText("同意")
                 .setConfirmText("拒绝")
                 .setListeners(null, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                       requestPermissions(perms, requestEd);
                    }
                 })
                 .display();
      } else {
         requestPermissions(perms, requestEd);
      }
   }

   public final void requestPermissions(String[] perms, boolean requestEd) {
      XXPermissions.with(this)
              .permission(perms)
              .request(new OnPermissionCallback() {
                 @Override
                 public void onDenied(List<String> permissions, boolean never) {
                    if (never && requestEd)
                       showToast("被永久拒绝权限，请手动授予定位权限");
                 }

                 @Override
                 public void onGranted(List<String> permissions, boolean all) {
                    // Locating starts only when every requested permission was granted.
                    if (all)
                       startLocating();

                 }
              });
   }

   @SuppressLint("CheckResult")
   public final void showWorkClockDialog(ClockReqInfo clockReqInfo, int type) {
      // Each call builds a new dialog in clockDialog, with callbacks that read the activity's
      // latest location at the time they fire.
      clockDialog = new WorkClockDialog(this, clockReqInfo, type, new WorkClockDialog.OnClockActionListener() {
         @Override
         public void onLocationClick() {
            if (location != null) {
               if (!TextUtils.isEmpty(location.getAddress())) {
                  clockDialog.setLocation(location);
               }
            } else {
               // No fix yet: re-runs the permission flow as a user action so a permanent denial is
               // reported.
               checkPermissions(true);
            }
         }

         @Override
         public void onSubmit(ClockInfoSubmitBean clockInfoSubmitBean, boolean isOpenVisit) {
            submitClock(clockInfoSubmitBean, isOpenVisit);
         }

      });
      clockDialog.show();
      // Seeds the status with the last tick so it does not wait up to a second for the timer.
      clockDialog.setStatusText(currentTime);
      if (location != null && !TextUtils.isEmpty(location.getAddress())) {
         clockDialog.setLocation(location);
      }
   }

   /**
    * An empty time clears the flag but leaves the button's text and look as they were; a non-empty
    * time switches the button to its done text and style. Markers are redrawn last since the
    * result may carry new clock coordinates.
    */
   public final void applyClockResult(ClockResultInfo clockResultInfo) {
      if (StringUtils.isEmpty(clockResultInfo.onWorkClockTime)) {
         onWorkDone = false;
      } else {
         onWorkDone = true;
         onWorkButton.setText(getString(R.string.hint_work_done, clockResultInfo.onWorkClockTime));
         onWorkButton.setTextColor(getColor(R.color.black));
         onWorkButton.setBackgroundResource(R.drawable.shape_bg_yellow_ring);
      }

      if (StringUtils.isEmpty(clockResultInfo.offWorkClockTime)) {
         offWorkDone = false;
      } else {
         offWorkDone = true;
         offWorkButton.setText(getString(R.string.hint_work_done, clockResultInfo.offWorkClockTime));
         offWorkButton.setTextColor(getColor(R.color.black));
         offWorkButton.setBackgroundResource(R.drawable.shape_bg_yellow_ring);
      }
      updateMarkers();
   }

   public final void startClockTimer() {
      // With a one-second delay, the first title update comes one second after this call.
      handler.postDelayed(timeRunnable, 1000);
   }

   /**
    * Returns early until both the clock result and a fix exist. Clears the map, adds start and end
    * markers for each side whose two coordinates are non-empty, plus one for the current position.
    * The camera fits all markers with 200 px padding only when a clock marker exists: with only
    * on-work coordinates the bounds span that point and the current position, while with neither
    * the camera stays where it is.
    */
   public final void updateMarkers() {
      if (clockResult == null) return;
      if (location == null) return;
      aMap.clear();
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      LatLng startPoint = null;
      LatLng endPoint = null;
      if (!StringUtils.isEmpty(clockResult.onWorkLatitude)
              && !StringUtils.isEmpty(clockResult.onWorkLongitude)) {

         // Coordinates arrive as strings and are parsed here.
         startPoint = new LatLng(Double.valueOf(clockResult.onWorkLatitude), Double.valueOf(clockResult.onWorkLongitude));
         aMap.addMarker(new MarkerOptions().position(startPoint)
                 .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_clock_start)));

         builder.include(startPoint);
      }
      if (!StringUtils.isEmpty(clockResult.offWorkLatitude)
              && !StringUtils.isEmpty(clockResult.offWorkLongitude)) {
         endPoint = new LatLng(Double.valueOf(clockResult.offWorkLatitude), Double.valueOf(clockResult.offWorkLongitude));
         aMap.addMarker(new MarkerOptions().position(endPoint)
                 .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_clock_end)));

         builder.include(endPoint);
      }

      LatLng currentPos = new LatLng(location.getLatitude(), location.getLongitude());
      aMap.addMarker(new MarkerOptions().position(currentPos)
              .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_location)));

      if (startPoint != null || endPoint != null) {
         builder.include(currentPos);
         LatLngBounds bounds = builder.build();
         aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
      }

   }

   /**
    * On success a toast shows, the visit screen opens with the submitted bean as JSON when
    * isOpenVisit is set, and the returned result replaces clockResult and is applied. Response
    * code 1001 shows the out-of-area dialog; other errors are silent.
    */
   public final void submitClock(ClockInfoSubmitBean clockInfoSubmitBean, boolean isOpenVisit) {
      AKRequestModel<ClockInfoSubmitBean> requestModel = new AKRequestModel<>(clockInfoSubmitBean);
      RetrofitManager.getInstance().create(ApiService.class)
              .submitClock(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
              .compose(BaseObserver.setThread())
              .subscribe(new BaseObserver<ClockResultInfo>() {
                 @Override
                 public void onSuccees(AKResponseModel<ClockResultInfo> baseBean) {
                    showToast("打卡成功～");
                    if (isOpenVisit) {
                       ARouter.getInstance().build("/home/addVisit")
                               .withString("clockInfo", JsonUtils.toJson(clockInfoSubmitBean))
                               .navigation();
                    }
                    clockResult = baseBean.body;
                    applyClockResult(baseBean.body);

                 }

                 @Override
                 public void onCodeError(AKResponseModel<ClockResultInfo> baseBean, Throwable ex) {
                    if (baseBean.responseCode == 1001) {
                       CommonDialogBuilder areaDialog = new CommonDialogBuilder(PunchClockActivity.this, true);
                       areaDialog.setCancelable(false);
                       areaDialog.setMessage("<font>打卡位置已经<font color='#FE6719'>超出您所负责的区域，违反公司规定" +
                                       "</font>，不可打卡！如有疑问请联系对应企划。</font>")
                               .setExtraButtonText("我知道了")
                               .setIcon(true, R.mipmap.ic_dialog_close)
                               .display();
                    }

                 }
              });
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      mapView.onDestroy();
      // Removing the callback and nulling handler stops the timer; the runnable's own check on
      // handler backs this up.
      if (handler != null) {
         handler.removeCallbacks(timeRunnable);
         timeRunnable = null;
         handler = null;
      }
      locationUtil.destroyLocationClient();
   }

   @Override
   public void onPause() {
      super.onPause();
      mapView.onPause();
      // Location updates stop while paused and restart in onResume.
      locationUtil.stopLocation();
   }

   @Override
   public void onResume() {
      super.onResume();
      mapView.onResume();
      // Runs on every resume, including the first one after creation.
      locationUtil.startLocation();
   }

   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      super.onSaveInstanceState(outState);
      mapView.onSaveInstanceState(outState);
   }
}
