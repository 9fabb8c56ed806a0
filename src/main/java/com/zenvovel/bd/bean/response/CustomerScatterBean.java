/*
 * Scatter search result: a total, a hasNextPage flag and a list of result rows.
 */
package com.zenvovel.bd.bean.response;

import java.util.List;

public class CustomerScatterBean  {
    public int total;
    public boolean hasNextPage;
    public List<CustomerSearchListBean> list;
}
