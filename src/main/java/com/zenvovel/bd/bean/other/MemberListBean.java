/*
 * Team member record exposed through the TeamMember interface, mostly by returning the stored
 * fields unchanged. getPosition is the exception: it builds a new LatLng on each call by parsing
 * lastLatitude and lastLongitude, so both have to hold decimal strings whenever the position is
 * read.
 */
package com.zenvovel.bd.bean.other;

import team.TeamMember;

import com.amap.api.maps.model.LatLng;

/**
 * 我的团队 -> 剩下的单个成员
 *
 */
public class MemberListBean implements TeamMember {

    public String avatar;
    public String name;
    public String mobile;
    public String lastUploadTime;
    public String belongArea;
    public String lastUploadLocation;
    public String offlineTime;

    public String lastLatitude;
    public String lastLongitude;

    public int uid;
    /**
     * Not read by getPosition, which always builds its value from the two string coordinates.
     */
    public LatLng latLng;


    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getLastUploadLocation() {
        return lastUploadLocation;
    }

    @Override
    public String getLastUploadTime() {
        return lastUploadTime;
    }

    @Override
    public LatLng getPosition() {
        // Double.valueOf throws NullPointerException for a null string and NumberFormatException
        // for non-numeric text: "30.5" gives 30.5, but "" throws.
        return new LatLng(Double.valueOf(lastLatitude).doubleValue(), Double.valueOf(lastLongitude).doubleValue());
    }

    @Override
    public String getBelongArea() {
        return belongArea;
    }

    @Override
    public String getOfflineTime() {
        return offlineTime;
    }

    public String getLastLatitude() {
        return lastLatitude;
    }

    public String getLastLongitude() {
        return lastLongitude;
    }
}
