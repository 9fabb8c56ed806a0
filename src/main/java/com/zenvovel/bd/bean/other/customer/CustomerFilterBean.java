/*
 * Holds one filter option for customer screening. Each constructor fills either the int id form or
 * the String key form, and some also set a min/max range or the star flag.
 */
package com.zenvovel.bd.bean.other.customer;

/**
 * 跟进进度，最后拜访时间，最后下单时间，总下单量，总拜访
 * 门店属性；门店规模；门店归属；服务项目；客户类型；客户等级
 * 适用于（客户筛选）
 */
public class CustomerFilterBean {
    public int id;
    public String value;
    public String key;
    public String min;
    public String max;
    public boolean showStar;

    public CustomerFilterBean() {
    }

    public CustomerFilterBean(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * In the range form, min and max are kept as strings, so any numeric parsing or handling of an
     * empty bound falls to the code that reads them.
     */
    public CustomerFilterBean(int id, String value, String min, String max) {
        this.id = id;
        this.value = value;
        this.min = min;
        this.max = max;
    }

    public CustomerFilterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public CustomerFilterBean(String key, String value, boolean showStar) {
        this.key = key;
        this.showStar = showStar;
        this.value = value;
    }
}
