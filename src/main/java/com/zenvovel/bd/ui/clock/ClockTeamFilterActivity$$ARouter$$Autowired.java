/*
 * Sets teamGroup of a ClockTeamFilterActivity from the Serializable extra "teamGroupBeans" when
 * ARouter injects it. Without that extra the field becomes null, which the activity treats as the
 * top level.
 */
package com.zenvovel.bd.ui.clock;

import com.zenvovel.bd.bean.response.TeamGroupBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ClockTeamFilterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClockTeamFilterActivity substitute = (ClockTeamFilterActivity)target;
    substitute.teamGroup = (TeamGroupBean)substitute.getIntent().getSerializableExtra("teamGroupBeans");
  }
}
