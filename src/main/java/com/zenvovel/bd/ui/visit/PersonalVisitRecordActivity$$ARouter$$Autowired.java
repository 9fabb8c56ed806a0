/*
 * Copies the "visitUserId" int extra and the "visitUserName" string extra from the intent into a
 * PersonalVisitRecordActivity's fields when ARouter's inject is called. A missing key keeps the
 * field's current value.
 */
package com.zenvovel.bd.ui.visit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class PersonalVisitRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalVisitRecordActivity substitute = (PersonalVisitRecordActivity)target;
    // getIntExtra works on the intent directly, even with no extras bundle. Only the string read
    // needs the null check.
    substitute.visitUserId = substitute.getIntent().getIntExtra("visitUserId", substitute.visitUserId);
    substitute.visitUserName = substitute.getIntent().getExtras() == null ? substitute.visitUserName : substitute.getIntent().getExtras().getString("visitUserName", substitute.visitUserName);
  }
}
