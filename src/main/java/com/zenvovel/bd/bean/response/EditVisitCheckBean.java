/*
 * Visit pre-check result carrying one message per check: overall, frequent visit, out of range and
 * short time.
 */
package com.zenvovel.bd.bean.response;

public class EditVisitCheckBean {
    public String checkResultMsg;
    public String customerFrequentVisitMsg;
    public String outOfRangeMsg;
    public String shortTimeVisitMsg;
}
