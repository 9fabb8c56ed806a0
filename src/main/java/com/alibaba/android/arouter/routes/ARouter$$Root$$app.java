/*
 * Maps each group name to the class that registers that group's routes. The eight keys match both
 * the first path segment and the group argument used inside each class, so the router can find the
 * right class's loadInto from the start of a path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("customer", ARouter$$Group$$customer.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("poster", ARouter$$Group$$poster.class);
    routes.put("sales", ARouter$$Group$$sales.class);
    routes.put("visit", ARouter$$Group$$visit.class);
    routes.put("web", ARouter$$Group$$web.class);
  }
}
