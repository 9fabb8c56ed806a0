/*
 * Fills the target CheckVisitLocationActivity's location field from the launching intent's
 * Serializable extra "location" when ARouter injects it. The cast assumes the target is that
 * activity type.
 */
package com.zenvovel.bd.ui.visit;

import com.zenvovel.bd.bean.other.CheckVisitLocationBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class CheckVisitLocationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CheckVisitLocationActivity substitute = (CheckVisitLocationActivity)target;
    // getSerializableExtra returns null when the extra is absent, so a launch without "location"
    // leaves the field null.
    substitute.location = (CheckVisitLocationBean) substitute.getIntent().getSerializableExtra("location");
  }
}
