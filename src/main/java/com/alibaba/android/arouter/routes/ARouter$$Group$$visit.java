/*
 * Registers the six visit-group screens in the caller's map, along with the extras each one
 * declares. These extras cover a location, customer and visit identifiers, coordinates and a
 * visiting user. searchList is the only route in this group that declares none.
 */
package com.alibaba.android.arouter.routes;

import com.zenvovel.bd.ui.visit.CheckVisitLocationActivity;
import com.zenvovel.bd.ui.visit.CustomerVisitRecordActivity;
import com.zenvovel.bd.ui.visit.NearbyCustomerActivity;
import com.zenvovel.bd.ui.visit.PersonalVisitRecordActivity;
import com.zenvovel.bd.ui.visit.SearchVisitActivity;
import com.zenvovel.bd.ui.visit.VisitDetailActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$visit implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // location has code 9, the same code the home group gives teamGroupBeans.
    atlas.put("/visit/checkVisitLocation", RouteMeta.build(RouteType.ACTIVITY, CheckVisitLocationActivity.class, "/visit/checkvisitlocation", "visit", new HashMap<String, Integer>() {{put("location", 9); }}, -1, Integer.MIN_VALUE));
    // customerRecord and detail both declare isFinish with code 0. The customer group's detailInfo
    // route declares isFinish with the same code.
    atlas.put("/visit/customerRecord", RouteMeta.build(RouteType.ACTIVITY, CustomerVisitRecordActivity.class, "/visit/customerrecord", "visit", new HashMap<String, Integer>() {{put("customerShopName", 8); put("customerId", 3); put("isFinish", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/visit/detail", RouteMeta.build(RouteType.ACTIVITY, VisitDetailActivity.class, "/visit/detail", "visit", new HashMap<String, Integer>() {{put("visitId", 3); put("isFinish", 0); }}, -1, Integer.MIN_VALUE));
    // lng and lat share code 8, so both coordinates are declared with the same type code.
    atlas.put("/visit/nearbyCustomer", RouteMeta.build(RouteType.ACTIVITY, NearbyCustomerActivity.class, "/visit/nearbycustomer", "visit", new HashMap<String, Integer>() {{put("lng", 8); put("lat", 8); }}, -1, Integer.MIN_VALUE));
    // visitUserName and visitUserId use the same codes, 8 and 3, that customerShopName and
    // customerId use in customerRecord.
    atlas.put("/visit/personalRecord", RouteMeta.build(RouteType.ACTIVITY, PersonalVisitRecordActivity.class, "/visit/personalrecord", "visit", new HashMap<String, Integer>() {{put("visitUserName", 8); put("visitUserId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/visit/searchList", RouteMeta.build(RouteType.ACTIVITY, SearchVisitActivity.class, "/visit/searchlist", "visit", null, -1, Integer.MIN_VALUE));
  }
}
