/*
 * Key and value pair with optional link, title, image and urlType fields; the two-argument
 * constructor sets only key and value.
 */
package com.zenvovel.bd.bean.other;

/**
 * 拜访->公海/私海详情中大客户的实体类(答案不定)
 *
 */
public class KeyValueContentBean {
    public String key;
    public String value;
    public String url;
    public String title;
    public String imgUrl;
    public int urlType;

    public KeyValueContentBean() {
    }

    public KeyValueContentBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
