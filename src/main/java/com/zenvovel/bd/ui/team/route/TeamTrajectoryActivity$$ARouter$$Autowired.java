/*
 * Copies route parameters from the launching Intent into a TeamTrajectoryActivity's fields. It
 * reads the int extra "uid", the strings "userName" and "chooseString" from the extras bundle, and
 * the boolean "routerList". Each field keeps its current value when its extra is absent. The
 * string reads also keep that value when the Intent has no extras bundle at all.
 */
package com.zenvovel.bd.ui.team.route;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class TeamTrajectoryActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        TeamTrajectoryActivity substitute = (TeamTrajectoryActivity)target;
        substitute.userId = substitute.getIntent().getIntExtra("uid", substitute.userId);

        substitute.userName = null == substitute.getIntent().getExtras() ? substitute.userName : substitute.getIntent().getExtras().getString("userName", substitute.userName);
        substitute.chooseDate = null == substitute.getIntent().getExtras() ? substitute.chooseDate : substitute.getIntent().getExtras().getString("chooseString", substitute.chooseDate);

        substitute.fromRouteList = substitute.getIntent().getBooleanExtra("routerList", substitute.fromRouteList);
    }
}
