package cluster;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import team.TeamMember;

/**
 * 地图点聚合：按当前相机下的屏幕距离（Projection）把成员分组，距离小于 clusterSize 像素的归入同一个聚合点，
 * 每个聚合点一个 Marker，图标是 ClusterRenderer 给的 View。缩放级别变化后重新聚合。
 * 可以在任意线程创建，地图操作都放到主线程。
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    private final AMap aMap;
    private final List<TeamMember> clusterItems;
    private final int clusterSize;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Cluster> clusters = new ArrayList<>();
    private ClusterRenderer clusterRenderer;
    private ClusterClickListener clusterClickListener;
    private float lastZoom = -1;

    private final Runnable assignTask = new Runnable() {
        @Override
        public void run() {
            assignClusters();
        }
    };

    public ClusterOverlay(AMap aMap, List<TeamMember> clusterItems, int clusterSize, Context context) {
        this.aMap = aMap;
        this.clusterItems = clusterItems == null ? new ArrayList<>() : new ArrayList<>(clusterItems);
        this.clusterSize = clusterSize;
        this.context = context;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ClusterOverlay.this.aMap.setOnCameraChangeListener(ClusterOverlay.this);
                ClusterOverlay.this.aMap.setOnMarkerClickListener(ClusterOverlay.this);
            }
        });
        reassign();
    }

    public void setClusterRenderer(ClusterRenderer clusterRenderer) {
        this.clusterRenderer = clusterRenderer;
        reassign();
    }

    public void setOnClusterClickListener(ClusterClickListener clusterClickListener) {
        this.clusterClickListener = clusterClickListener;
    }

    private void reassign() {
        mainHandler.removeCallbacks(assignTask);
        mainHandler.post(assignTask);
    }

    /**
     * 在主线程重新分组并重画所有聚合点。
     */
    private void assignClusters() {
        lastZoom = aMap.getCameraPosition().zoom;
        Projection projection = aMap.getProjection();
        for (Cluster cluster : clusters) {
            if (cluster.marker != null) {
                cluster.marker.remove();
            }
        }
        clusters.clear();
        for (TeamMember item : clusterItems) {
            LatLng position = item.getPosition();
            Point point = projection.toScreenLocation(position);
            Cluster target = null;
            for (Cluster cluster : clusters) {
                Point center = projection.toScreenLocation(cluster.centerLatLng);
                if (Math.hypot(point.x - center.x, point.y - center.y) < clusterSize) {
                    target = cluster;
                    break;
                }
            }
            if (target == null) {
                target = new Cluster(position);
                clusters.add(target);
            }
            target.clusterItems.add(item);
        }
        for (Cluster cluster : clusters) {
            MarkerOptions options = new MarkerOptions()
                    .position(cluster.centerLatLng)
                    .anchor(0.5f, 0.5f)
                    .icon(getBitmapDescriptor(cluster));
            cluster.marker = aMap.addMarker(options);
        }
    }

    private BitmapDescriptor getBitmapDescriptor(Cluster cluster) {
        if (clusterRenderer != null) {
            View view = clusterRenderer.getView(cluster);
            if (view != null) {
                return BitmapDescriptorFactory.fromView(view);
            }
        }
        return BitmapDescriptorFactory.defaultMarker();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition.zoom != lastZoom) {
            reassign();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (clusterClickListener == null) {
            return false;
        }
        for (Cluster cluster : clusters) {
            if (marker.equals(cluster.marker)) {
                clusterClickListener.onClusterClick(marker, cluster.clusterItems);
                return true;
            }
        }
        return false;
    }
}
