/*
 * Query for one user's history routes in a month, paged by pageNum with a default page size of 40.
 */
package com.zenvovel.bd.bean.request;

public class RequestHistoryRouteBean {
    public int pageSize=40;
    public boolean hasNextPage;
    public boolean hasPreviousPage;
    public String month;
    public int pageNum;
    public int size;
    public int userId;
}
