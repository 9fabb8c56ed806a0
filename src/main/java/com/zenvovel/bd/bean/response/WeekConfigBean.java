/*
 * Holds one week's range as text bounds, an index and a label.
 */
package com.zenvovel.bd.bean.response;

public class WeekConfigBean {

    /** 开始时间 */
    public String weekBegin;

    /** 结束时间 */
    public String weekEnd;

    /** 索引 */
    public int index;
    /** 日期描述 */
    public String desc;


}
