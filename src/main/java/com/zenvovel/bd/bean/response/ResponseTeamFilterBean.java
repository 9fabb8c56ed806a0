/*
 * Holds team filter results split into groups and ungrouped people, plus a count whose meaning
 * depends on that split.
 */
package com.zenvovel.bd.bean.response;

import java.util.List;

public class ResponseTeamFilterBean {

    /** 分组列表 */
    public List<TeamGroupBean> groupList;

    /** 无组别人员列表 */
    public List<TeamSearchUserBean> personList;

    /** 总条数，一组111条，无组别，子组非空：111条总共，否则，人员总数*/
    public int totalCount;

}
