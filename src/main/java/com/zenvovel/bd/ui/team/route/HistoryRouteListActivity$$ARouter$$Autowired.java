/*
 * Fills a HistoryRouteListActivity's userId and userName from its intent's "uid" and "userName"
 * extras, each keeping its current value when the extra is missing.
 */
package com.zenvovel.bd.ui.team.route;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HistoryRouteListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HistoryRouteListActivity substitute = (HistoryRouteListActivity)target;
    substitute.userId = substitute.getIntent().getIntExtra("uid", substitute.userId);
    // The intent's extras Bundle can be null, and then userName is left as it is rather than read
    // from a null Bundle.
    substitute.userName = substitute.getIntent().getExtras() == null ? substitute.userName : substitute.getIntent().getExtras().getString("userName", substitute.userName);
  }
}
