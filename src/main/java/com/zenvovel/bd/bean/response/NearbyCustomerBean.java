/*
 * Nearby customers page: a title, the nearCustomers text, rows reused from CustomerListBean, and a
 * hasNextPage flag.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.customer.CustomerListBean;

import java.util.List;

public class NearbyCustomerBean {
    public String nearCustomers;
    public String title;
    public List<CustomerListBean> customerList;
    public boolean hasNextPage;
}
