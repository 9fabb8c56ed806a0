/*
 * One search result row shared by several searches. As a MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, it returns itemType from getItemType, and a multi-type
 * adapter uses that to pick the row layout.
 */
package com.zenvovel.bd.bean.response;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页搜索,客户列表散点搜索，首页周边门店，客户列表精准搜索
 */


public class CustomerSearchListBean implements MultiItemEntity, Serializable {

    /**
     * Values for itemType; a new instance defaults to TYPE_ONE.
     */
    public static final int TYPE_ONE =1;
    public static final int TYPE_TWO =2;
    public static final int TYPE_CUSTOMER_SCATTER = 3;

    public String address;
    public String city;
    public String cityCode;
    public String country;
    public String customerPhone;
    public String county;
    public String followUserName;
    public String latitude;
    public String longitude;
    public String name;
    public String province;
    public String shopName;
    public String street;
    public String streetNum;
    public String visitIcon;
    public String visitResult;
    public String doorPhotoOrg;
    public String distanceTag;
    public int id;
    public int status;
    public int chainStore;
    public int headStoreId;
    public String headStoreName;
    public int member;
    public int storeSize;
    /**
     * distance is a double, and distanceTag is a separate display string.
     */
    public double distance;
    public String customerTag;
    public String tagTextColor;
    public String tagBorderColor;

    /** 详情地址选择 */
    public boolean isChooseAddress;
    public int itemType = TYPE_ONE;

    @Override
    public int getItemType() {
        return itemType;
    }

    public CustomerSearchListBean() {
    }

    /**
     * Coordinates arrive as doubles and are stored as strings by concatenation, so 31.2 becomes
     * "31.2". Values below 0.001 in size come out in exponent form, for example 0.0001 becomes
     * "1.0E-4".
     */
    public CustomerSearchListBean(String address, String shopName, double latitude, double longitude, double distance) {
        this.address = address;
        this.shopName = shopName;
        this.latitude = latitude+"";
        this.longitude = longitude+"";
        this.distance = distance;
    }
}
