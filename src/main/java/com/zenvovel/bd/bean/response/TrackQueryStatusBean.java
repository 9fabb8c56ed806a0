/*
 * Holds a user's follow-up switch state as a code and a display name.
 */
package com.zenvovel.bd.bean.response;

public class TrackQueryStatusBean {

    /** 跟进开关，未开启：0，开启：1 */
    public int trackStatus;

    /** 恢复用户 */
    public int userId;

    /** 跟进名称*/
    public String trackStatusName;

}
