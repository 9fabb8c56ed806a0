/*
 * Copies the "id" and "isFinish" intent extras into CustomerDetailActivity's customerId and
 * finishOnSave when the activity calls ARouter.getInstance().inject(this).
 */
package com.zenvovel.bd.ui.customer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class CustomerDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CustomerDetailActivity substitute = (CustomerDetailActivity)target;
        // Each getter defaults to the field's current value, so a missing extra leaves the field
        // unchanged, which is 0 or false on a fresh activity.
        substitute.customerId = substitute.getIntent().getIntExtra("id", substitute.customerId);
        substitute.finishOnSave = substitute.getIntent().getBooleanExtra("isFinish", substitute.finishOnSave);
    }
}
