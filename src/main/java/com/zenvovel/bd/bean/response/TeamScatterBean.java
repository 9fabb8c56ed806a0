/*
 * Holds team members split into online and offline lists, each with its own total count.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.bd.bean.other.OnlineUserBean;

import java.util.List;

public class TeamScatterBean {

    /** 在线人员总数 */
    public int onlineCount;

    /** 离线人员总数 */
    public int offlineCount;

    /** 在线列表 */
    public List<OnlineUserBean> onlineUserList;

    /** 离线列表 */
    public List<OnlineUserBean> offlineUserList;

}
