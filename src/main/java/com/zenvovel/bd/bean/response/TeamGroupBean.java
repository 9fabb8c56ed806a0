/*
 * Describes one node of a team tree: a group with its leader, member list and head count, its
 * level and parentId, and nested children of the same type. Because it is Serializable and its
 * members are TeamSearchUserBean, which is Serializable too, the whole tree can go through Java
 * serialization as long as the list implementations can.
 */
package com.zenvovel.bd.bean.response;

import java.io.Serializable;
import java.util.List;

public class TeamGroupBean implements Serializable{

    public static int CHECK_NOTHING = 0;
    public static int CHECK_ALL = 1;
    public static int CHECK_HALF = 2;

    public static int USER_LEVEL_ONE = 0;
    public static int USER_LEVEL_BIG_AREA = 1;
    public static int USER_LEVEL_PROVINCE = 2;
    public static int USER_LEVEL_OFFICE = 3;

    /** 组别名称 */
    public String areaName;

    /** 人员列表 */
    public List<TeamSearchUserBean> personList;

    /** 办事处id */
    public int areaId;

    /** 办事处是否可修改，true:可改，false:不可改 */
    public String userType;

    /** 组长id */
    public int leaderUid;

    /** 组长名称 */
    public String leaderName;

    /** 团队总人数 */
    public int teamCount;

    /** 组别等级，一级：0，大区：1，省份：2，办事处：3 */
    public int level;

    public int parentId;

    public List<TeamGroupBean> children;

    public int check;



    /** 员工未登录，头像不展示；1：员工未上线或未跟进，0：员工状态正常，不展示 */
    public int trackStatus;

    /** 员工id为空，姓名，头像不展示；员工id非空，正常展示 */
    public int uid;

    public String avatar;
}
