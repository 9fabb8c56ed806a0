// Stand-in for AMap location SDK (com.amap.api:location) AMapLocation: a fix with its reverse-geocoded address.
package com.amap.api.location;

import android.location.Location;

/**
 * 一次定位结果：经纬度（继承自 Location）加上地址信息、定位类型和错误码。
 */
public class AMapLocation extends Location {
    /** 定位类型：GPS */
    public static final int LOCATION_TYPE_GPS = 1;

    private String address = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String poiName = "";
    private int locationType = LOCATION_TYPE_GPS;
    private int errorCode = 0;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /** 复制一份，每次投递给监听者的都是新对象 */
    public AMapLocation copy() {
        AMapLocation c = new AMapLocation((Location) this);
        c.address = address;
        c.country = country;
        c.province = province;
        c.city = city;
        c.cityCode = cityCode;
        c.district = district;
        c.street = street;
        c.streetNum = streetNum;
        c.poiName = poiName;
        c.locationType = locationType;
        c.errorCode = errorCode;
        c.errorInfo = errorInfo;
        return c;
    }
}
