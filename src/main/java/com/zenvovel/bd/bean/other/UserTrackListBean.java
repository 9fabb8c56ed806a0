/*
 * Track point record in which every field except id and userId is a string, including coordinates,
 * times, distance and acc, so numeric use needs parsing first.
 */
package com.zenvovel.bd.bean.other;

/**
 * 获取轨迹点的接口
 *
 */
public class UserTrackListBean {
    public int id;
    public int userId;
    public String startTime;
    public String endTime;
    public String location;
    public String longitude;
    public String latitude;
    public String type;
    public String time;
    public String deleted;
    public String acc;
    public String createTime;
    public String updateTime;
    public String distance;
    public String day;
    public String errorMsg;
    public String locTime;

    public String lastDistance;
    public String lastTime;
}
