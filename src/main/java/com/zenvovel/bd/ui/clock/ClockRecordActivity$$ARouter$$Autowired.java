/*
 * Copies the userId and userName extras from the launching intent into a ClockRecordActivity when
 * ARouter injects it. If the intent has no extras bundle, or a key is absent, the field keeps the
 * value it already holds.
 */
package com.zenvovel.bd.ui.clock;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ClockRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClockRecordActivity substitute = (ClockRecordActivity)target;
    // getString with a default returns the field's current value when the key is missing, so
    // userId keeps its initial value unless the caller supplied one.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("userId", substitute.userId);
    substitute.userName = substitute.getIntent().getExtras() == null ? substitute.userName : substitute.getIntent().getExtras().getString("userName", substitute.userName);
  }
}
