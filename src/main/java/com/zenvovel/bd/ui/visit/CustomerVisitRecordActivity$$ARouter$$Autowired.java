/*
 * Fills CustomerVisitRecordActivity's customerId, shopName and isFinish from the launching
 * intent's extras. Each field keeps its current value when its extra is missing.
 */
package com.zenvovel.bd.ui.visit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class CustomerVisitRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CustomerVisitRecordActivity substitute = (CustomerVisitRecordActivity)target;
    substitute.customerId = substitute.getIntent().getIntExtra("customerId", substitute.customerId);
    // getExtras can return null, so the bundle is checked first. The extra key is
    // "customerShopName", not the field's own name.
    substitute.shopName = substitute.getIntent().getExtras() == null ? substitute.shopName : substitute.getIntent().getExtras().getString("customerShopName", substitute.shopName);
    substitute.isFinish = substitute.getIntent().getBooleanExtra("isFinish", substitute.isFinish);
  }
}
