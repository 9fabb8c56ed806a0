/*
 * Registers the ten customer-group screens into the map the router passes in. Each entry is keyed
 * by its route path and names the activity class to open and the extras that route declares. The
 * class keeps no state of its own: loadInto only writes into the caller's map, so a second call
 * just puts the same entries again.
 */
package com.alibaba.android.arouter.routes;

import com.zenvovel.bd.ui.customer.AssociationMainStoreSearchActivity;
import com.zenvovel.bd.ui.customer.ChainStoreListActivity;
import com.zenvovel.bd.ui.customer.ChooseAssociationMainStoreListAcitivity;
import com.zenvovel.bd.ui.customer.ChooseChainStoreActivity;
import com.zenvovel.bd.ui.customer.CustomerDetailActivity;
import com.zenvovel.bd.ui.customer.edit.ChooseCustomerLocationActivity;
import com.zenvovel.bd.ui.customer.edit.CustomerSearchActivity;
import com.zenvovel.bd.ui.customer.edit.MarkCustomerLocationActivity;
import com.zenvovel.bd.ui.customer.scatter.CustomerScatterActivity;
import com.zenvovel.bd.ui.customer.scatter.CustomerScatterSearchActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$customer implements IRouteGroup {
  /**
   * Adds one entry per route with put and never reads or removes anything from atlas. If atlas
   * already holds one of these paths, that earlier entry is replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the path's mixed case, while the third argument is the same path in lowercase.
    // The fourth argument is the group name, which matches the path's first segment and the name
    // the root table uses for this class. A null parameter map means the route declares no extras.
    // Every entry here passes the same last two arguments, -1 and Integer.MIN_VALUE.
    atlas.put("/customer/associationMainStoreSearchList", RouteMeta.build(RouteType.ACTIVITY, AssociationMainStoreSearchActivity.class, "/customer/associationmainstoresearchlist", "customer", null, -1, Integer.MIN_VALUE));
    // Each parameter map is an anonymous HashMap subclass filled in its initializer block. The key
    // is the extra's name and the value is the integer type code the router keeps for it; here
    // there is one extra, storeId, with code 4.
    atlas.put("/customer/chainStoreList", RouteMeta.build(RouteType.ACTIVITY, ChainStoreListActivity.class, "/customer/chainstorelist", "customer", new HashMap<String, Integer>() {{put("storeId", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/customer/chooseAssociationMainStoreList", RouteMeta.build(RouteType.ACTIVITY, ChooseAssociationMainStoreListAcitivity.class, "/customer/chooseassociationmainstorelist", "customer", null, -1, Integer.MIN_VALUE));
    atlas.put("/customer/chooseChainStore", RouteMeta.build(RouteType.ACTIVITY, ChooseChainStoreActivity.class, "/customer/choosechainstore", "customer", new HashMap<String, Integer>() {{put("storeId", 4); }}, -1, Integer.MIN_VALUE));
    // A map can declare several extras with different codes. Here shopInfo has code 8 and
    // customerId has code 3.
    atlas.put("/customer/chooseLocation", RouteMeta.build(RouteType.ACTIVITY, ChooseCustomerLocationActivity.class, "/customer/chooselocation", "customer", new HashMap<String, Integer>() {{put("shopInfo", 8); put("customerId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/customer/detailInfo", RouteMeta.build(RouteType.ACTIVITY, CustomerDetailActivity.class, "/customer/detailinfo", "customer", new HashMap<String, Integer>() {{put("id", 3); put("isFinish", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/customer/markLocation", RouteMeta.build(RouteType.ACTIVITY, MarkCustomerLocationActivity.class, "/customer/marklocation", "customer", new HashMap<String, Integer>() {{put("shopInfo", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/customer/scatter", RouteMeta.build(RouteType.ACTIVITY, CustomerScatterActivity.class, "/customer/scatter", "customer", null, -1, Integer.MIN_VALUE));
    atlas.put("/customer/scatterSearch", RouteMeta.build(RouteType.ACTIVITY, CustomerScatterSearchActivity.class, "/customer/scattersearch", "customer", new HashMap<String, Integer>() {{put("searchDesc", 8); }}, -1, Integer.MIN_VALUE));
    // The search route declares three extras. getValue and isPoi share code 0, while searchType
    // has code 3.
    atlas.put("/customer/search", RouteMeta.build(RouteType.ACTIVITY, CustomerSearchActivity.class, "/customer/search", "customer", new HashMap<String, Integer>() {{put("getValue", 0); put("searchType", 3); put("isPoi", 0); }}, -1, Integer.MIN_VALUE));
  }
}
