// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) AMap, the map controller. The served jar builds
// under Robolectric, but without a GL thread its camera never moves, its projection answers (0,0),
// camera listeners never fire and info windows never show. This plain stand-in keeps a camera (target,
// zoom) and the overlays, tells the camera listener after each move (on the main thread), locates once
// through the location stand-in when the my-location style asks for it, projects in Web Mercator,
// shows info windows as child views of the map view, and turns taps on the map view into marker /
// polyline / map clicks. It draws nothing.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** 点击命中 Marker / 折线的容差，dp */
    private static final int TOUCH_SLOP_DP = 16;

    private final ViewGroup mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<OnPolylineClickListener> polylineClickListeners = new ArrayList<>();
    private int overlayId;

    // 缺省相机：北京，缩放级别 10
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;
    private float minZoom = 3f;
    private float maxZoom = 20f;
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private Marker infoWindowMarker;
    private View infoWindowView;

    private final Runnable cameraFinishTask = new Runnable() {
        @Override
        public void run() {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChangeFinish(getCameraPosition());
            }
        }
    };

    AMap(ViewGroup mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMinZoomLevel(float zoomLevel) {
        minZoom = zoomLevel;
        zoom = clampZoom(zoom);
    }

    public void setMaxZoomLevel(float zoomLevel) {
        maxZoom = zoomLevel;
        zoom = clampZoom(zoom);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** 打开定位：样式为 LOCATION_TYPE_LOCATE 时定位一次（定位替身的当前结果），相机移到那里，不改缩放 */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && myLocationStyle != null && myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
            AMapLocation fix = AMapLocationClient.currentFix();
            target = new LatLng(fix.getLatitude(), fix.getLongitude());
            cameraMoved();
        }
    }

    // ---------------- 相机 ----------------

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0, 0);
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** 没有动画，立即到位 */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        switch (update.type) {
            case CameraUpdate.ZOOM_TO:
                zoom = clampZoom(update.zoom);
                break;
            case CameraUpdate.NEW_CAMERA_POSITION:
                target = update.cameraPosition.target;
                zoom = clampZoom(update.cameraPosition.zoom);
                break;
            case CameraUpdate.NEW_LAT_LNG_BOUNDS:
                fitBounds(update);
                break;
            default:
                return;
        }
        cameraMoved();
    }

    private void fitBounds(CameraUpdate update) {
        LatLng sw = update.bounds.southwest;
        LatLng ne = update.bounds.northeast;
        double x1 = Projection.lngToX(sw.longitude), x2 = Projection.lngToX(ne.longitude);
        double y1 = Projection.latToY(ne.latitude), y2 = Projection.latToY(sw.latitude);
        target = new LatLng(Projection.yToLat((y1 + y2) / 2), Projection.xToLng((x1 + x2) / 2));
        double availableWidth = Math.max(1, width() - 2 * update.padding);
        double availableHeight = Math.max(1, height() - 2 * update.padding);
        double spanX = Math.abs(x2 - x1), spanY = Math.abs(y2 - y1);
        double fit = maxZoom;
        if (spanX > 0) {
            fit = Math.min(fit, log2(availableWidth / (spanX * Projection.TILE_SIZE)));
        }
        if (spanY > 0) {
            fit = Math.min(fit, log2(availableHeight / (spanY * Projection.TILE_SIZE)));
        }
        zoom = clampZoom((float) fit);
    }

    /** 相机变化：移动中回调一次，移动结束后（主线程，同一轮里的多次移动合并）回调 finish */
    private void cameraMoved() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(getCameraPosition());
        }
        placeInfoWindow();
        handler.removeCallbacks(cameraFinishTask);
        handler.post(cameraFinishTask);
    }

    /** 拖动地图：按像素平移相机 */
    void scrollBy(float dx, float dy) {
        if (!uiSettings.isScrollGesturesEnabled()) {
            return;
        }
        double world = Projection.worldSize(zoom);
        double x = Projection.lngToX(target.longitude) + dx / world;
        double y = Projection.latToY(target.latitude) + dy / world;
        target = new LatLng(Projection.yToLat(y), Projection.xToLng(x));
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(getCameraPosition());
        }
        placeInfoWindow();
    }

    /** 拖动结束 */
    void scrollFinished() {
        handler.removeCallbacks(cameraFinishTask);
        handler.post(cameraFinishTask);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, width(), height());
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    // ---------------- 覆盖物 ----------------

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options, "Marker" + (++overlayId));
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options, "Polyline" + (++overlayId));
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options, "Circle" + (++overlayId));
        circles.add(circle);
        return circle;
    }

    /** 地图上现有的 Marker（按添加顺序） */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** 清掉所有覆盖物和信息窗（在别的线程调用时转到主线程） */
    public void clear() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    clear();
                }
            });
            return;
        }
        hideInfoWindow(infoWindowMarker);
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
        for (Circle circle : new ArrayList<>(circles)) {
            circle.remove();
        }
    }

    /** 覆盖物 remove() 时调用 */
    public void removeOverlay(Object overlay) {
        if (overlay == infoWindowMarker) {
            hideInfoWindow(infoWindowMarker);
        }
        markers.remove(overlay);
        polylines.remove(overlay);
        circles.remove(overlay);
    }

    // ---------------- 信息窗 ----------------

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Marker.showInfoWindow 调用：同一时间只有一个信息窗，它是地图 View 的子 View */
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) {
                    view = contents;
                }
            }
        }
        if (view == null) {
            if (marker.getTitle() == null && marker.getSnippet() == null) {
                return;
            }
            LinearLayout box = new LinearLayout(mapView.getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            for (String line : new String[]{marker.getTitle(), marker.getSnippet()}) {
                if (line != null) {
                    TextView text = new TextView(mapView.getContext());
                    text.setText(line);
                    box.addView(text);
                }
            }
            view = box;
        }
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindowMarker = marker;
        infoWindowView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            mapView.removeView(infoWindowView);
            infoWindowMarker = null;
            infoWindowView = null;
        }
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    /** 信息窗放在 Marker 上方居中 */
    private void placeInfoWindow() {
        if (infoWindowView == null || infoWindowMarker == null) {
            return;
        }
        infoWindowView.measure(View.MeasureSpec.makeMeasureSpec(width(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height(), View.MeasureSpec.AT_MOST));
        Point point = screenPoint(infoWindowMarker);
        int iconHeight = infoWindowMarker.getIcon() != null ? infoWindowMarker.getIcon().getHeight() : 0;
        infoWindowView.setTranslationX(point.x - infoWindowView.getMeasuredWidth() / 2f);
        infoWindowView.setTranslationY(point.y - iconHeight * infoWindowMarker.getAnchorV() - infoWindowView.getMeasuredHeight());
    }

    // ---------------- 点击 ----------------

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void addOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListeners.add(listener);
    }

    /** 地图“加载完成”：没有瓦片要加载，设置后在主线程回调一次 */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    /**
     * 地图 View 上的一次点击（像素坐标）：先找 Marker（后加的在上面），再找折线，都没有就是地图点击。
     * Marker 点击监听返回 false 或没有监听时，按默认行为显示它的信息窗。
     */
    void onTap(float x, float y) {
        float slop = TOUCH_SLOP_DP * density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (hitMarker(marker, x, y, slop)) {
                boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
                if (!consumed) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        Projection projection = getProjection();
        for (int i = polylines.size() - 1; i >= 0 && !polylineClickListeners.isEmpty(); i--) {
            Polyline polyline = polylines.get(i);
            if (hitPolyline(projection, polyline, x, y, slop + polyline.getWidth() / 2)) {
                for (OnPolylineClickListener listener : new ArrayList<>(polylineClickListeners)) {
                    listener.onPolylineClick(polyline);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    private Point screenPoint(Marker marker) {
        Point fixed = marker.getFixedPixels();
        return fixed != null ? fixed : getProjection().toScreenLocation(marker.getPosition());
    }

    private boolean hitMarker(Marker marker, float x, float y, float slop) {
        if (marker.getPosition() == null && marker.getFixedPixels() == null) {
            return false;
        }
        Point p = screenPoint(marker);
        int w = marker.getIcon() != null ? marker.getIcon().getWidth() : 0;
        int h = marker.getIcon() != null ? marker.getIcon().getHeight() : 0;
        float left = p.x - w * marker.getAnchorU() - slop;
        float top = p.y - h * marker.getAnchorV() - slop;
        return x >= left && x <= left + w + 2 * slop && y >= top && y <= top + h + 2 * slop;
    }

    private static boolean hitPolyline(Projection projection, Polyline polyline, float x, float y, float slop) {
        List<LatLng> points = polyline.getPoints();
        for (int i = 0; i + 1 < points.size(); i++) {
            Point a = projection.toScreenLocation(points.get(i));
            Point b = projection.toScreenLocation(points.get(i + 1));
            double dx = b.x - a.x, dy = b.y - a.y;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len2));
            double px = a.x + t * dx - x, py = a.y + t * dy - y;
            if (px * px + py * py <= slop * slop) {
                return true;
            }
        }
        return false;
    }

    // ---------------- 尺寸 ----------------

    private int width() {
        int w = mapView.getWidth();
        return w > 0 ? w : metrics().widthPixels;
    }

    private int height() {
        int h = mapView.getHeight();
        return h > 0 ? h : metrics().heightPixels;
    }

    private float density() {
        return metrics().density;
    }

    private DisplayMetrics metrics() {
        return mapView.getResources().getDisplayMetrics();
    }

    private float clampZoom(float value) {
        return Math.max(minZoom, Math.min(maxZoom, value));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
