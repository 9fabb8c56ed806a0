/*
 * Copies the isEdit and customerId extras from the launching Intent into AddCustomerActivity when
 * ARouter inject runs, keeping each field's current value whenever its extra is missing.
 */
package com.zenvovel.bd.ui.customer.edit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class AddCustomerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddCustomerActivity substitute = (AddCustomerActivity)target;
    // Without the extra, false and 0 stay from the field defaults.
    substitute.isEdit = substitute.getIntent().getBooleanExtra("isEdit", substitute.isEdit);
    substitute.customerId = substitute.getIntent().getIntExtra("customerId", substitute.customerId);
  }
}
