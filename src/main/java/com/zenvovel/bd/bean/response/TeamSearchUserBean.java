package com.zenvovel.bd.bean.response;

import java.io.Serializable;

/**
 * Must stay Serializable, because TeamGroupBean is Serializable and holds lists of it.
 */
public class TeamSearchUserBean implements Serializable{

    /** 用户ID */
    public int uid;

    /** 用户头像 */
    public String avatar;

    /** 用户是否离职 0:在职，1：离职 */
    public int isLeave;

    /** 描述 */
    public String name;

    /** 帐号 */
    public String userType;

    /** 是否选中 */
    public boolean check;

    /**
     * 员工未登录，头像不展示；
     * 员工在线，正常展示
     * 员工离线，品牌企业 头像展示，颜色#CCCCCC
     * 小BD/中间商/渠道商 头像不展示*/
    public int trackStatus;

}
