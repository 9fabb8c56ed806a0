/*
 * Customer filter request. Range bounds are strings that default to empty, customerTag defaults to
 * -1, and paging starts at page 1 with size 10.
 */
package com.zenvovel.bd.bean.request;

/**
 * 跟进进度，最后拜访时间，最后下单时间，总下单量，总拜访
 * 门店属性；门店规模；门店归属；服务项目；客户类型；客户等级
 * 适用于（客户筛选）
 */
public class RequestCustomerFilterBean {
    public String lastVisitDateEnd="";
    public String lastVisitDateStart="";
    /**
     * member and the visit date and user strings default to null, not to empty like the range
     * bounds.
     */
    public String member;
    public String orderAmountEnd="";
    public String orderAmountStart="";
    public String placeDateEnd="";
    public String placeDateStart="";
    public int storeSize;
    public String totalOrderNumEnd="";
    public String totalOrderNumStart="";
    public String totalVisitNumEnd="";
    public String totalVisitNumStart="";
    public String visitDateEnd;
    public String visitDateStart;
    public int visitUserId;
    public String visitUserName;
    public int customerTag=-1;
    public PageRequestBean pageRequest=new PageRequestBean();
    public int userType;
}
