/*
 * Fills a TeamRouteActivity's group, parentAreaId, areaTitle and isLeave from the intent extras
 * "teamGroupBeans", "parentAreaId", "areaTitle" and "isLeave"; the int and string fields keep
 * their current values when the extra is missing.
 */
package com.zenvovel.bd.ui.team.route;

import com.zenvovel.bd.bean.response.TeamGroupBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TeamRouteActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TeamRouteActivity substitute = (TeamRouteActivity)target;
    // Unlike the other fields, group has no fallback: it is set to what getSerializableExtra
    // returns, which is null when the extra is missing.
    substitute.group = (TeamGroupBean) substitute.getIntent().getSerializableExtra("teamGroupBeans");
    substitute.parentAreaId = substitute.getIntent().getIntExtra("parentAreaId", substitute.parentAreaId);
    substitute.areaTitle = substitute.getIntent().getExtras() == null ? substitute.areaTitle : substitute.getIntent().getExtras().getString("areaTitle", substitute.areaTitle);
    substitute.isLeave = substitute.getIntent().getIntExtra("isLeave", substitute.isLeave);
  }
}
