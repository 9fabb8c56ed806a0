/*
 * Attendance response: a home location and a list of daily records. Each record holds on-work and
 * off-work clock time, status, address, coordinates and photos, along with leave details.
 */
package com.zenvovel.bd.bean.response;

import java.util.List;

public class ClockRecordBean {
    public String homeLatitude;
    public String homeLocation;
    public String homeLongitude;
    public List<KaoqinRecordListBean> kaoqinRecordList;

    public static class KaoqinRecordListBean {
        public String day;
        /** 当前考勤日期的状态 */
        public int dayStatus;
        /** 请假信息 */
        public LeaveRecordBean leaveRecord;
        /**
         * leaveRecordList is a plain String, not a list; the structured leave data is in
         * leaveRecord.
         */
        public String leaveRecordList;
        public String offWorkClockAddress;
        /** 下班考勤状态 */
        public String offWorkClockStatus;
        public String offWorkClockTime;
        public String offWorkLatitude;
        public String offWorkLongitude;
        public List<String> offWorkPhotoList;
        public String onWorkClockAddress;
        public String onWorkClockStatus;
        public String onWorkClockTime;
        public String onWorkLatitude;
        public String onWorkLongitude;
        public List<String> onWorkPhotoList;

        /**
         * Leave hours and minutes are strings, so any arithmetic on them needs parsing first.
         */
        public static class LeaveRecordBean {
            public String checkStatus;
            public String leaveEndTime;
            public String leaveHour;
            public String leaveMin;
            public String leaveStartTime;
            public String leaveTypeName;
        }
    }
}
