/*
 * Start and end points for navigation, each given as latitude, longitude and name strings.
 */
package com.zenvovel.bd.bean.other;

/**
 * 地图(高德、百度、腾讯)导航使用到的BEAN
 *
 */
public class NavgationMapBean {
    public String startLocationLat;
    public String startLocationLng;
    public String startLocationName;
    public String endLocationLat;
    public String endLocationLng;
    public String endLocationName;


}
