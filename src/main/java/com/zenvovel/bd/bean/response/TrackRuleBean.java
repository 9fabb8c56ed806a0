/*
 * Groups the follow-up rules for two roles; both rule objects and the popup switch start with
 * defaults, so they are non-null until assigned otherwise.
 */
package com.zenvovel.bd.bean.response;

import com.zenvovel.akmap.util.TsTrackRuleBean;

public class TrackRuleBean {

    /** BD 跟进规则 */
    public BdTrackRuleBean bdTrackRule = new BdTrackRuleBean();

    /** Ts 跟进规则 */
    public TsTrackRuleBean tsTrackRule = new TsTrackRuleBean();

    /** 点击位置打开弹窗开关，1:开，0:走默认逻辑*/
    public Integer locationPopSwitch = 0;

    public static class BdTrackRuleBean {
        public int gatherTimeInterval = 60;

        // 采集距离
        public int intervalDistance;

        /**
         * Defaults to five times gatherTimeInterval's default: 300 against 60.
         */
        public int packTimeInterval = 5 * 60;
    }
}
