package com.zenvovel.akmap.util;

/**
 * 轨迹服务（ts）规则，服务端 /api/point/track/getPointInfo 返回的 tsTrackRule。
 */
public class TsTrackRuleBean {

    /** 规则接口的请求间隔，秒 */
    public int apiRequestInterval = 60;

    /** 轨迹客户端的采集间隔，秒 */
    public int gatherInterval = 60;

    public int getApiRequestInterval() {
        return apiRequestInterval;
    }

    public int getGatherInterval() {
        return gatherInterval;
    }
}
