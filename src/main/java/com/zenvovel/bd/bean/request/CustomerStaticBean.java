/*
 * Adds a map viewport bounding box, a zoom level and an order status to the customer filter
 * request, so every inherited filter field is sent along with them.
 */
package com.zenvovel.bd.bean.request;

/**
 * 客户列表标题栏的筛选项 请求数据
 */
public class CustomerStaticBean extends RequestCustomerFilterBean {
    public String bottomLatitude;
    public String leftLongitude;
    public int orderStatus;
    public String rightLongitude;
    public String topLatitude;
    public int zoom;
}
