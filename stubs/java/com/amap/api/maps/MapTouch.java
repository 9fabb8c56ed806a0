// Part of the AMap 3D map stand-in (not an SDK class): turns touches on the stand-in MapView /
// TextureMapView into taps (marker, polyline and map clicks) and drags (camera pans) on its AMap.
package com.amap.api.maps;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

final class MapTouch {
    private final ViewGroup view;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    MapTouch(ViewGroup view) {
        this.view = view;
    }

    boolean onTouchEvent(AMap map, MotionEvent event) {
        if (map == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    // 手指向右拖，地图中心向左移
                    map.scrollBy(lastX - event.getX(), lastY - event.getY());
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.scrollBy(lastX - event.getX(), lastY - event.getY());
                    map.scrollFinished();
                } else {
                    view.performClick();
                    map.onTap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.scrollFinished();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
