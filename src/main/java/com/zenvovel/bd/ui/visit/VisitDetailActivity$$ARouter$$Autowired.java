/*
 * Fills a VisitDetailActivity's visitId and isFinish fields from the launching intent's extras of
 * the same names.
 */
package com.zenvovel.bd.ui.visit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VisitDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VisitDetailActivity substitute = (VisitDetailActivity)target;
    // The field's current value is the default, so an absent extra leaves visitId or isFinish
    // unchanged.
    substitute.visitId = substitute.getIntent().getIntExtra("visitId", substitute.visitId);
    substitute.isFinish = substitute.getIntent().getBooleanExtra("isFinish", substitute.isFinish);
  }
}
