/*
 * Copies the optional "searchDesc" intent extra into the target activity's field. The field keeps
 * its existing value when the intent has no extras bundle or the bundle lacks that key.
 */
package com.zenvovel.bd.ui.customer.scatter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class CustomerScatterSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CustomerScatterSearchActivity substitute = (CustomerScatterSearchActivity)target;
    substitute.searchDesc = substitute.getIntent().getExtras() == null ? substitute.searchDesc : substitute.getIntent().getExtras().getString("searchDesc", substitute.searchDesc);
  }
}
