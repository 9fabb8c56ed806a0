/*
 * Customer counts per county: a total count plus entries that add customerNum to the inherited
 * shop base info.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.ShopBaseInfoBean;

import java.util.List;

public class CountyDistribuBean {
    public int count;
    public List<CountyDistribuList> countyDistribuList;

    public static class CountyDistribuList extends ShopBaseInfoBean{
        public int customerNum;
    }
}
