/*
 * Holds one store's visit summary with two paged lists: customers carrying visit details, and
 * visit records. The total store count arrives as text, the paging counters as ints.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.customer.CustomerListBean;
import com.zenvovel.bd.bean.request.EditVisitInfoBean;

import java.util.List;

/**
 * 二级页面
 */
public class VisitCustomerListBean {

    /** 门店id */
    public int customerId;

    /** 总共门店数 */
    public String totalCount;
    /** 门店上线状态 */
    public String visitResult;
    /** 门店名称 */
    public String shopName;
    public List<CustomerListBeans> customerList;

    public List<VisitListBean> visitList;

    public int pages;
    public int pageNum;
    public int pageSize;
    public int total;

    public boolean hasNextPage;

    /**
     * Adds visit fields to each customer entry; summary reuses the visit summary shape from the
     * edit request bean.
     */
    public static class CustomerListBeans extends CustomerListBean {
        /** 1：小BD上刊，2：非小BD上刊 */
        public int visitUserId;
        /** 上刊人姓名 */
        public String visitUserName;
        /** 上刊场次 */
        public String visitIndex;
        /** 上刊时间 */
        public String visitTime;
        public String icon;
        public List<String> visitPhotoList;
        public EditVisitInfoBean.VisitSummaryBean summary;
    }
}
