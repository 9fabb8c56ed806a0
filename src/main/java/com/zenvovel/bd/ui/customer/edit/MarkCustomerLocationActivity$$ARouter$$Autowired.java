/*
 * Fills an activity's shopInfoJson field from the extras of the intent that launched it, after
 * first looking up the router's serialization service.
 */
package com.zenvovel.bd.ui.customer.edit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MarkCustomerLocationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MarkCustomerLocationActivity substitute = (MarkCustomerLocationActivity)target;
    // Keeps the field's current value when the intent has no extras bundle, or when the bundle has
    // no "shopInfo" string.
    substitute.shopInfoJson = substitute.getIntent().getExtras() == null ? substitute.shopInfoJson : substitute.getIntent().getExtras().getString("shopInfo", substitute.shopInfoJson);
  }
}
