/*
 * Carries one page of the customer list: a statistics header, two lists of customer rows, and
 * paging fields such as hasNextPage, pageNum, pageSize, total and pages.
 */
package com.zenvovel.bd.bean.other.customer;

import com.zenvovel.bd.bean.other.KeyValueContentBean;

import java.util.List;

/**
 * 客户列表所需列表数据
 */

public class CustomerBean {
    public TopStatisticDataBean topStatisticData;
    public List<CustomerListBean> akCustomerInfoVoList;
    public List<CustomerListBean> customerList;
    public boolean hasNextPage;
    public int pageNum;
    public int pageSize;
    public int total;
    public int pages;

    /**
     * Header statistics are key/value items, and showNumPerRow gives how many of them share one
     * row.
     */
    public static class TopStatisticDataBean {
        public List<KeyValueContentBean> keyValueContentList;
        public int showNumPerRow;
    }
}
