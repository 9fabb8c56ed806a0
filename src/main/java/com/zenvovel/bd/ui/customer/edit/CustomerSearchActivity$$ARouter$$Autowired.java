/*
 * Copies the intent extras "isPoi", "getValue" and "searchType" into the matching
 * CustomerSearchActivity fields when ARouter injects it. An extra that is missing leaves the field
 * at its current value. It also looks up a SerializationService through ARouter.
 */
package com.zenvovel.bd.ui.customer.edit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CustomerSearchActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CustomerSearchActivity substitute = (CustomerSearchActivity) target;
        substitute.isPoi = substitute.getIntent().getBooleanExtra("isPoi", substitute.isPoi);
        substitute.getValue = substitute.getIntent().getBooleanExtra("getValue", substitute.getValue);
        substitute.searchType = substitute.getIntent().getIntExtra("searchType", substitute.searchType);
    }
}
