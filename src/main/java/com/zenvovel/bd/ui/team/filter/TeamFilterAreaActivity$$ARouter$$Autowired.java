package com.zenvovel.bd.ui.team.filter;

import com.zenvovel.bd.bean.response.TeamGroupBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Run by ARouter.inject. It copies the "teamGroupBeans" Serializable extra into
 * teamGroupBean, which stays null when the extra is absent.
 */
public class TeamFilterAreaActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TeamFilterAreaActivity substitute = (TeamFilterAreaActivity)target;
    substitute.teamGroupBean = (TeamGroupBean) substitute.getIntent().getSerializableExtra("teamGroupBeans");
  }
}
