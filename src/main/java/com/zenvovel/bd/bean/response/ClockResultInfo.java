/*
 * Clock result with on-work and off-work times and coordinates, all held as strings.
 */
package com.zenvovel.bd.bean.response;

public class ClockResultInfo {
    public String onWorkClockTime;
    public String offWorkClockTime;
    public String onWorkLongitude;
    public String onWorkLatitude;
    public String offWorkLongitude;
    public String offWorkLatitude;
}
