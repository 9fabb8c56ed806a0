/*
 * Fills TrajectoryListActivity's @Autowired fields from its launching intent's extras when ARouter
 * injects it. The key uid maps to userId, userName to userName and chooseString to selectedDay.
 * When the intent has no extras bundle, or a key is absent, each field keeps its current value as
 * the default.
 */
package com.zenvovel.bd.ui.team.route;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class TrajectoryListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TrajectoryListActivity substitute = (TrajectoryListActivity) target;
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
    substitute.userName = substitute.getIntent().getExtras() == null ? substitute.userName : substitute.getIntent().getExtras().getString("userName", substitute.userName);
    substitute.selectedDay = substitute.getIntent().getExtras() == null ? substitute.selectedDay : substitute.getIntent().getExtras().getString("chooseString", substitute.selectedDay);
  }
}
