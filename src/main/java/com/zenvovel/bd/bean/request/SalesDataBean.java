/*
 * Sales data query by diamond id and keyword; pageRequest starts null.
 */
package com.zenvovel.bd.bean.request;

public class SalesDataBean {

    public int diamondId;
    public String keyWord;
    public PageRequestBean pageRequest;
}
