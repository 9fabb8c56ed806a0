// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) Circle: a circle overlay of the stand-in AMap
// (kept, not drawn).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Circle {
    private final AMap map;
    private final String id;
    private final LatLng center;
    private final double radius;
    private boolean removed;

    public Circle(AMap map, CircleOptions options, String id) {
        this.map = map;
        this.id = id;
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }

    public void remove() {
        if (!removed) {
            removed = true;
            map.removeOverlay(this);
        }
    }
}
