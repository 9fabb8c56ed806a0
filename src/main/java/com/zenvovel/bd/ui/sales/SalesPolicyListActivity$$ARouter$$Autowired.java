/*
 * Fills SalesPolicyListActivity's route fields from its launching intent: diamondId from the int
 * extra "id" and title from the string extra "title". Each field keeps its current value when its
 * extra is absent. Before title is read, the extras bundle is checked for null.
 */
package com.zenvovel.bd.ui.sales;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SalesPolicyListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SalesPolicyListActivity substitute = (SalesPolicyListActivity) target;
    substitute.diamondId = substitute.getIntent().getIntExtra("id", substitute.diamondId);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
  }
}
