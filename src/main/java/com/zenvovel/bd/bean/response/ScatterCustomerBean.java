/*
 * Holds one page of shop base info records with paging counters; hasNextPage tells the caller
 * whether to ask for more.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.ShopBaseInfoBean;

import java.util.List;

public class ScatterCustomerBean {

    /** 代办列表 */
    public List<ShopBaseInfoBean> list;

    public int pageNum;
    public int pageSize;
    public int pages;
    public int total;

    /** true:可加载下页数据，false:下页无数据 */
    public boolean hasNextPage;
}
