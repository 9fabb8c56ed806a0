/*
 * Header counters for today's new visits and tixi counts, alongside the overall totals.
 */
package com.zenvovel.bd.bean.response;

/**
 * 客户新增拜访 头部数据
 */
public class CustomerDataBean {
    public int todayNewOpenTixi;
    public int todayNewOrderTixi;
    public int todayNewVisitNum;
    public int totalActiveTixi;
    public int totalOpenTixi;
    public int totalVisitNum;
}
