/*
 * Copies the "storeId" long extra from the launching intent into ChainStoreListActivity.storeId,
 * keeping the field's current value when the extra is absent; the activity triggers this through
 * ARouter's inject.
 */
package com.zenvovel.bd.ui.customer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ChainStoreListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChainStoreListActivity substitute = (ChainStoreListActivity)target;
    substitute.storeId = substitute.getIntent().getLongExtra("storeId", substitute.storeId);
  }
}
