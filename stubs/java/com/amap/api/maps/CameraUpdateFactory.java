// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) CameraUpdateFactory: builds the stand-in CameraUpdate.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.ZOOM_TO);
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.NEW_CAMERA_POSITION);
        update.cameraPosition = cameraPosition;
        return update;
    }

    /** 让 bounds 落在地图内（四周留 padding 像素），取能放下的最大缩放级别 */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate update = new CameraUpdate(CameraUpdate.NEW_LAT_LNG_BOUNDS);
        update.bounds = bounds;
        update.padding = padding;
        return update;
    }
}
