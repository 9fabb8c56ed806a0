/*
 * Asks for the track status of several users on one day, given as a string.
 */
package com.zenvovel.bd.bean.request;

import java.util.List;

public class TrackStatusBean {
    public List<Integer> userIdList;
    public String day;
}
