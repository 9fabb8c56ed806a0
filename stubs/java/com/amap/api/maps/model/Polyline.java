// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) Polyline: a line overlay of the stand-in AMap
// (kept, not drawn; taps near it reach AMap.OnPolylineClickListener).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final AMap map;
    private final String id;
    private final List<LatLng> points;
    private final float width;
    private float transparency;
    private boolean removed;

    public Polyline(AMap map, PolylineOptions options, String id) {
        this.map = map;
        this.id = id;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.transparency = options.getTransparency();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            map.removeOverlay(this);
        }
    }
}
