package com.zenvovel.bd.jobs;

import com.google.gson.JsonObject;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.visit.CheckVisitLocationActivity;
import com.zenvovel.bd.ui.visit.CustomerVisitRecordActivity;
import com.zenvovel.bd.ui.visit.PersonalVisitRecordActivity;
import com.zenvovel.bd.ui.visit.SearchVisitActivity;
import com.zenvovel.bd.ui.visit.VisitDetailActivity;
import com.zenvovel.bd.ui.visit.VisitMyRecordActivity;
import com.zenvovel.bd.ui.visit.VisitRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Visit records (all, mine, search, per customer, per visitor), detail and location. */
@RunWith(AppTestRunner.class)
public class VisitRecordsTest {

    private static final int MANAGER = 10003;

    /** Logs in and opens 拜访记录 from Home, its list loaded. */
    private static AppDriver visitRecords(String mobile) throws Exception {
        AppDriver phone = VisitSteps.home(mobile);
        phone.tap("拜访记录");
        VisitSteps.waitForText(phone, "home_foot_text");
        return phone;
    }

    /** A manager's records of the whole team, filtered to today; a half-given count range is refused. */
    @Test
    public void allRecordsFilteredToToday() throws Exception {
        AppDriver phone = visitRecords("13800000003");
        assertEquals(VisitRecordActivity.class, phone.top().getClass());
        assertTrue(AppDriver.texts(phone.top().getWindow().getDecorView()).contains("全员拜访记录"));

        phone.tap("customerFilterText");
        phone.type("edt_start_value", "2");
        phone.tap("filterConfirmButton");
        assertEquals("请选择最大拜访次数", AppDriver.latestToast());

        phone.type("edt_start_value", "");
        phone.tap("今天");
        phone.tap("filterConfirmButton");
        String today = LocalDate.now().toString();
        java.util.Set<?> team = VisitSteps.scopeOf(MANAGER);
        int expected = 0;
        for (JsonObject v : VisitSteps.serverVisits()) {
            boolean draft = v.has("draftStatus") && v.get("draftStatus").getAsInt() != 0;
            if (team.contains(v.get("visitUserId").getAsInt()) && !draft && v.get("createTime").getAsString().startsWith(today)) expected++;
        }
        String footer = "共 " + expected + " 条拜访记录";
        VisitSteps.waitFor(phone, () -> footer.equals(JobSteps.text(phone, "home_foot_text")));
        assertEquals(footer, JobSteps.text(phone, "home_foot_text"));
        assertTrue(JobSteps.text(phone, "tv_visit_user_time").contains(today));
    }

    /** "我的" lists only the manager's own visits. */
    @Test
    public void myRecordsListOnlyMine() throws Exception {
        AppDriver phone = visitRecords("13800000003");
        phone.tap("visitMyRecord");
        VisitSteps.waitForText(phone, "tv_visit_user_time");
        assertEquals(VisitMyRecordActivity.class, phone.top().getClass());
        long mine = VisitSteps.serverVisits().stream().filter(v -> v.get("visitUserId").getAsInt() == MANAGER
                && (!v.has("draftStatus") || v.get("draftStatus").getAsInt() == 0)).count();
        assertEquals("共 " + mine + " 条拜访记录", JobSteps.text(phone, "home_foot_text"));
        assertTrue(JobSteps.text(phone, "tv_visit_user_time").startsWith("王三 "));
    }

    /** Search by visitor, then that visitor's records, then one customer's records. */
    @Test
    public void searchVisitorThenTheirRecords() throws Exception {
        AppDriver phone = visitRecords("13800000003");
        phone.press("edt_search_content");
        assertEquals(SearchVisitActivity.class, phone.top().getClass());
        phone.tap("拜访人");
        phone.type("edt_search_content", "张一");
        VisitSteps.waitForText(phone, "total_count_text");
        assertEquals("共找到 1 条结果", JobSteps.text(phone, "total_count_text"));

        phone.tap("tvTitle");
        VisitSteps.waitForText(phone, "countText");
        assertEquals(PersonalVisitRecordActivity.class, phone.top().getClass());
        long his = VisitSteps.serverVisits().stream().filter(v -> v.get("visitUserId").getAsInt() == 10001
                && (!v.has("draftStatus") || v.get("draftStatus").getAsInt() == 0)).count();
        assertEquals("张一 共拜访 " + his + " 次", JobSteps.text(phone, "countText"));

        String shop = JobSteps.text(phone, "tv_visitor_name");
        phone.tap("tv_visit_summary");
        VisitSteps.waitForText(phone, "shop_name_text");
        assertEquals(CustomerVisitRecordActivity.class, phone.top().getClass());
        assertEquals(shop, JobSteps.text(phone, "shop_name_text"));
    }

    /** A customer's records, one visit's detail (a photo in the viewer), its location against the store, then the records' filter. */
    @Test
    public void customerRecordsThenDetailAndLocation() throws Exception {
        AppDriver phone = visitRecords("13800000003");
        String shop = JobSteps.text(phone, "tv_title");
        phone.tap("tv_visit_button");
        VisitSteps.waitForText(phone, "shop_name_text");
        assertEquals(CustomerVisitRecordActivity.class, phone.top().getClass());
        assertEquals(shop, JobSteps.text(phone, "shop_name_text"));

        phone.tap("tv_visit_summary");
        VisitSteps.waitForText(phone, "offset_distance_text");
        assertEquals(VisitDetailActivity.class, phone.top().getClass());
        assertEquals(shop, JobSteps.text(phone, "item_content"));
        String offset = JobSteps.text(phone, "offset_distance_text");
        assertTrue(offset, offset.matches("距门店 \\d+m"));

        // A tapped photo opens the viewer at that photo.
        int visitId = ((VisitDetailActivity) phone.top()).visitId;
        JsonObject visit = VisitSteps.serverVisits().stream().filter(v -> v.get("id").getAsInt() == visitId).findFirst().get();
        int photos = visit.getAsJsonArray("visitPhotoList").size();
        assertEquals("活动照片 only with activity photos", visit.getAsJsonArray("activityPhotoList").size() > 0, phone.find("container_view_6") != null);
        assertEquals("客户地址 once", 2, AppDriver.texts(phone.top().getWindow().getDecorView()).split("客户地址").length);
        phone.tap("img_second_photo");
        android.view.View viewer = CustomerDetailTest.find(phone.top().getWindow().getDecorView(), com.lxj.xpopup.core.ImageViewerPopupView.class);
        assertNotNull("the photo viewer is shown", viewer);
        assertTrue(AppDriver.texts(viewer), AppDriver.texts(viewer).contains("2/" + photos));
        CustomerDetailTest.find(viewer, android.widget.ImageView.class).performClick();
        phone.settle();

        phone.tap("location_icon");
        phone.waitSeconds(1);
        assertEquals(CheckVisitLocationActivity.class, phone.top().getClass());
        assertTrue(AppDriver.texts(phone.top().getWindow().getDecorView()).contains("偏差" + offset.replaceAll("\\D", "")));

        // Back on the customer's records, the filter (today, this visitor) narrows the list as the server counts it.
        phone.back();
        phone.back();
        CustomerVisitRecordActivity records = (CustomerVisitRecordActivity) phone.top();
        String visitor = JobSteps.text(phone, "tv_visitor_name");
        String today = LocalDate.now().toString();
        long expected = VisitSteps.serverVisits().stream().filter(v -> v.get("customerId").getAsInt() == records.customerId
                && v.get("draftStatus").getAsInt() == 0 && v.get("createTime").getAsString().startsWith(today)
                && VisitSteps.userName(v.get("visitUserId").getAsInt()).contains(visitor)).count();
        phone.tap("filter_button");
        phone.tap("今天");
        phone.type("userNameInput", visitor);
        phone.tap("confirmButton");
        VisitSteps.waitFor(phone, () -> records.adapter.getData().size() == expected);
        assertEquals(expected, records.adapter.getData().size());
        phone.tap("filter_button");
        phone.type("userNameInput", "无此拜访人");
        phone.tap("confirmButton");
        VisitSteps.waitFor(phone, () -> phone.find("empty_view") != null);
        assertEquals(0, records.adapter.getData().size());
    }

    /** A BD (userType 100) sees "我的拜访记录" without the team button, and no mine/team switch. */
    @Test
    public void bdSeesOwnRecordsWithoutTeamSwitches() throws Exception {
        AppDriver phone = visitRecords("13800000001");
        assertTrue(AppDriver.texts(phone.top().getWindow().getDecorView()).contains("我的拜访记录"));
        assertNull(phone.find("visitMyRecord"));
        phone.back();
        phone.tap("tv_visit_more");
        VisitSteps.waitForText(phone, "tv_total");
        assertNull(phone.find("visit_mdd_radio_choose"));
        assertNull(phone.find("下属"));
    }
}
