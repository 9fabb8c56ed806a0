/*
 * Holds one selectable option as a key and its display value, with an empty constructor and one
 * that sets both fields.
 */
package com.zenvovel.bd.bean.other.customer;

/**
 * 门店属性；门店规模；门店归属；服务项目；客户类型；客户等级
 */
public class CommonListBean {
    public String key;
    public String value;

    public CommonListBean() {
    }

    public CommonListBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
