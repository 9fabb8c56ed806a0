/*
 * Holds a titled, paged list of visit records with a button description and the usual paging
 * counters.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.TextContentBean;

import java.util.List;

public class VisitBeans {

    /** 标题 */
    public String title;

    public TextContentBean buttonInfo;

    public boolean hasNextPage;
    public boolean hasPreviousPage;
    public int pageNum;
    public int pageSize;
    public int pages;
    public int size;
    public int total;
    public List<VisitListBean> visitList;

}
