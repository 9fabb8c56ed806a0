/*
 * Nearby-customer request made of the inherited location fields plus paging that starts at page 1.
 */
package com.zenvovel.bd.bean.request;

public class RequestNearbyBean extends UserLocationInfoBean {
    public PageRequestBean pageRequest=new PageRequestBean();
}
