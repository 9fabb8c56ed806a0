/*
 * Sets a TeamHistoryRouteSearchActivity's clockFilter from its intent's "clockFilter" boolean
 * extra, keeping the field's current value, false unless already set, when the extra is missing.
 */
package com.zenvovel.bd.ui.team.route;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TeamHistoryRouteSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TeamHistoryRouteSearchActivity substitute = (TeamHistoryRouteSearchActivity)target;
    substitute.clockFilter = substitute.getIntent().getBooleanExtra("clockFilter", substitute.clockFilter);
  }
}
