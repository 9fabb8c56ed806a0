// Stand-in for AMap 3D map SDK (com.amap.api:3dmap) TextureMapView: the same plain map view as the
// stand-in MapView (see MapView.java); the app only uses its MapView members.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
