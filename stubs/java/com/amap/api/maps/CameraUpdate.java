// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) CameraUpdate: a camera move, applied by the
// stand-in AMap. The served jar's camera updates only reach its GL thread, which never runs on the JVM.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final int ZOOM_TO = 1;
    static final int NEW_CAMERA_POSITION = 2;
    static final int NEW_LAT_LNG_BOUNDS = 3;

    final int type;
    float zoom;
    CameraPosition cameraPosition;
    LatLngBounds bounds;
    int padding;

    CameraUpdate(int type) {
        this.type = type;
    }
}
