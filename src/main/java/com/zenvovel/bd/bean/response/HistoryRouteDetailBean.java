/*
 * One day's history route: summary strings for length and lost time, the home location, business
 * tracks, and tracks grouped for display. Each group is a MultiItemEntity whose layout comes from
 * its type.
 */
package com.zenvovel.bd.bean.response;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HistoryRouteDetailBean {
    public int dayLength;
    public String dayLengthStr;
    public String dayWorkLengthStr;
    public String homeLatitude;
    public String homeLocation;
    public String homeLongitude;
    public String lostTime;
    public String lostTimeStr;
    public String stopTimeStr;

    public List<HistoryTrackList> trackBusinessList;
    public List<TrackGroupListBean> trackGroupList;
    /**
     * trackStatus is an int status code for the whole day.
     */
    public int trackStatus;

    /**
     * getItemType returns type, not lineType or rootType, so the adapter layout follows the group
     * TYPE constants.
     */
    public static class TrackGroupListBean implements MultiItemEntity {
        /** 轨迹分组不是连续打点*/
        public static final int TYPE_NO_TRAIL = 0;
        public static final int TYPE_MOVE = 1;
        public static final int TYPE_STOP = 2;
        /**
         * Values 3 and 4 are swapped relative to HistoryTrackList, where 3 is TRACK_WORK and 4 is
         * TRACK_OFF_WORK. Converting between the two sets by number would therefore swap on-work
         * and off-work.
         */
        public static final int TYPE_OFFWORK = 3;
        public static final int TYPE_ONLINEWORK = 4;
        public static final int TYPE_VISIT = 5;
        /**不连续打点的不决定type*/
        public static final int TYPE_NO_TYPE = 6;

        public int acc;
        public int distance;

        /**
         * Start and end times are longs; the time and locTime strings are kept separately.
         */
        public long endTime;

        public String errorMsg;
        public long groupId;
        public int lastDistance;
        public String lastDistanceRevealStr;
        public long lastTime;
        public String lastTimeRevealStr;
        public String latitude;
        public String locTime;
        public String location;
        public String longitude;

        /**{@link HistoryTrackList#TRACK_WORK}等*/
        public int rootType;
        public long startTime;
        public String time;

        public List<HistoryTrackList> trackList;

        /** {@link HistoryRouteDetailBean.TrackGroupListBean#TYPE_MOVE}等 */
        public int type;

        /**{@link HistoryRouteDetailBean.TrackGroupListBean#TYPE_NO_TRAIL}等*/
        public int lineType;

        @Override
        public int getItemType() {
            return type;
        }
    }
}
