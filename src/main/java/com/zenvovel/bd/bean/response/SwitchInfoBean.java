/*
 * Holds server-set switches that pick customer click behaviour, plus an image address.
 */
package com.zenvovel.bd.bean.response;

public class SwitchInfoBean {

    /** 0:点击客户跳详情，1：点击客户跳推广详情 */
    public int registerSwitch;

    /** 0:点击客户跳详情,,1:点推广删除，0:走现有流程 */
    public int cancelSwitch;

    /** 保活图片地址 */
    public String keepAliveUrl;
}
