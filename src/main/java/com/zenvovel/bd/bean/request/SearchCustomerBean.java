/*
 * Search request in which searchType picks one of the three CUSTOMER_SEARCH constants. Coordinates
 * are strings, and paging defaults to page 1 with size 10.
 */
package com.zenvovel.bd.bean.request;

/**
 * 首页搜索
 */
public class SearchCustomerBean {

    public static final int CUSTOMER_SEARCH_HOME =1;
    public static final int CUSTOMER_SEARCH_ADD =2;
    public static final int CUSTOMER_SEARCH_NEARBY =3;


    public String condition;
    public String keyword;
    public PageRequestBean pageRequest=new PageRequestBean();
    /** 1：首页搜索  2：添加(店铺)门店信息搜索  3:周边门店 */
    public int searchType;
    public String longitude;
    public String latitude;
}
