/*
 * Gathers the option lists for customer fields: area, level, type, service item, store attribute
 * and size as key/value options, plus the default area, chain store flag, head store name and
 * member flag.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.customer.CommonListBean;
import com.zenvovel.bd.bean.other.customer.CustomerFilterBean;

import java.util.List;

/**
 * 客户信息所有可供筛选的条件
 */
public class CustomerOptionsBean {
    public List<CommonListBean> areaOptions;
    public int chainStore;
    public List<CommonListBean> customerLevelOptions;
    public List<CommonListBean> customerTypeOptions;
    public int defaultAreaId;
    /** 跟进进度 */
    public List<CustomerFilterBean> followProgressOptions;
    public String headStoreName;
    /** 是否是会员 */
    public int member;
    /** 客户服务项目 */
    public List<CommonListBean> serviceItemOptions;
    public List<CommonListBean> storeAttrOptions;
    public List<CommonListBean> storeSizeOptions;
}
