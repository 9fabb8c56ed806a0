package com.zenvovel.bd.jobs;

import android.graphics.Point;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.Marker;
import com.zenvovel.bd.bean.request.TrackStatusBean;
import com.zenvovel.bd.bean.response.TrackQueryStatusBean;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.team.TeamScatterActivity;
import com.zenvovel.bd.ui.team.route.HistoryRouteListActivity;
import com.zenvovel.bd.ui.team.route.TeamTrajectoryActivity;
import com.zenvovel.bd.ui.team.route.TrajectoryListActivity;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.JsonRequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiService;
import stubserver.StubServer;

import static com.zenvovel.bd.jobs.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The team map and its filters, the route browser, personnel search, a member's
 * trajectory with its segment list, and the monthly route history. Managers log in (seed: 钱五 heads
 * 华东大区, 赵四 浙江省区, 孙六 the whole tree; 张一 has a track today).
 */
@RunWith(AppTestRunner.class)
public class TeamTest {

    /** Seed areas: 华东大区 and its subtree, 浙江省区 and 江苏省区 with theirs. */
    private static final List<Integer> ZHEJIANG = Arrays.asList(222068110, 222068111, 222068112);
    private static final List<Integer> JIANGSU = Arrays.asList(222068120, 222068121);
    private static final List<Integer> EAST = Arrays.asList(222068100, 222068110, 222068111, 222068112, 222068120, 222068121);

    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("MM月dd日"));

    /** The map counts the manager's team online and lost, and a member's marker leads to their trajectory. */
    @Test
    public void teamMapCountsTheTeamAndAMarkerOpensATrajectory() throws Exception {
        AppDriver phone = teamMap("13800000005");
        assertEquals(activeIn(EAST), count(phone, "在线（") + count(phone, "失联（"));

        phone.tap("失联（");
        TeamScatterActivity map = (TeamScatterActivity) phone.top();
        assertEquals(1, map.viewPager.getCurrentItem());
        List<Marker> markers = map.offlineFragment.aMap.getMapScreenMarkers();
        assertFalse(markers.isEmpty());
        tapMarker(phone, markers.get(0), map.offlineFragment.mapView);
        if (phone.find("查看轨迹") == null) {      // a cluster of several: pick the first member
            ((RecyclerView) phone.find("rv_dataList")).getChildAt(0).performClick();
            phone.settle();
        }
        String name = text(phone, "tv_name").split("-")[0];
        phone.tap("查看轨迹");
        phone.waitSeconds(1);

        assertEquals(TeamTrajectoryActivity.class, phone.top().getClass());
        assertNotNull(phone.find(name + "(" + TODAY + ")"));
    }

    /** A group ticked in the filter narrows the map to it; reset shows the whole team again. */
    @Test
    public void filterNarrowsTheMapToTheChosenGroup() throws Exception {
        AppDriver phone = teamFilter("13800000005");
        tapIn(phone, "江苏省区", "mUserCheckBtn");
        phone.tap("确定");
        phone.waitSeconds(1);

        assertEquals(TeamScatterActivity.class, phone.top().getClass());
        assertEquals(activeIn(JIANGSU), count(phone, "在线（") + count(phone, "失联（"));
        phone.tap("locateButton");                  // a refresh keeps the filter
        phone.waitSeconds(1);
        assertEquals(activeIn(JIANGSU), count(phone, "在线（") + count(phone, "失联（"));
        phone.tap("重置");
        phone.waitSeconds(1);
        assertEquals(activeIn(EAST), count(phone, "在线（") + count(phone, "失联（"));
    }

    /** Member search: a manager found by name and ticked narrows the map to that manager's team. */
    @Test
    public void searchedManagerNarrowsTheMapToTheirTeam() throws Exception {
        AppDriver phone = teamFilter("13800000005");
        phone.tap("searchIcon");
        phone.type("edt_search_content", "赵四");
        phone.tap("tv_team_search_search");
        phone.waitSeconds(1);
        phone.tap("赵四");
        phone.tap("hrb_confirm");
        phone.waitSeconds(1);

        assertEquals(TeamScatterActivity.class, phone.top().getClass());
        assertEquals(activeIn(ZHEJIANG), count(phone, "在线（") + count(phone, "失联（"));   // 赵四 heads 浙江省区
    }

    /** Lower levels: a member ticked on the office screen, reached through area and province, narrows the map to them. */
    @Test
    public void memberTickedOnTheOfficeLevelNarrowsTheMapToThem() throws Exception {
        AppDriver phone = teamFilter("13800000006");
        enter(phone, "华东大区");
        enter(phone, "浙江省区");
        enter(phone, "杭州滨江办事处");
        phone.tap("李二");
        phone.tap("确定");
        phone.waitSeconds(1);

        assertEquals(TeamScatterActivity.class, phone.top().getClass());
        assertEquals(1, count(phone, "在线（") + count(phone, "失联（"));
    }

    /**
     * Back from an office: its members, all ticked there, come back ticked on a province with no members of its own;
     * back on the area above, only that province is ticked, not its sibling.
     */
    @Test
    public void officeChoiceComesBackToTheProvinceAndAreaLevels() throws Exception {
        AppDriver phone = teamFilter("13800000006");
        enter(phone, "华东大区");
        enter(phone, "江苏省区");
        enter(phone, "南京鼓楼办事处");
        phone.tap("selectAllButton");
        phone.back();
        assertEquals("取消全选", text(phone, "tv_team_filter_province_select_all"));
        phone.back();
        phone.tap("确定");
        phone.waitSeconds(1);

        assertEquals(TeamScatterActivity.class, phone.top().getClass());
        assertEquals(activeIn(JIANGSU), count(phone, "在线（") + count(phone, "失联（"));
    }

    /** The route browser walks from the root down the area tree to a member's trajectory. */
    @Test
    public void routeBrowserWalksDownTheTreeToAMember() throws Exception {
        AppDriver phone = manager("13800000006");
        phone.tap("团队轨迹");
        phone.waitSeconds(1);
        assertNotNull(phone.find("华东大区("));
        phone.tap("华东大区");
        phone.waitSeconds(1);
        phone.tap("浙江省区");
        phone.waitSeconds(1);
        phone.tap("杭州西湖办事处");
        phone.waitSeconds(1);
        assertNotNull(phone.find("王三"));
        phone.tap("张一");
        phone.waitSeconds(1);

        assertEquals(TeamTrajectoryActivity.class, phone.top().getClass());
        assertNotNull(phone.find("张一(" + TODAY + ")"));
    }

    /** Personnel search finds a member by name and opens their trajectory. */
    @Test
    public void personnelSearchOpensTheMembersTrajectory() throws Exception {
        AppDriver phone = trajectoryOf("13800000005", "张一");
        assertEquals(TeamTrajectoryActivity.class, phone.top().getClass());
        assertNotNull(phone.find("张一(" + TODAY + ")"));
    }

    /** The day's route with mileage, nearby customers, the current location, and the previous day. */
    @Test
    public void trajectoryShowsTheDayNearbyCustomersAndLocation() throws Exception {
        AppDriver phone = trajectoryOf("13800000005", "张一");
        TeamTrajectoryActivity route = (TeamTrajectoryActivity) phone.top();
        assertTrue(text(phone, "tv_bottom_tips"), text(phone, "tv_bottom_tips").matches("公里数：[\\d.]+公里.*，[\\d.]+公里\\(全天\\)，停留.*"));
        int drawn = route.aMap.getMapScreenMarkers().size();

        phone.tap("附近客户");
        phone.waitSeconds(1);
        assertNotNull(phone.find("隐藏客户"));
        assertTrue(route.aMap.getMapScreenMarkers().size() > drawn);

        phone.tap("当前位置");
        phone.waitSeconds(1);
        assertFalse(text(phone, "location").isEmpty());

        phone.tap("上一天");
        phone.waitSeconds(1);
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM月dd日"));
        assertNotNull(phone.find("张一(" + yesterday + ")"));
    }

    /** The segment list shows moves and stops; a stop tapped is shown on the trajectory map. */
    @Test
    public void segmentListShowsMovesAndStopsAndATapShowsItOnTheMap() throws Exception {
        AppDriver phone = trajectoryOf("13800000005", "张一");
        phone.tap("路线列表");
        phone.waitSeconds(1);
        assertEquals(TrajectoryListActivity.class, phone.top().getClass());
        phone.tap("prev_day");                      // the seed's yesterday: a whole day, whatever the hour of the run
        phone.waitSeconds(1);
        assertTrue(text(phone, "trip_summary").startsWith("约"));
        String stopAt = text(phone, "tv_stay_location");
        phone.tap("tv_stay_time");
        phone.waitSeconds(1);

        assertEquals(TeamTrajectoryActivity.class, phone.top().getClass());
        assertEquals(stopAt, text(phone, "tv_location"));
        assertTrue(text(phone, "tv_move"), text(phone, "tv_move").matches("停留\\d+分\\(\\d\\d:\\d\\d~\\d\\d:\\d\\d\\)"));
        phone.tap("路线列表");                       // still yesterday: 张一 left 18:06, his day's last event
        phone.waitSeconds(1);
        RecyclerView track = (RecyclerView) phone.find("rcv_track");
        for (int row = 1; phone.find("移动 ") == null && row < track.getAdapter().getItemCount(); row++) {
            track.scrollToPosition(row);
            phone.settle();
        }
        String move = text(phone, "移动 ");
        assertTrue(move, move.matches("移动 \\d+分钟/[\\d.]+公里"));
        phone.scrollToEnd("rcv_track");
        assertNotNull(phone.find("18:06 下班打卡"));
    }

    /** The month's days with mileage; a day opens its trajectory. */
    @Test
    public void historyListOpensTheTrajectoryOfADay() throws Exception {
        AppDriver phone = trajectoryOf("13800000005", "张一");
        phone.tap("预约路线");
        phone.waitSeconds(1);
        assertEquals(HistoryRouteListActivity.class, phone.top().getClass());
        YearMonth month = YearMonth.now();
        assertNotNull(phone.find("历史轨迹(" + month.format(DateTimeFormatter.ofPattern("yyyy年MM月")) + ")"));
        assertNotNull(phone.find(LocalDate.now().toString()));
        phone.scrollToEnd("recycler_view");
        phone.tap(month.atDay(1).toString());
        phone.waitSeconds(1);

        assertEquals(TeamTrajectoryActivity.class, phone.top().getClass());
        assertNotNull(phone.find("张一(" + month.atDay(1).format(DateTimeFormatter.ofPattern("MM月dd日")) + ")"));
    }

    /** Month picker: an earlier month picked from the current one loads that month. */
    @Test
    public void monthPickerLoadsAnEarlierMonth() throws Exception {
        AppDriver phone = trajectoryOf("13800000005", "张一");
        phone.tap("预约路线");
        phone.waitSeconds(1);
        phone.tap("month_title");
        YearMonth earlier = YearMonth.now().minusMonths(1);
        ((NumberPicker) phone.find("wv_date_of_year")).setValue(earlier.getYear());
        ((NumberPicker) phone.find("wv_date_of_month")).setValue(earlier.getMonthValue());
        phone.tap("btn_sure");
        phone.waitSeconds(1);

        assertNotNull(phone.find("历史轨迹(" + earlier.format(DateTimeFormatter.ofPattern("yyyy年MM月")) + ")"));
        assertNotNull(phone.find(earlier.atEndOfMonth().toString()));
        phone.tap("本月");
        phone.waitSeconds(1);
        assertNotNull(phone.find("历史轨迹(" + YearMonth.now().format(DateTimeFormatter.ofPattern("yyyy年MM月")) + ")"));
    }

    /** The statuses the screens merge by position come back in the order of the ids asked. */
    @Test
    public void trackStatusesComeBackInTheOrderAsked() throws Exception {
        manager("13800000005");
        List<Integer> ids = Arrays.asList(10003, 10001, 10002, 10005);
        List<TrackQueryStatusBean> a = statuses(ids);
        List<Integer> reversed = new ArrayList<>(ids);
        java.util.Collections.reverse(reversed);
        List<TrackQueryStatusBean> b = statuses(reversed);
        for (int i = 0; i < ids.size(); i++) {
            assertEquals((int) ids.get(i), a.get(i).userId);
            assertEquals((int) reversed.get(i), b.get(i).userId);
            assertEquals(a.get(i).trackStatus, b.get(ids.size() - 1 - i).trackStatus);
        }
    }

    // ------------------------------------------------------------------ steps

    /** Logs in a manager and closes the update offer; the Home tiles shown. */
    private static AppDriver manager(String mobile) throws Exception {
        AppDriver phone = JobSteps.loggedIn(mobile);
        phone.waitSeconds(1);
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        return phone;
    }

    private static AppDriver teamMap(String mobile) throws Exception {
        AppDriver phone = manager(mobile);
        phone.tap("团队分布");
        phone.waitSeconds(1);
        phone.tap("locateButton");                  // refresh, as a person does to see the latest positions
        phone.waitSeconds(1);
        return phone;
    }

    /** Logs in, opens the team map and its filter. */
    private static AppDriver teamFilter(String mobile) throws Exception {
        AppDriver phone = teamMap(mobile);
        phone.tap("筛选");
        phone.waitSeconds(1);
        return phone;
    }

    private static AppDriver trajectoryOf(String mobile, String member) throws Exception {
        AppDriver phone = manager(mobile);
        phone.tap("轨迹人员");
        phone.type("edt_search_content", member);
        phone.tap("搜索");
        phone.waitSeconds(1);
        phone.tap(member);
        phone.waitSeconds(1);
        return phone;
    }

    private static List<TrackQueryStatusBean> statuses(List<Integer> ids) {
        TrackStatusBean ask = new TrackStatusBean();
        ask.userIdList = ids;
        ask.day = LocalDate.now().toString();
        return RetrofitManager.getInstance().create(ApiService.class)
                .queryUserTrackStatus(JsonRequestBody.JsonRequestBody(new AKRequestModel<>(ask).toJsonString()))
                .blockingFirst().body;
    }

    /** Members in these areas who have not left, as the server holds them now (read as text). */
    private static int activeIn(List<Integer> areas) {
        int n = 0;
        for (Object u : (List<?>) StubServer.store().users) {
            String json = String.valueOf(u);
            Matcher area = Pattern.compile("\"areaId\":(\\d+)").matcher(json);
            if (area.find() && areas.contains(Integer.parseInt(area.group(1))) && !json.contains("\"isLeave\":1")) n++;
        }
        return n;
    }

    /** The number in a tab title such as "在线（3）". */
    private static int count(AppDriver phone, String tab) {
        Matcher m = Pattern.compile("（(\\d+)）").matcher(((TextView) phone.find(tab)).getText());
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Opens the next level of the filter through a row's 进入 (mEnter), and lets its members arrive. */
    private static void enter(AppDriver phone, String rowText) throws Exception {
        tapIn(phone, rowText, "mEnter");
        phone.waitSeconds(1);
    }

    /** Taps the view with this id in the list row that shows the text. */
    private static void tapIn(AppDriver phone, String rowText, String id) throws Exception {
        View row = JobSteps.row(phone, rowText);
        row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName())).performClick();
        phone.settle();
    }

    /** A finger tap on the map where the marker is drawn. */
    private static void tapMarker(AppDriver phone, Marker marker, com.amap.api.maps.MapView mapView) throws Exception {
        Point p = AppDriver.markerPoint(mapView, marker);
        phone.tapAt(mapView, p.x, p.y);
    }
}
