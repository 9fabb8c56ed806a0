/*
 * One track segment of a route: a type from the TRACK constants, distances, times, string
 * coordinates, the business events on it, and two boolean flags.
 */
package com.zenvovel.bd.bean.response;

import java.util.List;

public class HistoryTrackList {
    /**
     * 轨迹类型：0:不连续打点 1：移动 2：停留 3：上班 4：下班 5：拜访
     */
    /**
     * 不连续打点
     */
    public static final int TRACK_NO_TRAIL = 0;
    /**
     * 移动
     */
    public static final int TRACK_MOVE = 1;
    /**
     * 停留
     */
    public static final int TRACK_STOP = 2;
    /**
     * 上班
     */
    public static final int TRACK_WORK = 3;
    /**
     * 下班
     */
    public static final int TRACK_OFF_WORK = 4;
    /**
     * 拜访
     */
    public static final int TRACK_VISIT = 5;

    public int acc;
    public List<HistoryBusinessList> businessList;
    public String day;
    public int distance;
    public long endTime;
    public String endTimeString;
    public String errorMsg;
    public boolean hisLocation;
    public int id;
    public int lastDistance;
    public String lastDistanceRevealStr;
    /**
     * lastTime is an int here but a long in TrackGroupListBean.
     */
    public int lastTime;
    public String lastTimeRevealStr;
    public String latitude;
    public String locTime;
    public String location;
    public String longitude;
    public String moveTime;
    public long startTime;
    public String startTimeString;
    public String time;
    public int type;

    /** 0:不连续打点 默认为0*/
    public int rootType;
    public int userId;

    /**
     * isShow starts false and isStopShow starts true.
     */
    public boolean isShow;
    public boolean isStopShow=true;
}
