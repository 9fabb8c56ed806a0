/*
 * Sets MustVisitSearchActivity's visitType from the intent's int extra "type". The field keeps its
 * prior value when that extra is absent.
 */
package com.zenvovel.bd.ui.visit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MustVisitSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MustVisitSearchActivity substitute = (MustVisitSearchActivity)target;
    substitute.visitType = substitute.getIntent().getIntExtra("type", substitute.visitType);
  }
}
