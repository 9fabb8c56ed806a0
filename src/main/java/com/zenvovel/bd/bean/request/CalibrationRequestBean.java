/*
 * Request body for correcting a customer's position: the old and new address, the new coordinates
 * and an int deviation.
 */
package com.zenvovel.bd.bean.request;

public class CalibrationRequestBean {
    public String afterAddress;
    public String beforeAddress;
    public int customerId;
    public int deviation;
    public String latitude;
    public String longitude;
}
