/*
 * Search request carrying a name and a separate search name string.
 */
package com.zenvovel.bd.bean.request;

public class RequestCustomerSearchBean {
    public String name;
    public String searchName;
}
