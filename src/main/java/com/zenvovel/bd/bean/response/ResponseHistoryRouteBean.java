/*
 * Holds one user's route history: mileage and follow-up days as text, plus status codes.
 */
package com.zenvovel.bd.bean.response;

public class ResponseHistoryRouteBean {
    /**
     * Values for holiday; a normal day is 0, which has no constant.
     */
    public static final int HOLIDAY_SATURDAY = 1;
    public static final int HOLIDAY_SUNDAY = 2;

    /** 员工ID */
    public int userId;

    /** 工作里程 */
    public String workMileage;

    /** 里程 */
    public String mileage;

    /** 跟进状况 */
    public int trackStatus;

    /** 跟进天数 */
    public String trackDay;

    /** 是否是节假日,1:周六，2:周日，0:正常日 */
    public int holiday;

}
