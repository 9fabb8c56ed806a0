/*
 * Fills TeamFilterProvinceActivity's @Autowired teamGroup field when ARouter's inject runs, by
 * reading the serializable intent extra "teamGroupBeans". A missing extra leaves the field null,
 * and an extra of another type throws ClassCastException.
 */
package com.zenvovel.bd.ui.team.filter;

import com.zenvovel.bd.bean.response.TeamGroupBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class TeamFilterProvinceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TeamFilterProvinceActivity substitute = (TeamFilterProvinceActivity)target;
    substitute.teamGroup = (com.zenvovel.bd.bean.response.TeamGroupBean) substitute.getIntent().getSerializableExtra("teamGroupBeans");
  }
}
