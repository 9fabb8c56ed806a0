/*
 * Holds one visit's detail: a title, facts about the store it took place at, and the visit record
 * itself as a VisitListBean.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.request.UserLocationInfoBean;

public class VisitDetailBean {

    public String title;
    public CustomerInfoBean customerInfo;
    public VisitListBean visitInfo;

    /**
     * Store facts; customerId is an int while storeId is a long, so the two are not
     * interchangeable.
     */
    public static class CustomerInfoBean {
        // 门店customer_id
        public int customerId;
        // 门店id
        public long storeId;
        // 门店名称
        public String shopName;
        /** 是否有会员，1:有，0:无*/
        public int member;
        // 门店大小
        public int storeSize;
        // 上刊总场次
        public int visitNum;
        // 品牌企业总户数
        public int chainStore;
        // 品牌上刊总场次
        public int chainVisitNum;
        // 门店地址信息（只有读取客户列表门店信息接口才有）
        public UserLocationInfoBean positionInfo;
    }
}
