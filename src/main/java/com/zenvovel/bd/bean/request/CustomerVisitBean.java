/*
 * Query for a customer's visit records, filtered by a visit date range and the visiting user, with
 * paging.
 */
package com.zenvovel.bd.bean.request;

/**
 * 客户详情-拜访记录
 */
public class CustomerVisitBean {
    public int customerId;
    /**
     * Starts at page 1 with size 10, so paging works without being set.
     */
    public PageRequestBean pageRequest=new PageRequestBean();
    public String shopName;
    public String visitDateEnd;
    public String visitDateStart;
    public int visitUserId;
    public String visitUserName;
}
