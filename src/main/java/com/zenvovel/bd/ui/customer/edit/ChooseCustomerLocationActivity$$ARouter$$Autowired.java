/*
 * Copies intent extras into the activity's autowired fields when ARouter injects it. If a key is
 * absent, each field keeps its current value.
 */
package com.zenvovel.bd.ui.customer.edit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ChooseCustomerLocationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChooseCustomerLocationActivity substitute = (ChooseCustomerLocationActivity)target;
    // Checks the extras bundle first because getString needs it; getIntExtra already falls back
    // when there are no extras.
    substitute.shopInfo = substitute.getIntent().getExtras() == null ? substitute.shopInfo : substitute.getIntent().getExtras().getString("shopInfo", substitute.shopInfo);
    substitute.customerId = substitute.getIntent().getIntExtra("customerId", substitute.customerId);
  }
}
