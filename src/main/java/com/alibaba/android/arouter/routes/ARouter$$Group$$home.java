/*
 * Registers the 22 screens of the home group in the caller's map, keyed by route path. The group
 * covers adding customers and visits, clock records, team filters, team and personal routes, visit
 * records and the main screen. Each entry is built from the same RouteMeta.build call: the route
 * type, the activity class, the lowercased path, the group name "home", an optional map from extra
 * names to type codes, and the shared last arguments -1 and Integer.MIN_VALUE. No state is kept
 * between calls.
 */
package com.alibaba.android.arouter.routes;

import com.zenvovel.bd.ui.MainActivity;
import com.zenvovel.bd.ui.clock.ClockRecordActivity;
import com.zenvovel.bd.ui.clock.ClockTeamFilterActivity;
import com.zenvovel.bd.ui.clock.PunchClockActivity;
import com.zenvovel.bd.ui.clock.SearchClockRecordActivity;
import com.zenvovel.bd.ui.customer.edit.AddCustomerActivity;
import com.zenvovel.bd.ui.team.TeamScatterActivity;
import com.zenvovel.bd.ui.team.filter.TeamFilterAllActivity;
import com.zenvovel.bd.ui.team.filter.TeamFilterAreaActivity;
import com.zenvovel.bd.ui.team.filter.TeamFilterOfficeActivity;
import com.zenvovel.bd.ui.team.filter.TeamFilterProvinceActivity;
import com.zenvovel.bd.ui.team.filter.TeamSearchActivity;
import com.zenvovel.bd.ui.team.route.HistoryRouteListActivity;
import com.zenvovel.bd.ui.team.route.TeamHistoryRouteSearchActivity;
import com.zenvovel.bd.ui.team.route.TeamRouteActivity;
import com.zenvovel.bd.ui.team.route.TeamTrajectoryActivity;
import com.zenvovel.bd.ui.team.route.TrajectoryListActivity;
import com.zenvovel.bd.ui.visit.AddVisitActivity;
import com.zenvovel.bd.ui.visit.MustVisitActivity;
import com.zenvovel.bd.ui.visit.MustVisitSearchActivity;
import com.zenvovel.bd.ui.visit.VisitMyRecordActivity;
import com.zenvovel.bd.ui.visit.VisitRecordActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Found through the "home" key in the root table, which points the router at this class for any
 * path starting with /home.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // addCustomer declares two extras: isEdit with code 0 and customerId with code 3. A screen
    // that opens this route is expected to supply them under these exact names.
    atlas.put("/home/addCustomer", RouteMeta.build(RouteType.ACTIVITY, AddCustomerActivity.class, "/home/addcustomer", "home", new HashMap<String, Integer>() {{put("isEdit", 0); put("customerId", 3); }}, -1, Integer.MIN_VALUE));
    // addVisit declares the most extras in this group, five in all. Three of them share code 8
    // (customerShopName, clockInfo and customerInfo), and the two identifiers share code 3.
    atlas.put("/home/addVisit", RouteMeta.build(RouteType.ACTIVITY, AddVisitActivity.class, "/home/addvisit", "home", new HashMap<String, Integer>() {{put("customerShopName", 8); put("clockInfo", 8); put("visitId", 3); put("customerId", 3); put("customerInfo", 8); }}, -1, Integer.MIN_VALUE));
    // teamGroupBeans always appears with code 9. It is declared here and in the teamFilterArea,
    // teamFilterOffice, teamFilterProvince and teamRoute entries.
    atlas.put("/home/clockTeamFilter", RouteMeta.build(RouteType.ACTIVITY, ClockTeamFilterActivity.class, "/home/clockteamfilter", "home", new HashMap<String, Integer>() {{put("teamGroupBeans", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/home/historyRouteList", RouteMeta.build(RouteType.ACTIVITY, HistoryRouteListActivity.class, "/home/historyroutelist", "home", new HashMap<String, Integer>() {{put("uid", 3); put("userName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/home/historyRoutePersonnelList", RouteMeta.build(RouteType.ACTIVITY, TeamHistoryRouteSearchActivity.class, "/home/historyroutepersonnellist", "home", new HashMap<String, Integer>() {{put("clockFilter", 0); }}, -1, Integer.MIN_VALUE));
    // The main activity is reached at /home/home and declares no extras, so null is passed in
    // place of a parameter map.
    atlas.put("/home/home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/home", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/mustVisit", RouteMeta.build(RouteType.ACTIVITY, MustVisitActivity.class, "/home/mustvisit", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/mustVisitSearch", RouteMeta.build(RouteType.ACTIVITY, MustVisitSearchActivity.class, "/home/mustvisitsearch", "home", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    // myRoute and myRouteList both declare uid, userName and chooseString. Only myRoute also
    // declares routerList, with code 0.
    atlas.put("/home/myRoute", RouteMeta.build(RouteType.ACTIVITY, TeamTrajectoryActivity.class, "/home/myroute", "home", new HashMap<String, Integer>() {{put("uid", 3); put("routerList", 0); put("userName", 8); put("chooseString", 8); }}, -1, Integer.MIN_VALUE));
    // The lowercase path is formed the same way for every entry. For example, /home/myRouteList
    // becomes /home/myroutelist.
    atlas.put("/home/myRouteList", RouteMeta.build(RouteType.ACTIVITY, TrajectoryListActivity.class, "/home/myroutelist", "home", new HashMap<String, Integer>() {{put("uid", 8); put("userName", 8); put("chooseString", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/home/punchClock", RouteMeta.build(RouteType.ACTIVITY, PunchClockActivity.class, "/home/punchclock", "home", null, -1, Integer.MIN_VALUE));
    // punchClockRecord and searchPunchClockRecord declare the same pair of extras, userName and
    // userId, both with code 8.
    atlas.put("/home/punchClockRecord", RouteMeta.build(RouteType.ACTIVITY, ClockRecordActivity.class, "/home/punchclockrecord", "home", new HashMap<String, Integer>() {{put("userName", 8); put("userId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/home/searchPunchClockRecord", RouteMeta.build(RouteType.ACTIVITY, SearchClockRecordActivity.class, "/home/searchpunchclockrecord", "home", new HashMap<String, Integer>() {{put("userName", 8); put("userId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/home/teamDistribution", RouteMeta.build(RouteType.ACTIVITY, TeamScatterActivity.class, "/home/teamdistribution", "home", null, -1, Integer.MIN_VALUE));
    // teamFilter and teamSearch pass null, so neither declares any extras.
    atlas.put("/home/teamFilter", RouteMeta.build(RouteType.ACTIVITY, TeamFilterAllActivity.class, "/home/teamfilter", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/teamFilterArea", RouteMeta.build(RouteType.ACTIVITY, TeamFilterAreaActivity.class, "/home/teamfilterarea", "home", new HashMap<String, Integer>() {{put("teamGroupBeans", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/home/teamFilterOffice", RouteMeta.build(RouteType.ACTIVITY, TeamFilterOfficeActivity.class, "/home/teamfilteroffice", "home", new HashMap<String, Integer>() {{put("teamGroupBeans", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/home/teamFilterProvince", RouteMeta.build(RouteType.ACTIVITY, TeamFilterProvinceActivity.class, "/home/teamfilterprovince", "home", new HashMap<String, Integer>() {{put("teamGroupBeans", 9); }}, -1, Integer.MIN_VALUE));
    // teamRoute declares four extras. isLeave and parentAreaId share code 3, teamGroupBeans has
    // code 9 and areaTitle has code 8.
    atlas.put("/home/teamRoute", RouteMeta.build(RouteType.ACTIVITY, TeamRouteActivity.class, "/home/teamroute", "home", new HashMap<String, Integer>() {{put("isLeave", 3); put("teamGroupBeans", 9); put("parentAreaId", 3); put("areaTitle", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/home/teamSearch", RouteMeta.build(RouteType.ACTIVITY, TeamSearchActivity.class, "/home/teamsearch", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/visitMyRecords", RouteMeta.build(RouteType.ACTIVITY, VisitMyRecordActivity.class, "/home/visitmyrecords", "home", null, -1, Integer.MIN_VALUE));
    // This is the last home entry. visitRecords, like visitMyRecords, declares no extras.
    atlas.put("/home/visitRecords", RouteMeta.build(RouteType.ACTIVITY, VisitRecordActivity.class, "/home/visitrecords", "home", null, -1, Integer.MIN_VALUE));
  }
}
