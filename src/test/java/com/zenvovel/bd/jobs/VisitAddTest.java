package com.zenvovel.bd.jobs;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.MainActivity;
import com.zenvovel.bd.ui.customer.CustomerDetailActivity;
import com.zenvovel.bd.ui.visit.AddVisitActivity;
import com.zenvovel.bd.ui.visit.NearbyCustomerActivity;
import com.zenvovel.bd.ui.visit.VisitMyRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Add a visit with photos (distance, calibration, drafts), pick a nearby customer, apply for a cross-area visit. */
@RunWith(AppTestRunner.class)
public class VisitAddTest {

    /** Standing at the nearest store, two photos and the options make a visit that shows in "我的拜访". */
    @Test
    public void addVisitShowsInMyRecords() throws Exception {
        AppDriver phone = VisitSteps.readyVisitAt("13800000002", 30.195, 120.205, "杭州市滨江区江南大道1号", "滨江仁和药房");
        VisitSteps.submit(phone);
        assertEquals("拜访添加成功", VisitSteps.waitForToast(phone, "拜访添加成功"));
        assertEquals(MainActivity.class, phone.top().getClass());
        JsonObject v = VisitSteps.latestVisitOf(10002);
        assertEquals(9, v.get("customerId").getAsInt());
        assertEquals(2, v.getAsJsonArray("visitPhotoList").size());
        assertEquals("客情维护", v.getAsJsonObject("visitSummary").get("visitGoal").getAsString());

        phone.tap("我的拜访");
        phone.waitSeconds(2);
        assertEquals(VisitMyRecordActivity.class, phone.top().getClass());
        RecyclerView list = (RecyclerView) phone.find("recyclerView");   // the seed's visits of today may stand above it before their hour
        for (int row = 1; phone.find("滨江仁和药房") == null && row < list.getAdapter().getItemCount(); row++) {
            list.scrollToPosition(row);
            phone.settle();
        }
        assertNotNull(phone.find("滨江仁和药房"));
        assertTrue(JobSteps.text(phone, "tv_visit_user_time").contains(LocalDate.now().toString()));
    }

    /** Gates: too few photos, or the activity goal without an activity photo, are refused; nothing is saved; the activity photo lifts the gate. */
    @Test
    public void missingPhotosAreRefused() throws Exception {
        AMapLocationClient.setTestLocation(30.265, 120.152, "杭州市西湖区曙光路12号");
        AppDriver phone = VisitSteps.home("13800000004");
        int before = VisitSteps.serverVisits().size();
        VisitSteps.openAddVisit(phone);
        VisitSteps.takePhoto(phone, "img_first_photo", 1);
        phone.tap("保存草稿");
        assertEquals("请先上传门头照和店内自拍照", AppDriver.latestToast());
        VisitSteps.pickOptions(phone);
        assertFalse(phone.find("submitButton").isEnabled());

        VisitSteps.takePhoto(phone, "img_second_photo", 2);
        assertTrue(phone.find("submitButton").isEnabled());
        phone.tap("促销活动");
        assertFalse("the activity goal waits for an activity photo", phone.find("submitButton").isEnabled());
        assertEquals(AddVisitActivity.class, phone.top().getClass());
        assertEquals(before, VisitSteps.serverVisits().size());

        VisitSteps.shoot(phone, "layout_activity_img/image");
        VisitSteps.waitFor(phone, () -> ((AddVisitActivity) phone.top()).submitButton.isEnabled());
        assertTrue("the activity photo lets the visit be submitted", phone.find("submitButton").isEnabled());
    }

    /** Distance gate: 600 m from the store the visit needs a reason, which the server keeps. */
    @Test
    public void outOfRangeVisitNeedsAReason() throws Exception {
        AppDriver phone = VisitSteps.readyVisitAt("13800000001", 30.2806, 120.112, "杭州市西湖区古墩路1号", "康宁大药房古墩店");
        VisitSteps.submit(phone);
        phone.tap("confirmButton");
        assertEquals("请输入原因", AppDriver.latestToast());
        phone.type("reasonInput", "门店搬迁到对面");
        phone.tap("confirmButton");
        phone.waitSeconds(1);
        assertEquals("拜访添加成功", VisitSteps.waitForToast(phone, "拜访添加成功"));
        JsonObject v = VisitSteps.latestVisitOf(10001);
        assertEquals(2, v.get("customerId").getAsInt());
        assertEquals("门店搬迁到对面", v.get("beyondScopeReason").getAsString());
    }

    /** Pre-submit check: visiting the same store again at once asks twice (too frequent, then the visit count) before saving. */
    @Test
    public void repeatVisitIsConfirmedTwice() throws Exception {
        AppDriver phone = VisitSteps.readyVisitAt("13800000002", 30.209, 120.212, "杭州市滨江区滨盛路8号", "宝贝计划滨江店");
        VisitSteps.submit(phone);
        assertEquals("拜访添加成功", VisitSteps.waitForToast(phone, "拜访添加成功"));
        int before = VisitSteps.serverVisits().size();
        VisitSteps.openAddVisit(phone);
        VisitSteps.takeTwoPhotos(phone);
        VisitSteps.pickOptions(phone);
        phone.tap("submitButton");
        VisitSteps.waitFor(phone, () -> phone.find("dialogTitle") != null);
        assertEquals("拜访过于频繁", JobSteps.text(phone, "dialogTitle"));
        phone.tap("cancel");
        assertEquals("拜访次数提示", JobSteps.text(phone, "dialogTitle"));
        phone.tap("cancel");
        VisitSteps.waitFor(phone, () -> VisitSteps.serverVisits().size() > before);
        assertEquals(before + 1, VisitSteps.serverVisits().size());
        assertEquals("拜访添加成功", AppDriver.latestToast());
    }

    /** Calibration: instead of a reason, the store's location is calibrated and the visit saved with the log id. */
    @Test
    public void outOfRangeVisitByCalibration() throws Exception {
        AppDriver phone = VisitSteps.readyVisitAt("13800000003", 30.293, 120.1222, "杭州市西湖区文一西路9号", "爱婴坊城西银泰店");
        VisitSteps.submit(phone);
        phone.tap("cancelButton");
        assertTrue(JobSteps.text(phone, "distanceText").endsWith("米"));
        phone.tap("confirmButton");
        phone.waitSeconds(2);
        assertEquals("拜访添加成功", VisitSteps.waitForToast(phone, "拜访添加成功"));
        JsonObject v = VisitSteps.latestVisitOf(10003);
        assertEquals(7, v.get("customerId").getAsInt());
        assertNotEquals(0, v.get("adjustLogId").getAsInt());
        String logs = VisitSteps.serverList("adjustLogs");
        assertTrue(logs, logs.contains("\"id\":" + v.get("adjustLogId").getAsInt() + ",\"customerId\":7"));
    }

    /** Drafts: a saved draft is offered on the next visit, completed from the hint, and becomes a visit. */
    @Test
    public void draftSavedThenCompleted() throws Exception {
        AMapLocationClient.setTestLocation(30.266, 120.146, "杭州市西湖区保俶路1号");
        AppDriver phone = VisitSteps.home("13800000001");
        assertTrue(VisitSteps.saveDraft(phone).contains("2小时内"));
        assertEquals(MainActivity.class, phone.top().getClass());
        JsonObject draft = VisitSteps.latestVisitOf(10001);
        assertEquals(1, draft.get("draftStatus").getAsInt());

        assertTrue(VisitSteps.editDraftFromHint(phone).startsWith("乐童母婴保俶店的拜访草稿即将过期"));
        assertEquals("删除", JobSteps.text(phone, "action_text_tv"));
        VisitSteps.pickOptions(phone);
        VisitSteps.submit(phone);
        assertEquals("拜访添加成功", VisitSteps.waitForToast(phone, "拜访添加成功"));
        JsonObject done = VisitSteps.latestVisitOf(10001);
        assertEquals(draft.get("id"), done.get("id"));
        assertEquals(0, done.get("draftStatus").getAsInt());
        assertNull(phone.find("draftHintText"));
    }

    /** Draft expiry: a draft whose 2 hours ran out while open is refused by the server. */
    @Test
    public void expiredDraftIsRefused() throws Exception {
        AppDriver phone = VisitSteps.draftSavedAt("13800000005", 30.286, 120.112, "杭州市西湖区古墩路58号");
        VisitSteps.editDraftFromHint(phone);
        int id = VisitSteps.latestVisitOf(10005).get("id").getAsInt();
        VisitSteps.setOnServerVisit(id, "draftExpire", System.currentTimeMillis() - 1000);
        VisitSteps.pickOptions(phone);
        VisitSteps.submit(phone);
        assertEquals("草稿已过期，无法提交", VisitSteps.waitForToast(phone, "草稿已过期，无法提交"));
        assertEquals(AddVisitActivity.class, phone.top().getClass());
        assertEquals(1, VisitSteps.latestVisitOf(10005).get("draftStatus").getAsInt());
    }

    /** A draft opened from the records list is deleted. */
    @Test
    public void draftDeletedFromRecords() throws Exception {
        AppDriver phone = VisitSteps.draftSavedAt("13800000004", 30.268, 120.150, "杭州市西湖区曙光路8号");
        int id = VisitSteps.latestVisitOf(10004).get("id").getAsInt();

        phone.tap("拜访记录");
        phone.waitSeconds(2);
        phone.tap("visitMyRecord");
        assertEquals("未拜访", VisitSteps.waitForText(phone, "tv_unvisited"));
        assertEquals("小太阳母婴曙光店", JobSteps.text(phone, "tv_title"));
        phone.tap("itemLayout");
        VisitSteps.waitFor(phone, () -> phone.find("删除") != null);
        assertEquals(AddVisitActivity.class, phone.top().getClass());
        phone.tap("删除");
        phone.tap("cancel");
        phone.waitSeconds(1);
        assertEquals("删除成功～", VisitSteps.waitForToast(phone, "删除成功～"));
        assertTrue(VisitSteps.serverVisits().stream().noneMatch(v -> v.get("id").getAsInt() == id));
    }

    /** The draft hint, dismissed, closes the draft on the server and is not offered again. */
    @Test
    public void draftHintDismissed() throws Exception {
        AppDriver phone = VisitSteps.draftSavedAt("13800000006", 30.2765, 120.1402, "杭州市西湖区文三路100号");
        int id = VisitSteps.latestVisitOf(10006).get("id").getAsInt();
        VisitSteps.openAddVisit(phone);
        assertTrue(VisitSteps.waitForText(phone, "draftHintText").startsWith("好孩子母婴文三店的拜访草稿"));
        phone.tap("deleteDraftIcon");
        VisitSteps.waitFor(phone, () -> phone.find("draftHintText") == null);
        assertNull(phone.find("draftHintText"));
        assertTrue(VisitSteps.serverVisits().stream().anyMatch(v -> v.get("id").getAsInt() == id && v.get("draftClosed").getAsBoolean()));
        phone.back();
        VisitSteps.openAddVisit(phone);
        phone.waitSeconds(1);
        assertNull(phone.find("draftHintText"));
    }

    /** Chain store: a chain store not yet marked head or branch needs the choice, and a branch its head store, which the server keeps. */
    @Test
    public void chainBranchNeedsItsHeadStore() throws Exception {
        VisitSteps.addUnsortedChainStore("贝贝乐新开门店", "30.330000", "120.200000", 10006);
        AppDriver phone = VisitSteps.readyVisitAt("13800000006", 30.330, 120.200, "杭州市拱墅区石祥路1号", "贝贝乐新开门店");
        phone.tap("submitButton");
        assertEquals("请选择总店或者是分店", AppDriver.latestToast());
        assertNull(phone.find("chainSwitch"));
        phone.tap("yesRadio");
        phone.tap("chainSwitch");
        phone.waitSeconds(1);
        phone.tap("submitButton");
        assertEquals("请选择关联总店", AppDriver.latestToast());

        phone.tap("shopNameLayout");
        VisitSteps.waitFor(phone, () -> phone.find("贝贝乐连锁总店") != null);
        phone.tap("贝贝乐连锁总店");
        assertEquals(AddVisitActivity.class, phone.top().getClass());
        assertEquals("贝贝乐连锁总店", JobSteps.text(phone, "shopName"));
        phone.waitSeconds(1);
        VisitSteps.submit(phone);
        assertEquals("拜访添加成功", VisitSteps.waitForToast(phone, "拜访添加成功"));
        JsonObject v = VisitSteps.latestVisitOf(10006);
        assertEquals(2, v.get("chainStore").getAsInt());
        assertEquals(3, v.get("headStoreId").getAsInt());
    }

    /** The customer field opens the nearby list; a picked store becomes the visit's customer. */
    @Test
    public void nearbyCustomerIsPicked() throws Exception {
        AMapLocationClient.setTestLocation(30.195, 120.205, "杭州市滨江区江南大道1号");
        AppDriver phone = VisitSteps.home("13800000002");
        VisitSteps.openAddVisit(phone);
        phone.press("item_content");
        phone.waitSeconds(2);
        assertEquals(NearbyCustomerActivity.class, phone.top().getClass());
        assertEquals("附近 5.0km 内共 2 家门店", VisitSteps.waitForText(phone, "search_nearby_count_text"));
        phone.scrollToEnd("list_recycler_view");
        phone.tap("宝贝计划滨江店");
        phone.waitSeconds(1);
        assertEquals(AddVisitActivity.class, phone.top().getClass());
        assertEquals("宝贝计划滨江店", VisitSteps.waitForText(phone, "item_content"));
    }

    /** Outside one's area the visit is blocked; the cross-area application is filed and then lets the visit start. */
    @Test
    public void crossAreaVisitApplication() throws Exception {
        AMapLocationClient.setTestLocation(32.066, 118.77, "南京市鼓楼区中山路1号");
        AppDriver phone = VisitSteps.home("13800000001");
        phone.tap("客户");
        phone.waitSeconds(2);
        String shop = JobSteps.text(phone, "tv_customer_shop_name");
        phone.tap("tv_customer_shop_name");
        phone.waitSeconds(2);
        assertEquals(CustomerDetailActivity.class, phone.top().getClass());
        VisitSteps.openAddVisit(phone);
        assertEquals(shop, VisitSteps.waitForText(phone, "item_content"));
        assertTrue(VisitSteps.waitForText(phone, "warningText").contains("超出您所负责的区域"));
        phone.tap("申请跨区拜访");
        phone.type("applyReasonInput", "客户临时在南京参展");
        phone.tap("submitButton");
        phone.waitSeconds(1);
        assertTrue(AppDriver.texts(phone.openDialog()).contains("申请成功"));
        String applies = VisitSteps.serverList("crossApplies");
        assertTrue(applies, applies.contains("\"applyUid\":10001,\"applyReason\":\"客户临时在南京参展\""));
        phone.tap("extraButton");
        assertEquals(CustomerDetailActivity.class, phone.top().getClass());

        VisitSteps.openAddVisit(phone);
        assertEquals(AddVisitActivity.class, phone.top().getClass());
        assertNull(phone.find("warningText"));
    }
}
