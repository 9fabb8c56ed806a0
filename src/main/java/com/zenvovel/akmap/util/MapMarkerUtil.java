/*
 * Adds markers to an AMap and animates them. The static methods take the map or marker on each
 * call. The instance methods use the map and context from the constructor plus one shared
 * MarkerOptions, so an icon set with setMarkIcon stays on for later addMarker calls.
 * addSingleMarker and addMarker clear every overlay on the map before adding.
 */
package com.zenvovel.akmap.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.List;

public class MapMarkerUtil {
    private Context context;

    private AMap aMap;

    public MapMarkerUtil(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
    }


    //仅保留在地图上显示一个图钉
    public static void addSingleMarker(AMap aMap, LatLng latLng, boolean draggable) {
        // clear() removes all overlays, including polylines and circles drawn by other helpers,
        // not just markers.
        aMap.clear();
        Marker singleMarker =
                aMap.addMarker(new MarkerOptions().
                        position(latLng).
                        draggable(draggable));
        // Pinning the marker at its current screen pixel makes it a screen marker that keeps its
        // place on screen while the map moves.
        Point marker = aMap.getProjection().toScreenLocation(latLng);
        singleMarker.setPositionByPixels(marker.x, marker.y);
    }

    //在屏幕中心增加一个屏幕Marker
    public static void addMarkerInScreenCenter(AMap aMap, int drawable, LatLng latLng) {
        // Anchor (0, 0) puts the icon's top-left corner, not its bottom center, at latLng's screen
        // point.
        Marker screenMarker = aMap.addMarker(new MarkerOptions().
                position(latLng).
                icon(BitmapDescriptorFactory.fromResource(drawable)).
                anchor(0.0f, 0.0f));
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    public static void startBreatheAnimation(Marker marker) {
        AnimationSet breatheAnimationSet = new AnimationSet(true);
        // Each cycle fades from half opacity to invisible while growing to 3.5 times its size over
        // 2000 ms; a repeat count of -1 repeats it without end.
        Animation alphaAnimation = new AlphaAnimation(0.5f, 0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatCount(-1);

        Animation scaleAnimation = new ScaleAnimation(1.0f, 3.5f, 1.0f, 3.5f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(-1);
        breatheAnimationSet.addAnimation(alphaAnimation);
        breatheAnimationSet.addAnimation(scaleAnimation);
        breatheAnimationSet.setInterpolator(new LinearInterpolator());
        marker.setAnimation(breatheAnimationSet);
        marker.startAnimation();
    }


    //开始动画
    public static void startJumpAnimation(Context context, AMap aMap, Marker marker) {
        if (marker != null) {

            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = marker.getPosition();
            // The target is 125 dp straight up on screen from the marker, converted back to a
            // LatLng, so the jump height is constant in pixels at any zoom.
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= dip2px(context, 125);
            LatLng target = aMap.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(300);
            //设置动画
            marker.setAnimation(animation);
            //开始动画
            marker.startAnimation();
        } else {
            Log.e("amap", "screenMarker is null");
        }
    }


    private static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 125 dp at density 3.0 gives 375.5, which truncates to 375.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private BitmapDescriptor getBitmapDescriptor(int id) {
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), id));
    }

    public MarkerOptions markerOption = new MarkerOptions();

    public void setMarkIcon(int drawable) {
        markerOption.icon(BitmapDescriptorFactory.fromResource(drawable));
    }


    public void addMarker(List<LatLng> markers) {
        aMap.clear();
        // Markers take the titles "0", "1" and so on from their list index; an empty list just
        // clears the map.
        for (int i = 0; i < markers.size(); i++) {
            LatLng latLng = markers.get(i);
            markerOption.position(latLng);
            markerOption.draggable(false);
            markerOption.title(i + "");
            aMap.addMarker(markerOption);
        }
    }
}
