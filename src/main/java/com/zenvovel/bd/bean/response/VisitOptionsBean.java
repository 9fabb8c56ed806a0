/*
 * Pairs a filter option key with its list of customer filter choices.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.customer.CustomerFilterBean;

import java.util.List;

public class VisitOptionsBean {

    /** 上刊筛选option */
    public String optionKey;
    public List<CustomerFilterBean> visitOptionList;
}
