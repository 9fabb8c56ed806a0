/*
 * When ARouter injects ChooseChainStoreActivity, copies the "storeId" long extra from its
 * launching intent into its storeId field, and keeps the field's current value if the extra is
 * absent.
 */
package com.zenvovel.bd.ui.customer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ChooseChainStoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChooseChainStoreActivity substitute = (ChooseChainStoreActivity)target;
    substitute.storeId = substitute.getIntent().getLongExtra("storeId", substitute.storeId);
  }
}
