/*
 * Holds one customer row for list and nearby results: shop identity and address, coordinates as
 * strings, tag text with its colours, and status values held as ints.
 */
package com.zenvovel.bd.bean.other.customer;

import java.io.Serializable;

/**
 * It is Serializable so an instance can go through an object stream; every field is a String or
 * int, and a field added later must also be serializable.
 */
public class CustomerListBean implements Serializable {
    public String address;
    public String beyondScopeTag;
    public int chainStore;
    public String customerTag;
    public String tagTextColor;
    public String tagBorderColor;
    public String distanceTag;
    public String doorPhotoOrg;
    public int headStoreId;
    public String headStoreName;
    public int member;
    public int mustVisitFlag;
    public String shopAddressIcon;
    public String shopName;
    public String shopTag;
    public int id;
    /**
     * Coordinates are strings, so they must be parsed before any distance or map use.
     */
    public String longitude;
    public String latitude;
    public int userStatus;
    public String visitIcon;
    public String visitResult;
    public int storeSize;
    public int status;
}
