/*
 * Team distribution result grouped into four lists that all share one entry type, each initialised
 * to an empty ArrayList so a new instance never holds null lists.
 */
package com.zenvovel.bd.bean.other;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我的团队中的团队分布查询反馈结果
 *
 */
public class TeamDistributionBean {
    // 大区集合
    public List<TeamRequestList> bigAreaList = new ArrayList<>();
    // 办事处集合
    public List<TeamRequestList> areaList = new ArrayList<>();
    public List<TeamRequestList> officeList = new ArrayList<>();
    public List<TeamRequestList> managerList = new ArrayList<>();

    /**
     * equals and hashCode both use all five fields, so two entries are equal only when every field
     * matches, and equal entries hash alike in sets and maps.
     */
    public static class TeamRequestList {
        // 大区id
        public int areaId;
        // 大区名称
        public String areaName;
        // 员工名称
        public String name;
        // 办事处等级
        public int level;
        // 用户id
        public int uid;


        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            // The getClass comparison means a subclass instance never equals a plain
            // TeamRequestList.
            if (o == null || getClass() != o.getClass())
                return false;
            TeamRequestList teamList = (TeamRequestList) o;
            return areaId == teamList.areaId && level == teamList.level && uid == teamList.uid
                    && Objects.equals(areaName, teamList.areaName) && Objects.equals(name, teamList.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(areaId, areaName, name, level, uid);
        }
    }

}
