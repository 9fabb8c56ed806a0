package com.zenvovel.bd.bean.other;

import java.util.List;

/**
 * 在线人数反馈结果
 *
 */
public class OnlineUserBean {

    /**
     * offlineTime : 100
     * onlineCount : 10
     * count : 20
     * officeManagerName : 最高的领导名字
     * avatar : 最高的领导头像
     */

    public String offlineTime;
    /**
     * onlineCount is a string while count is an int.
     */
    public String onlineCount;
    public int count;
    public String officeManagerName;
    public String avatar;

    //更新在线人数中使用
    public List<MemberListBean> memberList;
}
