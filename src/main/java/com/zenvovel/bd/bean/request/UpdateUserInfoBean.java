/*
 * Request body for saving edited customer details: address parts, coordinates, door photos, and
 * each option given both as an int code and as its display value.
 */
package com.zenvovel.bd.bean.request;

import java.util.List;

/**
 * 根据客户id、跟进进度、门店属性、服务项目、客户类型、客户等级修改客户信息
 */
public class UpdateUserInfoBean {
    public String address;
    public int areaId;
    public int chainStore;
    public String city;
    public String cityCode;
    public String country;
    public String county;
    public int customerLevel;
    public String customerLevelValue;
    public String customerName;
    public String customerPhone;
    public String customerPosition;
    public int customerType;
    public String customerTypeValue;
    public String doorPhotoOrg;
    public List<String> doorPhotoList;
    public int followProgress;
    public int headStoreId;
    public String headStoreName;
    public int id;
    public String latitude;
    public String longitude;
    public String province;
    public String serviceItemValue;
    /**
     * serviceItem is a list of codes, while serviceItemValue is a single display string.
     */
    public List<Integer> serviceItem;
    public String shopName;
    public int storeAttr;
    public String storeAttrValue;
    public int storeSize;
    public String storeSizeValue;
    public String street;
    public String streetNum;
}
