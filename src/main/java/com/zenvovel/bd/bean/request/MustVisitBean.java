/*
 * Query for the must-visit list by month or week range, type, role and keyword.
 */
package com.zenvovel.bd.bean.request;

public class MustVisitBean {
    /**
     * pageRequest starts null here, unlike the requests that create their own PageRequestBean.
     */
    public PageRequestBean pageRequest;
    public String month;
    public String weekBegin;
    public String weekEnd;
    public int type;
    /** 角色 */
    public int roleType;
    public String keyword;
}
