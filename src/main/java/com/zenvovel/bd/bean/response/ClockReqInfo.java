/*
 * Clock screen info: a title, the attendance time text and the leave text, all strings.
 */
package com.zenvovel.bd.bean.response;

public class ClockReqInfo {
    public String title;
    public String kaoqinTime;
    public String leaveText;
}
