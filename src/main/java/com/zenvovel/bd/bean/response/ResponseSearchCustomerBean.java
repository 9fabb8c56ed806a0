/*
 * Holds one page of customer search results, the overall count, and whether another page can be
 * requested.
 */
package com.zenvovel.bd.bean.response;

import java.util.List;

public class ResponseSearchCustomerBean {

    /** 搜索客户列表 */
    public List<CustomerSearchListBean> akCustomerInfoVoList;

    /** 总条数 */
    public int total;

    /** 是否有下页，下页可搜索 */
    public boolean hasNextPage;
}
