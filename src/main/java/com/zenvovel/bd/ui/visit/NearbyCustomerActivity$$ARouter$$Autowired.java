/*
 * Copies the "lat" and "lng" string extras from the launching intent into a
 * NearbyCustomerActivity's latitude and longitude fields when ARouter's inject is called. If there
 * is no extras bundle, or a key is absent, the field keeps its current value.
 */
package com.zenvovel.bd.ui.visit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class NearbyCustomerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NearbyCustomerActivity substitute = (NearbyCustomerActivity)target;
    // The null check is needed because getExtras returns null when the intent carries no extras.
    // getString's second argument is the fallback used when the key is missing.
    substitute.latitude = substitute.getIntent().getExtras() == null ? substitute.latitude : substitute.getIntent().getExtras().getString("lat", substitute.latitude);
    substitute.longitude = substitute.getIntent().getExtras() == null ? substitute.longitude : substitute.getIntent().getExtras().getString("lng", substitute.longitude);
  }
}
