/*
 * Store base information held as flat public fields: address parts, shop names, customer and
 * follow-up attributes, and coordinates as strings. Several attributes come as a pair of a numeric
 * id and its display text, such as storeSizeId with storeSize, storeAttrId with storeAttr, and
 * customerTypeId with customerType.
 */
package com.zenvovel.bd.bean.other;

import java.util.List;

/**
 * 门店基本信息Bean
 *
 */
public class ShopBaseInfoBean {

    public String country;
    public String province;
    public String city;
    public String county;
    public String address;
    public String businessShopName;
    public String shopName;
    public int status;
    public String title;
    public String area;
    public int areaId;
    public int chainStore;
    public int chainStoreNum;
    public String customerName;
    public String customerPhone;
    public int customerTypeId;
    public String customerType;
    public int customerLevel;
    public String customerTag;                  //客户标签有可能为空
    public String customerPosition;
    public String followProgress;
    public int followProgressId;
    public String followUserName;
    public int storeSizeId;
    public String storeSize;
    public int storeAttrId;
    public String storeAttr;
    public String headStoreName;
    public int headStoreId;
    /**
     * storeId is a long, while id, areaId and headStoreId are ints.
     */
    public long storeId;
    public String managerWaning;
    public int member;
    public int isDietitian;
    public int applyStatus;
    public String doorPhotoOrg;
    public int isUnderUser;
    public int id;
    public String street;
    public String streetNum;
    public String longitude;
    public String latitude;
    public String cityCode;
    public String createTime;
    /**
     * The selected service ids are kept as numbers here, while serviceItem holds the same choice
     * as one string.
     */
    public List<Integer> serviceItemIdList;//多选项
    /**
     * Several door photo addresses go in this list, whereas doorPhotoOrg is a single string.
     */
    public List<String> doorPhotoList;
    public String serviceItem;//服务项目（多选（角逐场/餐饮））
}
