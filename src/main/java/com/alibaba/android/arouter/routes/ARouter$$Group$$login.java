/*
 * Registers the two login-group screens, login and register. Neither declares extras, and both use
 * the same trailing arguments as every other route.
 */
package com.alibaba.android.arouter.routes;

import com.zenvovel.bd.ui.login.LoginActivity;
import com.zenvovel.bd.ui.login.RegisterActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // These paths contain no capital letters, so the key and the lowercase path argument are the
    // same string.
    atlas.put("/login/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/login", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/login/register", "login", null, -1, Integer.MIN_VALUE));
  }
}
