/*
 * Location snapshot that other requests inherit: coordinates as strings, address parts, direction,
 * speed and timestamp.
 */
package com.zenvovel.bd.bean.request;

/**
 * 用户定位所需信息
 */
public class UserLocationInfoBean {
    public String address;
    public String city;
    public String county;
    public float direction;
    public String latitude;
    public String location;
    public String longitude;
    public String province;
    public float speed;
    public long timeStamp;
    public String cityCode;
    public String street;
    public String streetNum;
    public String country;

    public UserLocationInfoBean() {
    }

    /**
     * Sets only speed, timestamp and location; the coordinates and address parts stay null until
     * they are filled in.
     */
    public UserLocationInfoBean(float speed, long timeStamp, String location) {
        this.speed = speed;
        this.timeStamp = timeStamp;
        this.location = location;
    }
}
