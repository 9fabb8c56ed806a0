/*
 * Shows one user's track for one day on an AMap map. initView2 fills the route fields, sets up the
 * map, checks the date and calls loadRouteDetail. On success, loadRouteDetail resets
 * boundsBuilder, draws the group polylines and point markers, frames them, and then lets
 * showSelectedGroup consume any pending selection. Taps, route events and returning screens feed
 * shared state (chooseDate, selectedGroup, selectedTrack, selectedMarker) that drives what is
 * redrawn. Each marker carries an object, and getInfoWindow picks the bubble view from that
 * object's class and type.
 */
package com.zenvovel.bd.ui.team.route;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.other.ShopBaseInfoBean;
import com.zenvovel.bd.bean.response.HistoryBusinessList;
import com.zenvovel.bd.bean.response.HistoryRouteDetailBean;
import com.zenvovel.bd.bean.response.HistoryTrackList;
import com.zenvovel.bd.ui.team.view.HisLocationBubble;
import com.zenvovel.bd.ui.team.view.MapCustomerBubble;
import com.zenvovel.bd.ui.team.view.TrailImageView;
import com.zenvovel.bd.ui.team.view.VisitBubbleView;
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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import api.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.StringUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import user.UserStore;

/**
 * 用户轨迹
 */
@Route(path = "/home/myRoute")
public class TeamTrajectoryActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    /**
     * View references set by bindViews; they stay null until initView2 has called it.
     */
    public TrailImageView trailImgTopRight;
    public TextureMapView mapView;
    public RelativeLayout tvZoomInToLarger;
    public RelativeLayout tvZoomToSmaller;
    public TextView tvPreviousDay;
    public TextView tvNextDay;
    public TextView tvBookedRoute;
    public TextView tvNearbyCustomer;
    public TextView tvCurrentLocation;
    public TextView tvBottomTips;
    public AkTopBar topBar_title;
    public LinearLayout linlRouteList;

    /**
     * Markers added by loadNearbyCustomers. Hiding removes them from the map, and the list is
     * cleared only at the next successful load.
     */
    public List<Marker> customerMarkers = new ArrayList<>();
    /**
     * One point list per track group that has points, in the order drawn. A tapped or selected
     * polyline is matched to its group by comparing JSON text of these lists with its points.
     */
    public List<List<LatLng>> trackPoints = new ArrayList<>();
    /**
     * Scratch list for the group being built in drawRoutePolylines. Each group gets a new list
     * because each one is kept as an entry of trackPoints.
     */
    public List<LatLng> currentPoints = new ArrayList<>();
    /**
     * Options of each drawn polyline, in the same order as trackPoints; showSelectedGroup scans
     * them to find the selected group's line.
     */
    public List<PolylineOptions> polylineOptions = new ArrayList<>();
    /**
     * 0 means no "uid" extra was given, and initView2 then uses the logged-in user's uid; the
     * value is sent as userId in every request.
     */
    @Autowired(name = "uid")
    public int userId;
    /**
     * Shown in the title; when empty, initView2 takes the logged-in user's real name.
     */
    @Autowired
    public String userName;
    /**
     * Day shown, as yyyy-MM-dd, sent as "day" in every request. It is set to today in initView2
     * when no extra was given.
     */
    @Autowired(name = "chooseString")
    public String chooseDate;
    /**
     * When true, the booked-route button finishes this screen instead of opening the history list.
     */
    @Autowired
    public boolean fromRouteList = false;//是否是 我的轨迹列表页 进入

    /**
     * Marker of the last fetched location; each successful loadCurrentLocation removes it and adds
     * a new one.
     */
    public Marker locationMarker;
    /**
     * Month and day of chooseDate, joined with 月 and 日, shown in the title after the user name.
     */
    public String dateLabel;
    /**
     * Today as yyyy-MM-dd, set once in initView2; refreshDateRange compares chooseDate with it.
     */
    public String today;
    public AMap aMap;
    /**
     * Day detail from the last successful loadRouteDetail. Drawing, selection and bubble code read
     * it, so they rely on that load having finished.
     */
    public HistoryRouteDetailBean routeDetail;
    /**
     * Line highlighted at transparency 0.6 by the polyline click listener; tapping a different
     * line sets this one back to 1.0.
     */
    public Polyline selectedPolyline;
    /**
     * Plain marker carrying the current selection's bubble. Each path that adds one removes the
     * previous one first.
     */
    public Marker selectedMarker;
    /**
     * Points the camera frames. It is recreated at each successful route load, and
     * loadCurrentLocation adds the location to it so that the route and the location are framed
     * together.
     */
    public LatLngBounds.Builder boundsBuilder;
    /**
     * The zoom level last set by the route drawing or a zoom button. Each tap reads the camera's
     * zoom first.
     */
    public float zoomLevel;
    /**
     * A pending selection, set by onEvent or a polyline click and consumed by showSelectedGroup.
     */
    public HistoryRouteDetailBean.TrackGroupListBean selectedGroup;
    /**
     * Bubble data built by setSelectedTrackFromGroup. A map click shows it at the tapped point and
     * then clears it, so it is shown once.
     */
    public HistoryTrackList selectedTrack;
    /**
     * Index into trackPoints taken from the "chooseIndex" event value; only the type 0 and 1
     * branch of showSelectedGroup reads it.
     */
    public int selectedIndex;

    /**
     * Turns the pending selectedGroup into a marker with an open bubble. It runs after each route
     * load and from onEvent when the chosen day is already shown.
     */
    public final void showSelectedGroup() {
        if (selectedGroup != null) {
            // Types 0 and 1 are matched to a drawn polyline through selectedIndex; every other
            // type is matched to a business point by business id.
            if (selectedGroup.type == 0 || selectedGroup.type == 1) {
                if (selectedMarker != null) {
                    selectedMarker.remove();
                    selectedMarker = null;
                }
                // Every stored option gets transparency 1, and the match is the option whose
                // points serialize to the same JSON as trackPoints[selectedIndex]. If several
                // match, the last one wins.
                int index = -1;
                for (int i = 0; i < polylineOptions.size(); i++) {
                    PolylineOptions option = polylineOptions.get(i);
                    option.transparency(1f);
                    String curr = JsonUtils.toJson(trackPoints.get(selectedIndex));
                    String str = JsonUtils.toJson(option.getPoints());
                    Log.d("setStopMoveMark", curr);
                    if (curr.equals(str)) {
                        index = i;
                    }
                }
                if (selectedMarker != null) {
                    selectedMarker.remove();
                    selectedMarker = null;
                }

                // The group is re-read from routeDetail at the matched polyline index, so the
                // marker reflects this day's data, not the copy passed in through onEvent.
                selectedGroup = routeDetail.trackGroupList.get(index);
                // selectedTrack keeps type 0 or 1, so getInfoWindow shows the no-track or move
                // bubble for this marker.
                setSelectedTrackFromGroup(selectedGroup);
                MarkerOptions options = new MarkerOptions();
                // Coordinates arrive as strings and are parsed with Double.valueOf.
                options.position(new LatLng(Double.valueOf(selectedGroup.latitude), Double.valueOf(selectedGroup.longitude)));
                selectedMarker = aMap.addMarker(options);
                selectedMarker.setObject(selectedTrack);
            } else {//轨迹点
                if (selectedMarker != null) {
                    selectedMarker.remove();
                    selectedMarker = null;
                }
                // Also stores the bubble data in selectedTrack, so a later map click can show this
                // group's bubble again at the tapped point.
                setSelectedTrackFromGroup(selectedGroup);

                HistoryTrackList track = null;
                // Gathers every business entry of every point in the group.
                List<HistoryBusinessList> businessLists = new ArrayList<>();
                for (int i = 0; i < selectedGroup.trackList.size(); i++) {
                    for (int j = 0; j < selectedGroup.trackList.get(i).businessList.size(); j++) {
                        businessLists.add(selectedGroup.trackList.get(i).businessList.get(j));
                    }
                }
                // Scans all business points; the last one sharing any business id with the group
                // is used, so its marker shows the stored point's own bubble.
                for (int i = 0; i < routeDetail.trackBusinessList.size(); i++) {
                    HistoryTrackList trackList = routeDetail.trackBusinessList.get(i);
                    for (int k = 0; k < businessLists.size(); k++) {
                        for (int j = 0; j < trackList.businessList.size(); j++) {
                            if (businessLists.get(k).businessId == trackList.businessList.get(j).businessId) {
                                track = routeDetail.trackBusinessList.get(i);
                            }
                        }
                    }
                }
                // With no match, a new track is built from the group's type, times, distances,
                // position and location. Its businessList is not copied.
                if (track == null) {
                    track = new HistoryTrackList();
                    track.acc = selectedGroup.acc;
                    track.type = selectedGroup.type;
                    track.endTime = selectedGroup.endTime;
                    track.startTime = selectedGroup.startTime;
                    track.distance = selectedGroup.distance;
                    track.lastDistance = selectedGroup.lastDistance;
                    track.lastDistanceRevealStr = selectedGroup.lastDistanceRevealStr;
                    track.lastTimeRevealStr = selectedGroup.lastTimeRevealStr;
                    track.time = selectedGroup.time;
                    track.latitude = selectedGroup.latitude;
                    track.longitude = selectedGroup.longitude;
                    track.location = selectedGroup.location;
                    track.locTime = selectedGroup.locTime;
                }

                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(Double.valueOf(selectedGroup.latitude), Double.valueOf(selectedGroup.longitude)));
                selectedMarker = aMap.addMarker(options);
                selectedMarker.setObject(track);
            }
            // Opening the bubble makes AMap ask getInfoWindow for the view of this marker.
            selectedMarker.showInfoWindow();
        }
        // Cleared in every case, so a selection is shown at most once and a later route load does
        // not bring it back.
        selectedGroup = null;
    }

    /**
     * Fetches the customers near the user's track for chooseDate and adds a head-icon marker for
     * each. It marks the button as showing (tag true), so that the next tap hides them. An empty
     * result only shows a toast and leaves the tag false. Request errors are ignored.
     */
    public final void loadNearbyCustomers() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("day", chooseDate);

        AKRequestModel<Map<String, Object>> requestModel = new AKRequestModel<>(params);
        RetrofitManager.getInstance()
                .create(ApiService.class).listTrackNearCustomers(JsonRequestBody.JsonRequestBody
                        (requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<List<ShopBaseInfoBean>>() {
                    @Override
                    public void onSuccees(AKResponseModel<List<ShopBaseInfoBean>> entity) {
                        if (entity.body.size() == 0) {
                            showToast("附近暂无客户～");
                        } else {
                            tvNearbyCustomer.setTag(true);
                            tvNearbyCustomer.setText("隐藏客户");
                            tvNearbyCustomer.setTextColor(getColor(R.color.colorPrimary));
                            tvNearbyCustomer.setBackgroundResource(R.drawable.shape_blue_choose_bg);
                            customerMarkers.clear();

                            // One MarkerOptions is reused, with its position and icon set again
                            // before each addMarker.
                            MarkerOptions options = new MarkerOptions();
                            for (int i = 0; i < entity.body.size(); i++) {
                                ShopBaseInfoBean shopBaseInfoBean = entity.body.get(i);
                                options.position(new LatLng(Double.valueOf(shopBaseInfoBean.latitude), Double.valueOf(shopBaseInfoBean.longitude)));
                                options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_scatter_single_head));
                                Marker marker = aMap.addMarker(options);
                                // The ShopBaseInfoBean object makes getInfoWindow build a
                                // MapCustomerBubble for this marker.
                                marker.setObject(shopBaseInfoBean);
                                customerMarkers.add(marker);
                            }
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<List<ShopBaseInfoBean>> entity, Throwable t) {

                    }
                });
    }

    /**
     * Clears every overlay on the map, including customer and location markers, and empties
     * currentPoints, then fetches the chosen day. Request errors are ignored, which leaves the map
     * empty.
     */
    public final void loadRouteDetail() {//拉取 选择日期的轨迹详情
        aMap.clear();
        currentPoints.clear();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("day", chooseDate);

        AKRequestModel<Map<String, Object>> requestModel = new AKRequestModel<>(params);
        RetrofitManager.getInstance()
                .create(ApiService.class).getUserTrackGroup(JsonRequestBody.JsonRequestBody
                        (requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<HistoryRouteDetailBean>() {
                    @Override
                    public void onSuccees(AKResponseModel<HistoryRouteDetailBean> entity) {
                        // A fresh builder so the camera frames only this day's points;
                        // drawRoutePolylines adds to it, so it has to exist before that call.
                        boundsBuilder = new LatLngBounds.Builder();

                        routeDetail = entity.body;
                        // The bottom text joins the work-hours distance, the whole-day distance,
                        // and the stop and lost times from the response.
                        trailImgTopRight.setTrailStatus(routeDetail.trackStatus);//刷新轨迹状态
                        tvBottomTips.setText("公里数：" + routeDetail.dayWorkLengthStr + "(工作时段：8:30～18:30，或报备时间)，" +
                                routeDetail.dayLengthStr + "(全天)，停留"
                                + routeDetail.stopTimeStr + "(全天)，失联"
                                + routeDetail.lostTimeStr + "(全天)");
                        drawRoutePolylines();
                        drawPointMarkers();
                        // Run last, after the polylines, trackPoints and markers it searches are
                        // rebuilt; the catch keeps a failing selection from breaking the success
                        // handler.
                        try {
                            showSelectedGroup();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCodeError(AKResponseModel<HistoryRouteDetailBean> entity, Throwable t) {

                    }
                });
    }

    /**
     * Adds an icon marker for each trackBusinessList point of type 2, 3, 4 or 5, using
     * ic_map_stop, ic_map_work, ic_map_off_work or ic_map_visit. Other types get no marker. Each
     * marker carries its HistoryTrackList so that getInfoWindow can choose the bubble by type.
     */
    public final void drawPointMarkers() {
        MarkerOptions options = new MarkerOptions();

        List<HistoryTrackList> list = routeDetail.trackBusinessList;
        for (int i = 0; i < list.size(); i++) {
            LatLng latlng = new LatLng(Double.valueOf(list.get(i).latitude), Double.valueOf(list.get(i).longitude));
            int type = list.get(i).type;
            int icon = -1;
            if (type == 2) {
                options.position(latlng);
                icon = R.mipmap.ic_map_stop;
            } else if (type == 3) {
                options.position(latlng);
                icon = R.mipmap.ic_map_work;
            } else if (type == 4) {
                options.position(latlng);
                icon = R.mipmap.ic_map_off_work;
            } else if (type == 5) {
                options.position(latlng);
                icon = R.mipmap.ic_map_visit;
            } else {
                continue;
            }
            options.icon(BitmapDescriptorFactory.fromResource(icon));
            Marker marker = aMap.addMarker(options);
            marker.setObject(list.get(i));
        }

        // A home marker is added only when both home coordinates are non-empty and neither is the
        // string "0". It carries no object, so onMarkerClick leaves it alone.
        if (!TextUtils.isEmpty(routeDetail.homeLatitude) && !TextUtils.isEmpty(routeDetail.homeLongitude)
                && !routeDetail.homeLatitude.equals("0") && !routeDetail.homeLongitude.equals("0")) {
            options.position(new LatLng(Double.valueOf(routeDetail.homeLatitude), Double.valueOf(routeDetail.homeLongitude)))
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_family));
            aMap.addMarker(options);
        }
    }

    /**
     * Fetches the user's location for chooseDate, adds it to boundsBuilder and animates the camera
     * to fit everything with 200 px padding. It then replaces locationMarker and opens its bubble.
     * Request errors are ignored.
     */
    public final void loadCurrentLocation() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("day", chooseDate);

        AKRequestModel<Map<String, Object>> requestModel = new AKRequestModel<>(params);
        RetrofitManager.getInstance()
                .create(ApiService.class).getManagerLocation(JsonRequestBody.JsonRequestBody
                        (requestModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<HistoryTrackList>() {
                    @Override
                    public void onSuccees(AKResponseModel<HistoryTrackList> entity) {
                        // Null only before any route load has succeeded; the camera then frames
                        // this single point.
                        if (boundsBuilder == null) {
                            boundsBuilder = new LatLngBounds.Builder();
                        }
                        LatLng latlng = new LatLng(Double.valueOf(entity.body.latitude), Double.valueOf(entity.body.longitude));
                        boundsBuilder.include(latlng);
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));

                        if (locationMarker != null) {
                            locationMarker.remove();
                        }
                        locationMarker = aMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_red_location)));
                        // The hisLocation flag makes getInfoWindow use HisLocationBubble rather
                        // than a type-based bubble.
                        entity.body.hisLocation = true;
                        locationMarker.setObject(entity.body);
                        locationMarker.showInfoWindow();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<HistoryTrackList> entity, Throwable t) {

                    }
                });
    }

    /**
     * 绑定界面上用到的控件
     */
    public final void bindViews() {
        trailImgTopRight = findViewById(R.id.trailImg_top_right);
        mapView = findViewById(R.id.mapView);
        tvZoomInToLarger = findViewById(R.id.tv_zoomIn_to_larger);
        tvZoomToSmaller = findViewById(R.id.tv_zoom_to_smaller);
        tvPreviousDay = findViewById(R.id.tv_previous_day);
        tvNextDay = findViewById(R.id.tv_next_day);
        tvBookedRoute = findViewById(R.id.tv_booked_route);
        tvNearbyCustomer = findViewById(R.id.tv_nearby_customer);
        tvCurrentLocation = findViewById(R.id.tv_current_location);
        tvBottomTips = findViewById(R.id.tv_bottom_tips);
        topBar_title = findViewById(R.id.topBar_title);
        linlRouteList = findViewById(R.id.linl_routeList);

        // Every button shares onClick, which dispatches on the view id.
        tvZoomInToLarger.setOnClickListener(this::onClick);
        tvZoomToSmaller.setOnClickListener(this::onClick);
        tvPreviousDay.setOnClickListener(this::onClick);
        tvNextDay.setOnClickListener(this::onClick);
        tvBookedRoute.setOnClickListener(this::onClick);
        tvNearbyCustomer.setOnClickListener(this::onClick);
        tvCurrentLocation.setOnClickListener(this::onClick);
        linlRouteList.setOnClickListener(this::onClick);
        // The tag records whether customer markers are shown. onClick casts it to boolean, so it
        // has to be set before the first tap.
        tvNearbyCustomer.setTag(false);
    }

    /**
     * Draws one polyline, 30 px wide, per track group that has at least one point. Lines with
     * lineType 1 use the ic_custtexture texture and all others use ic_dotted_line. Every point and
     * the home position go into boundsBuilder, and the camera animates to fit them with 200 px
     * padding.
     */
    public final void drawRoutePolylines() {//绘制路线
        polylineOptions.clear();
        // A new outer list rather than clear(), so lists handed out earlier are left as they were.
        trackPoints = new ArrayList<>();
        for (int i = 0; i < routeDetail.trackGroupList.size(); i++) {
            HistoryRouteDetailBean.TrackGroupListBean bean = routeDetail.trackGroupList.get(i);
            currentPoints = new ArrayList<>();

            List<HistoryTrackList> childList = bean.trackList;
            //添加点
            for (int j = 0; j < childList.size(); j++) {
                HistoryTrackList childBean = childList.get(j);
                LatLng latlng = new LatLng(Double.valueOf(childBean.latitude), Double.valueOf(childBean.longitude));
                boundsBuilder.include(latlng);

                currentPoints.add(latlng);
            }
            // Empty groups add neither a polyline nor a trackPoints entry.
            if (currentPoints.size() < 1) {
                continue;
            }

            trackPoints.add(currentPoints);

            PolylineOptions options;
            if (bean.lineType == 1) {
                options = new PolylineOptions().setCustomTexture(
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_custtexture))
                        .addAll(currentPoints).width(30);
            } else {
                options = new PolylineOptions().setCustomTexture(
                        BitmapDescriptorFactory.fromResource(R.mipmap.ic_dotted_line))
                        .addAll(currentPoints).width(30);
            }
            polylineOptions.add(options);
            aMap.addPolyline(options);
        }
        // The home position is framed under the same non-empty and not "0" rule that
        // drawPointMarkers uses for the home marker.
        if (!TextUtils.isEmpty(routeDetail.homeLatitude) && !TextUtils.isEmpty(routeDetail.homeLongitude)
                && !routeDetail.homeLatitude.equals("0") && !routeDetail.homeLongitude.equals("0")) {
            boundsBuilder.include(new LatLng(Double.valueOf(routeDetail.homeLatitude), Double.valueOf(routeDetail.homeLongitude)));
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
        // Read right after starting the animation; the zoom buttons read the camera again before
        // each step.
        zoomLevel = aMap.getCameraPosition().zoom;
    }

    //日期可用时刷新标题并返回 true，否则退回前一天并返回 false
    public final boolean refreshDateRange() {
        boolean isLaterThanToday = true;
        String day = "yyyy-MM-dd";
        // The test is DateUtils.isOnOrAfter(chooseDate, today, "yyyy-MM-dd"). When it fails,
        // chooseDate is moved back one day, which undoes a next-day step taken in onClick.
        if (DateUtils.isOnOrAfter(chooseDate, today, day)) {
            String[] split = chooseDate.split("[-]");
            dateLabel = DateUtils.toChineseDate(chooseDate);
            // When the date splits into exactly three parts on '-', the DateUtils label is
            // replaced by month + 月 + day + 日.
            if (split.length == 3) {
                dateLabel = split[1] + "月" + split[2] + "日";
            }
            topBar_title.setTitle(userName + "(" + dateLabel + ")");
        } else {
            isLaterThanToday = false;
            chooseDate = DateUtils.getPreviousDay(chooseDate, day);
        }
        return isLaterThanToday;
    }

    /**
     * Bubble for type 1 tracks: the approximate distance, then the move time with its start and
     * end strings. The close icon hides only this marker's bubble.
     */
    public final View getFirstBottomClickView(Marker marker, HistoryTrackList trackList) {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_move_bubble_view, null);
        TextView tv_move = view.findViewById(R.id.tv_move);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_feet = view.findViewById(R.id.tv_feet);

        tv_feet.setText("约" + trackList.lastDistanceRevealStr);
        tv_move.setText("移动" + trackList.moveTime + "(" + trackList.startTimeString + "~" + trackList.endTimeString + ")");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.hideInfoWindow();
            }
        });
        return view;
    }

    /**
     * Bubble for type 0 tracks: lastTimeRevealStr with the start and end strings, plus a close
     * icon that hides this marker's bubble.
     */
    public final View getSecondBottomClickView(Marker marker, HistoryTrackList trackList) {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_no_trail_bubble_view, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_remark = view.findViewById(R.id.tv_remark);

        tv_remark.setText(trackList.lastTimeRevealStr + "(" + trackList.startTimeString + "~" + trackList.endTimeString + ")");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.hideInfoWindow();
            }
        });
        return view;
    }

    /**
     * Bubble for type 2 tracks: the location, then the stop duration from time to locTime; the
     * duration is written into the view with id tv_move.
     */
    public final View getThirdBottomClickView(Marker marker, HistoryTrackList trackList) {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_stop_bubble_view, null);
        TextView tv_feet = view.findViewById(R.id.tv_move);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_location = view.findViewById(R.id.tv_location);

        tv_location.setText(trackList.location);
        tv_feet.setText("停留" + trackList.lastTimeRevealStr + "(" + trackList.time + "~" + trackList.locTime + ")");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.hideInfoWindow();
            }
        });
        return view;
    }

    /**
     * A polyline tap highlights the line and stores its group and bubble data but opens nothing. A
     * following tap on the map places a marker at that point with the stored bubble.
     */
    public final void bindMapListeners() {
        aMap.addOnPolylineClickListener(new AMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {//路线点击
                try {
                    // The first line tapped, or a different one, moves the highlight; tapping the
                    // same line again keeps it.
                    if (selectedPolyline == null || (!polyline.getId().equals(selectedPolyline.getId()))) {
                        if (selectedPolyline != null) {//取消其他线的选中状态
                            selectedPolyline.setTransparency(1.0f);
                        }
                        selectedPolyline = polyline;
                        selectedPolyline.setTransparency(0.6f);
                    }

                    if (selectedMarker != null) {
                        selectedMarker.remove();
                        selectedMarker = null;
                    }
                    // The polyline holds no link to its group, so its points are matched by JSON
                    // text against trackPoints, and that index is then used on trackGroupList.
                    int index = -1;
                    for (int i = 0; i < trackPoints.size(); i++) {
                        String curr = JsonUtils.toJson(trackPoints.get(i));
                        String str = JsonUtils.toJson(selectedPolyline.getPoints());
                        if (curr.equals(str)) {
                            index = i;
                        }
                    }
                    selectedGroup = routeDetail.trackGroupList.get(index);
                    setSelectedTrackFromGroup(selectedGroup);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {//地图空白处点击
                if (selectedMarker != null) {
                    selectedMarker.remove();
                    selectedMarker = null;
                }
                // selectedTrack is cleared after use, so a second map click only removes the
                // marker.
                if (selectedTrack != null) {
                    selectedMarker = aMap.addMarker(new MarkerOptions().position(latLng));
                    selectedMarker.setObject(selectedTrack);
                    selectedMarker.showInfoWindow();
                    selectedTrack = null;
                }
            }
        });
    }

    /**
     * Builds bubble data from a group. Type 2 becomes 1 (the move bubble) and other types are
     * kept. group.time and group.locTime become the start and end strings, and lastTimeRevealStr
     * fills both the duration and moveTime.
     */
    public final void setSelectedTrackFromGroup(HistoryRouteDetailBean.TrackGroupListBean group) {
        selectedTrack = new HistoryTrackList();
        selectedTrack.type = group.type != 2 ? group.type : 1;
        selectedTrack.lastDistanceRevealStr = group.lastDistanceRevealStr;
        selectedTrack.startTimeString = group.time;
        selectedTrack.lastTimeRevealStr = group.lastTimeRevealStr;
        selectedTrack.endTimeString = group.locTime;
        selectedTrack.moveTime = group.lastTimeRevealStr;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trajectory;
    }

    @Override
    public void onEvent(String key, Object value) {
        if (key.equals("NOTIFY_ID_CHOOSE_TRAJECTORY")) {
            Map<String, String> chooseMap = (Map<String, String>) value;
            String chooseString = chooseMap.get("chooseString");//形如 yyyy-MM-dd
            String chooseBean = chooseMap.get("bean");//所选择的点轨迹点或者 两个轨迹点中间 停留点
            String index = chooseMap.get("chooseIndex");
            if (chooseString.equals(chooseDate)) {//请求的 日期 也是 当前页显示的日期 已经无需网络请求
                // The same day is already drawn, so the selection is shown at once on the current
                // route.
                if (!TextUtils.isEmpty(chooseBean)) {
                    selectedGroup = JsonUtils.fromJson(chooseBean, HistoryRouteDetailBean.TrackGroupListBean.class);
                }
                if (!TextUtils.isEmpty(index)) {
                    selectedIndex = Integer.parseInt(index);
                }
                try {
                    showSelectedGroup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For another day, the title changes and loadRouteDetail shows the selection after
                // drawing. Unlike refreshDateRange, this path does not compare the day with today.
                chooseDate = chooseString;
                if (!TextUtils.isEmpty(chooseBean)) {
                    selectedGroup = JsonUtils.fromJson(chooseBean, HistoryRouteDetailBean.TrackGroupListBean.class);
                }
                if (!TextUtils.isEmpty(index)) {
                    selectedIndex = Integer.parseInt(index);
                }

                String[] split = chooseDate.split("[-]");
                dateLabel = split[1] + "月" + split[2] + "日";
                topBar_title.setTitle(userName + "(" + dateLabel + ")");
                loadRouteDetail();
            }
        }
    }

    /**
     * Unused while getInfoWindow returns a view, since that view is the whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Picks the bubble from the marker's object. ShopBaseInfoBean gives MapCustomerBubble.
     * HistoryTrackList with hisLocation gives HisLocationBubble; otherwise type 2 gives the stop
     * bubble, 5 VisitBubbleView, 3 or 4 the punch bubble, 1 the move bubble and 0 the no-track
     * bubble. Any other case keeps the stop layout inflated first, left unfilled.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_stop_bubble_view, null);
        if (marker.getObject() != null) {
            if (marker.getObject() instanceof ShopBaseInfoBean) {
                // The object is read back through JSON into the expected class before building the
                // view.
                ShopBaseInfoBean shopBaseInfoBean = JsonUtils.fromJson(JsonUtils.toJson(marker.getObject()), ShopBaseInfoBean.class);
                view = new MapCustomerBubble(activityContext, marker, shopBaseInfoBean);
            } else if (marker.getObject() instanceof HistoryTrackList) {
                HistoryTrackList track = JsonUtils.fromJson(JsonUtils.toJson(marker.getObject()), HistoryTrackList.class);
                if (track.hisLocation) {
                    view = new HisLocationBubble(activityContext, marker, track);
                } else {
                    if (track.type == 2) {
                        view = getThirdBottomClickView(marker, track);
                    } else if (track.type == 5) {
                        view = new VisitBubbleView(activityContext, marker, track, userName);
                    } else if (track.type == 3 || track.type == 4) {
                        view = buildPunchBubble(marker, track, track.type == 3);
                    } else if (track.type == 1) {
                        view = getFirstBottomClickView(marker, track);
                    } else if (track.type == 0) {
                        view = getSecondBottomClickView(marker, track);
                    }
                }
            }
        }
        // Every returned view gets a transparent background.
        view.setBackgroundColor(getColor(R.color.transparent));
        return view;
    }

    /**
     * Punch-in bubble when isUpward (type 3), punch-out otherwise. It shows the status, address
     * and time from businessList.get(0), so the track must hold at least one business entry.
     */
    public final View buildPunchBubble(Marker marker, HistoryTrackList track, boolean isUpward) {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_to_work_view, null);
        TextView testStatus = view.findViewById(R.id.test_status);
        TextView testAddr = view.findViewById(R.id.test_addr);
        TextView testUp = view.findViewById(R.id.tv_move);
        TextView tvSearch = view.findViewById(R.id.tv_search);
        testStatus.setText(track.businessList.get(0).clockStatus);
        testAddr.setText(track.businessList.get(0).clockAddress);
        testUp.setText(track.businessList.get(0).timeStr + (isUpward ? " 上班打卡" : " 下班打卡"));
        ImageView imageView3 = view.findViewById(R.id.iv_close);
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.hideInfoWindow();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the punch-clock record search for this track's user, with the user id
                // passed as a string.
                ARouter.getInstance().build("/home/searchPunchClockRecord")
                        .withString("userId", track.userId + "")
                        .withString("userName", userName)
                        .navigation();
            }
        });
        return view;
    }

    /**
     * Call order matters here. inject fills the route fields, bindViews comes before any title or
     * button use, and mapView.onCreate comes before getMap. The map listeners are set only after
     * the first load has been requested.
     */
    @Override
    public void initView2(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        bindViews();
        // Missing route values fall back to the logged-in user from UserStore.
        if (StringUtils.isEmpty(userName)) {
            userName = UserStore.getUserInfo().realName;
        }
        if (userId == 0) {
            userId = Integer.parseInt(UserStore.getUserInfo().uid);
        }

        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        // A given date is split on '-' and its month and day form the label; an empty date means
        // today.
        if (!TextUtils.isEmpty(chooseDate)) {
            String[] split = chooseDate.split("[-]");
            dateLabel = split[1] + "月" + split[2] + "日";
        } else {
            dateLabel = DateUtils.formatCurrentTime("MM月dd日");
            chooseDate = DateUtils.getCurrentTime("yyyy-MM-dd");
        }
        today = DateUtils.getCurrentTime("yyyy-MM-dd");

        topBar_title.addLeftBackPressImage();
        topBar_title.setTitle(userName + "(" + dateLabel + ")");

        // The return value is ignored; if the check fails, chooseDate has already moved back one
        // day and the load below uses that day.
        refreshDateRange();

        loadRouteDetail();

        // This activity serves as both listeners: onMarkerClick toggles bubbles and getInfoWindow
        // builds them.
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);

        bindMapListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 999 carries a new chooseString, and that day is loaded only if
        // refreshDateRange accepts it. A missing Intent ends in the catch with nothing changed.
        if (resultCode == 999) {
            try {
                String nextDate = data.getStringExtra("chooseString");
                if (!TextUtils.isEmpty(nextDate)) {
                    chooseDate = nextDate;
                    boolean isLaterThanToday = refreshDateRange();
                    if (isLaterThanToday) {
                        loadRouteDetail();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These map view calls follow the activity lifecycle, so the map releases, pauses, resumes and
     * saves its state along with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zoom_to_smaller:
                // Steps from the camera's current zoom, so a pinch in between is kept.
                zoomLevel = aMap.getCameraPosition().zoom;
                // --zoomLevel lowers the zoom by one before zoomTo, for example 15 becomes 14;
                // moveCamera applies it without animation.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(--zoomLevel));
                break;
            case R.id.tv_zoomIn_to_larger:
                zoomLevel = aMap.getCameraPosition().zoom;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(++zoomLevel));
                break;
            case R.id.tv_previous_day://上一天
                // A day that passes refreshDateRange is loaded. A failing one is moved back once
                // more, with no load and no message.
                chooseDate = DateUtils.getPreviousDay(chooseDate, "yyyy-MM-dd");
                if (refreshDateRange()) {
                    loadRouteDetail();
                }
                break;
            case R.id.tv_next_day://下一天
                // A step that refreshDateRange rejects is undone there, so chooseDate returns to
                // the shown day and the toast explains why nothing loads.
                chooseDate = DateUtils.getNextDay(chooseDate, "yyyy-MM-dd");
                boolean isLaterThanToday = refreshDateRange();
                if (isLaterThanToday) {
                    loadRouteDetail();
                } else {
                    showToast("未生成轨迹，无法查看");
                }
                break;
            case R.id.tv_booked_route://预约路线
                // Opened from the route list, closing this screen is enough. Otherwise the history
                // list opens with request code 666, and onActivityResult acts on result code 999.
                if (fromRouteList) {
                    finish();
                } else {
                    ARouter.getInstance().build("/home/historyRouteList")
                            .withInt("uid", userId)
                            .withString("userName", userName)
                            .navigation(this, 666);
                }
                break;
            case R.id.tv_nearby_customer://附近客户

                // The tag toggles the button. While it is false, tapping loads customers, and it
                // turns true only on a non-empty result. While it is true, tapping hides the
                // markers and restores the unpressed style.
                if (!(boolean) tvNearbyCustomer.getTag()) {
                    loadNearbyCustomers();
                } else {
                    tvNearbyCustomer.setTag(false);
                    tvNearbyCustomer.setText("附近客户");
                    tvNearbyCustomer.setTextColor(getColor(R.color.color_1A1A1A));
                    tvNearbyCustomer.setBackgroundResource(R.drawable.shape_border_btn_unpressed);
                    // Markers are removed from the map but stay in customerMarkers until the next
                    // successful load clears the list.
                    for (int i = 0; i < customerMarkers.size(); i++) {
                        customerMarkers.get(i).remove();
                    }
                }
                break;
            case R.id.tv_current_location://当前位置
                loadCurrentLocation();
                break;
            case R.id.linl_routeList://路线列表
                // The route list gets uid as a string, while the history list above gets it as an
                // int.
                ARouter.getInstance().build("/home/myRouteList")
                        .withString("uid", userId + "")
                        .withString("chooseString", chooseDate)
                        .withString("userName", userName)
                        .navigation();
                break;
        }
    }

    /**
     * Toggles the bubble of any marker that carries an object; markers without one, such as home,
     * do nothing on a tap. Returning true stops AMap's default click handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Object tag = marker.getObject();
        if (tag != null) {
            marker.setObject(tag);
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
        return true;
    }
}
