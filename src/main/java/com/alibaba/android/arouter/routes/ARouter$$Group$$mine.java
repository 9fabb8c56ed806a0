/*
 * Registers the single route of the mine group, mapping /mine/aboutWe to its activity with no
 * declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.zenvovel.bd.ui.fragment.mine.AboutWeActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The lowercase path differs from the key only in the capital W.
    atlas.put("/mine/aboutWe", RouteMeta.build(RouteType.ACTIVITY, AboutWeActivity.class, "/mine/aboutwe", "mine", null, -1, Integer.MIN_VALUE));
  }
}
