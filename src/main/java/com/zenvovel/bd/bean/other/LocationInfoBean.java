/*
 * Location snapshot with a timestamp, coordinates kept as strings, speed, direction and address
 * parts, plus one UserLocationInfoBean position and a list of UserLocationInfoBean track points
 * for upload.
 */
package com.zenvovel.bd.bean.other;

import com.zenvovel.bd.bean.request.UserLocationInfoBean;

import java.util.List;

/**
 * 定位信息实体(自定义信息，更好用；)
 *
 */
public class LocationInfoBean {
    public long timeStamp;                                      //时间戳
    public String latitude;
    public String longitude;
    public float speed;
    public float direction;

    public String cityCode;
    public String country;
    public String city;
    public String province;
    public String county;


    public String address;
    public String location;

    public UserLocationInfoBean positionObj;
    public List<UserLocationInfoBean> trackPointUploadList;
}
