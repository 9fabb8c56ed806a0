/*
 * Holds a paged list of sales policy entries next to a separate list of diamond items; the nested
 * page bean carries the paging counters and the entries.
 */
package com.zenvovel.bd.bean.response;

import java.util.List;

public class SalesPolicyBean {

    public SalePolicyPageResultBean salePolicyPageResult;

    public List<DiamondVoListBean> diamondVoList;


    public static class SalePolicyPageResultBean {
        public boolean hasPreviousPage;
        public boolean hasNextPage;
        public int pageNum;
        public int pageSize;
        public int size;
        public int pages;
        public int total;
        public List<SalesPageBean> list;
    }

    /**
     * One policy entry; publishTime stays as text and is not parsed here.
     */
    public static class SalesPageBean {
        public int diamondId;
        public int id;
        public int position;
        public String content;
        public String name;
        public String publishTime;
    }

}
