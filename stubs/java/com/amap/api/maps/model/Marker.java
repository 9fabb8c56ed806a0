// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) Marker: a point overlay of the stand-in AMap. It
// keeps its options and attached object; info windows are shown by the map as a child view of the map
// view. Nothing is drawn and animations are only kept.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private final String id;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private Object object;
    private Animation animation;
    private int pixelX = Integer.MIN_VALUE;
    private int pixelY = Integer.MIN_VALUE;
    private boolean removed;

    public Marker(AMap map, MarkerOptions options, String id) {
        this.map = map;
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    /** 把 Marker 固定在屏幕像素位置上，地图移动时不动 */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    /** 固定的屏幕位置，没有固定时为 null */
    public android.graphics.Point getFixedPixels() {
        return pixelX == Integer.MIN_VALUE ? null : new android.graphics.Point(pixelX, pixelY);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** 不绘制，动画不会播放 */
    public boolean startAnimation() {
        return animation != null;
    }

    public void showInfoWindow() {
        if (!removed) {
            map.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        if (!removed) {
            removed = true;
            map.removeOverlay(this);
        }
    }
}
