/*
 * Registers the three sales-group screens. Only the policy list declares extras; the policy and
 * search routes pass null.
 */
package com.alibaba.android.arouter.routes;

import com.zenvovel.bd.ui.sales.SalesPolicyActivity;
import com.zenvovel.bd.ui.sales.SalesPolicyListActivity;
import com.zenvovel.bd.ui.sales.SearchSalesPolicyActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$sales implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sales/policy", RouteMeta.build(RouteType.ACTIVITY, SalesPolicyActivity.class, "/sales/policy", "sales", null, -1, Integer.MIN_VALUE));
    // policyList declares id with code 3 and title with code 8. Because the anonymous map is
    // created inside loadInto, each call builds a new parameter map.
    atlas.put("/sales/policyList", RouteMeta.build(RouteType.ACTIVITY, SalesPolicyListActivity.class, "/sales/policylist", "sales", new HashMap<String, Integer>() {{put("id", 3); put("title", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sales/searchPolicy", RouteMeta.build(RouteType.ACTIVITY, SearchSalesPolicyActivity.class, "/sales/searchpolicy", "sales", null, -1, Integer.MIN_VALUE));
  }
}
