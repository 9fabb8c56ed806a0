/*
 * Paging parameters shared by requests; pages count from 1, with 10 items per page by default.
 */
package com.zenvovel.bd.bean.request;

public class PageRequestBean {
    public int page=1;
    public int pageSize=10;
}
