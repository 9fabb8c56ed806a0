/*
 * Copies launch extras from the target activity's Intent into its public route fields: customerId
 * and visitId as ints, and customerShopName, customerInfo and clockInfo as strings. Each field's
 * current value is the default, so a missing key leaves that field unchanged.
 */
package com.zenvovel.bd.ui.visit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class AddVisitActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AddVisitActivity substitute = (AddVisitActivity)target;
        substitute.customerId = substitute.getIntent().getIntExtra("customerId", substitute.customerId);
        // String extras check getExtras() for null before calling the Bundle lookup. getIntExtra
        // already falls back to the given default.
        substitute.customerShopName = substitute.getIntent().getExtras() == null ? substitute.customerShopName : substitute.getIntent().getExtras().getString("customerShopName", substitute.customerShopName);
        substitute.visitId = substitute.getIntent().getIntExtra("visitId", substitute.visitId);
        substitute.customerInfo = substitute.getIntent().getExtras() == null ? substitute.customerInfo : substitute.getIntent().getExtras().getString("customerInfo", substitute.customerInfo);
        substitute.clockInfo = substitute.getIntent().getExtras() == null ? substitute.clockInfo : substitute.getIntent().getExtras().getString("clockInfo", substitute.clockInfo);
    }
}
