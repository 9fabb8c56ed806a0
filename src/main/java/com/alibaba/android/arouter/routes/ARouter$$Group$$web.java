/*
 * Registers one route, /web/web, whose activity declares a single extra, url, with code 8. The key
 * and the stored path are identical.
 */
package com.alibaba.android.arouter.routes;

import com.zenvovel.bd.ui.web.WebActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/web/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/web/web", "web", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
