/*
 * Shows one user's clock-in records for a month on a calendar, with a map of the selected day's
 * locations. initView2 injects the route extras, binds the views and the map, sets the title and
 * filter button from whose records are shown, and then calls loadRecords. loadRecords posts the
 * month and user id and hands the returned list to the calendar view. After that the calendar
 * drives the screen: a month-change event reloads records, and a day change puts start, end and
 * home markers on the map and fits the camera to them. month, record and aMap are shared between
 * these callbacks, and initViews must run before loadRecords because it sets month.
 */
package com.zenvovel.bd.ui.clock;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvovel.akmap.util.MapBasicUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.response.ClockRecordBean;
import com.zenvovel.bd.ui.clock.view.ClockCalendarView;
import com.zenvovel.bd.view.AkTopBar;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.hs.suite.app.HsApplication;

import java.util.HashMap;
import java.util.Map;

import api.ApiService;
import handler.MainThreadHandler;
import com.alibaba.android.arouter.launcher.ARouter;
import user.UserStore;
import app.util.DateUtils;
import app.util.JsonUtils;

/**
 * 我的考勤记录
 */
@Route(path = "/home/punchClockRecord")
public class ClockRecordActivity extends BaseActivity {

    public AkTopBar topBar;
    public TextView filterButton;
    public TextView prevMonthButton;
    public TextView dateText;
    public TextView nextMonthButton;
    public TextureMapView mapView;

    public ClockCalendarView calendarView;

    /**
     * Month sent with each request in "yyyy-MM" form; initViews sets it to the current month, and
     * onEvent replaces it with the event's first two strings joined by "-".
     */
    public String month;
    public String selectedDate;
    /**
     * Month at launch, never changed afterwards; the next-month button compares the calendar's
     * selection against it to block moving beyond it.
     */
    public String currentMonth;
    public AMap aMap;

    public LatLngBounds.Builder boundsBuilder;

    /**
     * Body of the last successful response, null until one arrives; the map callback reads the
     * home coordinates from it.
     */
    public ClockRecordBean record;

    /**
     * An empty value means the logged-in user's own records; loadRecords then sends the logged-in
     * uid instead.
     */
    @Autowired
    public String userId = "";
    @Autowired
    public String userName;

    /**
     * Set to false on the first successful load; elsewhere it is only logged.
     */
    public boolean firstLoad = true;

    @Override
    public void onEvent(String type, Object object) {
        // The month-change event is acted on only when isActivityOnTop reports this instance as
        // the top activity.
        boolean rlt = HsApplication.getInstance().isActivityOnTop(this.getClass(), this);
        Log.d("xxxxx",firstLoad + " "+this.getClass().getName() + " " + rlt);
        if(type.equals("CALENDAR_MONTH_CHANGE") && rlt){
            // The payload is serialised to JSON and read back as a String array, so any object
            // that serialises as an array of strings works; elements 0 and 1 form month.
            String json = JsonUtils.toJson(object);
            String[] args = JsonUtils.fromJson(json,String[].class);
            month = args[0] + "-" + args[1];
            loadRecords();

            // The date label is read from the calendar's selection 100 ms later on the main
            // thread, so it shows whatever the calendar has selected at that moment, not at event
            // time.
            MainThreadHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectedDate = calendarView.getSelectYear() + "年" + calendarView.getSelectMonth() + "月" + calendarView.getSelectDay() + "日";
                    dateText.setText(selectedDate);
                }
            },100);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_record;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Must run before userId is read below; without it userId keeps its initial value and the
        // screen always shows the caller's own records.
        ARouter.getInstance().inject(this);
        // initViews binds mapView and registers the calendar listener that uses aMap, so it has to
        // come before mapView.onCreate and getMap.
        initViews();
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        //查看别人的考勤不显示筛选成员按钮
        if (!userId.equals(UserStore.getUserInfo().uid) && !userId.equals("")) {
            topBar.setTitle(userName + "的考勤记录");
            filterButton.setVisibility(View.GONE);
        } else {
            topBar.setTitle("我的考勤记录");
            filterButton.setVisibility(View.GONE);
            // Only a userType above 100 shows the filter button; a value of exactly 100 keeps it
            // hidden.
            if (UserStore.getUserInfo().userType > 100) {
                filterButton.setVisibility(View.VISIBLE);
            } else {
                filterButton.setVisibility(View.GONE);
            }
        }

        boolean rlt = HsApplication.getInstance().isActivityOnTop(this.getClass(), this);
        Log.d("xxxxx",firstLoad + " ~~~"+this.getClass().getName() + " " + rlt);
        loadRecords();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter:
                ARouter.getInstance().build("/home/clockTeamFilter").withBoolean("clockFilter",true).navigation();
                break;
            case R.id.tv_previous_month:
                calendarView.jumpToCurrent();
                break;
            case R.id.tv_next_month:
                // When the calendar's selected year-month string equals currentMonth, a toast is
                // shown instead of calling refreshCalendar.
                if ((calendarView.getSelectYear() + "-" + calendarView.getSelectMonth()).equals(currentMonth)) {
                    showToast("不支持查看下个月的数据");
                } else {
                    calendarView.refreshCalendar();
                }
                break;
        }
    }

    /**
     * The map view's lifecycle methods are forwarded from the matching activity callbacks here and
     * in onPause and onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    public final void loadRecords() {
        // Cards are hidden before the request. An error response is ignored, so after a failed
        // load the calendar keeps its cards hidden and record keeps its previous value.
        calendarView.hideCards();
        Map<String, Object> map = new HashMap<>();
        map.put("month", month);
        // Falls back to the logged-in uid when userId is null or empty.
        map.put("userId", TextUtils.isEmpty(userId) ? UserStore.getUserInfo().uid : userId);
        AKRequestModel<Map<String, Object>> requestModel = new AKRequestModel<>(map);
        RetrofitManager.getInstance()
                .create(ApiService.class)
                .getClockRecord(JsonRequestBody.JsonRequestBody(requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<ClockRecordBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<ClockRecordBean> response) {
                        firstLoad = false;
                        record = response.body;
                        calendarView.setRecords(record.kaoqinRecordList);
                    }

                    @Override
                    public void onCodeError(AKResponseModel<ClockRecordBean> response, Throwable t) {

                    }
                });

    }

    public final void initViews() {
        topBar = findViewById(R.id.top_bar);
        filterButton = findViewById(R.id.tv_filter);
        prevMonthButton = findViewById(R.id.tv_previous_month);
        dateText = findViewById(R.id.tv_date);
        nextMonthButton = findViewById(R.id.tv_next_month);
        mapView = findViewById(R.id.mapview);
        calendarView = findViewById(R.id.cc_calendar);

        topBar.addLeftBackPressImage();
        filterButton.setOnClickListener(this::onClick);
        prevMonthButton.setOnClickListener(this::onClick);
        nextMonthButton.setOnClickListener(this::onClick);

        // month and currentMonth start with the same value, so the first load fetches the current
        // month.
        month = currentMonth = DateUtils.formatCurrentTime("yyyy-MM");
        selectedDate = DateUtils.formatCurrentTime("yyyy年MM月dd日");
        dateText.setText(selectedDate);

        calendarView.setOnSelectDateListener(new ClockCalendarView.SelectDateListener() {
            @Override
            public void onWorkLocationsChanged(LatLng workBeginLatlng, LatLng workEndLatlng) {
                // Previous markers are cleared and a new bounds builder is started, so points from
                // an earlier day neither stay on the map nor widen the new bounds.
                aMap.clear();
                boundsBuilder = new LatLngBounds.Builder();
                // One MarkerOptions is reused: position and icon are overwritten before each
                // addMarker, and each call adds a separate marker.
                MarkerOptions markerOptions = new MarkerOptions();
                //上班地址
                if (workBeginLatlng != null) {
                    markerOptions.position(workBeginLatlng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_kaoqin_start));
                    aMap.addMarker(markerOptions);
                    boundsBuilder.include(workBeginLatlng);
                }
                //下班地址
                if (workEndLatlng != null) {
                    markerOptions.position(workEndLatlng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_kaoqin_end));
                    aMap.addMarker(markerOptions);
                    boundsBuilder.include(workEndLatlng);
                }
                //家庭地址
                if (record != null && !TextUtils.isEmpty(record.homeLatitude) && !TextUtils.isEmpty(record.homeLongitude) && !TextUtils.isEmpty(record.homeLocation)) {
                    LatLng homeLatlng = new LatLng(Double.valueOf(record.homeLatitude), Double.valueOf(record.homeLongitude));
                    boundsBuilder.include(homeLatlng);
                    markerOptions.position(homeLatlng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_kaoqin_home));
                    aMap.addMarker(markerOptions);
                }
                //移动相机显示所在范围
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
                // A bounds around a single point, or points very close together, can zoom in very
                // tightly. After 300 ms, a zoom of 18 or more is set back to 15; for example, a
                // fit that lands at zoom 19 becomes 15.
                MainThreadHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (aMap.getCameraPosition().zoom >= 18) {
                            new MapBasicUtil().setZoomLevel(aMap, 15);
                        }
                    }
                }, 300);
            }

            @Override
            public void onDateSelected(int year, String month, String day) {
                // The label is built from the values the calendar passes, in the same
                // year-month-day pattern that onEvent uses.
                dateText.setText(year + "年" + month + "月" + day + "日");
            }
        });
    }

}
