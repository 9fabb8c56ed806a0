// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) Projection: screen <-> map coordinates of the
// stand-in AMap, computed in Web Mercator from the camera (target, zoom) and the map view's size.
// Tilt and bearing are not modelled. (The served jar answers (0,0) for everything without GL.)
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    /** 缩放级别 0 时整个世界的像素宽度 */
    static final double TILE_SIZE = 256d;

    private final LatLng target;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double world = worldSize(zoom);
        double x = width / 2d + (lngToX(latLng.longitude) - lngToX(target.longitude)) * world;
        double y = height / 2d + (latToY(latLng.latitude) - latToY(target.latitude)) * world;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(zoom);
        double x = lngToX(target.longitude) + (point.x - width / 2d) / world;
        double y = latToY(target.latitude) + (point.y - height / 2d) / world;
        return new LatLng(yToLat(y), xToLng(x));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    /** 经度 → [0,1) 的墨卡托 x */
    static double lngToX(double lng) {
        return (lng + 180d) / 360d;
    }

    /** 纬度 → [0,1] 的墨卡托 y（向南增大） */
    static double latToY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double xToLng(double x) {
        return x * 360d - 180d;
    }

    static double yToLat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
