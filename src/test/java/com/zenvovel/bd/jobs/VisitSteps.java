package com.zenvovel.bd.jobs;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.ui.visit.AddVisitActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.zenvovel.bd.jobs.JobSteps.text;

/** Steps the visit jobs' tests take through the app, and the server's visit records read as text. */
final class VisitSteps {

    private VisitSteps() {
    }

    /** Logs in and closes the optional update dialog, as a person would. */
    static AppDriver home(String mobile) throws Exception {
        AppDriver phone = JobSteps.loggedIn(mobile);
        waitFor(phone, () -> phone.find("新增拜访") != null || phone.find("btn_close") != null);
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        waitFor(phone, () -> phone.find("新增拜访") != null);
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        return phone;
    }

    /** Lets time pass (at most 15 s) until what a person waits for is on screen: replies may be slow on a busy machine. */
    static void waitFor(AppDriver phone, java.util.function.BooleanSupplier shown) throws Exception {
        for (int i = 0; i < 30 && !shown.getAsBoolean(); i++) phone.waitSeconds(0.5);
    }

    /** Waits until the shown text with this id is no longer empty, and returns it. */
    static String waitForText(AppDriver phone, String id) throws Exception {
        waitFor(phone, () -> phone.find(id) instanceof TextView && ((TextView) phone.find(id)).length() > 0);
        return text(phone, id);
    }

    /** Waits for this toast (the latest one) and returns the latest toast. */
    static String waitForToast(AppDriver phone, String toast) throws Exception {
        waitFor(phone, () -> toast.equals(AppDriver.latestToast()));
        return AppDriver.latestToast();
    }

    /** Taps 新增拜访 (Home tile or customer detail) and waits for the visit options to load. */
    static void openAddVisit(AppDriver phone) throws Exception {
        phone.tap("新增拜访");
        waitFor(phone, () -> phone.find("客情维护") != null);
        waitForText(phone, "item_content");
    }

    /** Standing at this place, logs in, opens 新增拜访 (its customer must be this nearest store), takes the two photos and picks the options. */
    static AppDriver readyVisitAt(String mobile, double lat, double lng, String address, String shop) throws Exception {
        com.amap.api.location.AMapLocationClient.setTestLocation(lat, lng, address);
        AppDriver phone = home(mobile);
        openAddVisit(phone);
        org.junit.Assert.assertEquals(shop, waitForText(phone, "item_content"));
        takeTwoPhotos(phone);
        pickOptions(phone);
        return phone;
    }

    /** Opens 新增拜访, takes the two photos and saves a draft (confirming any visit notices); closes the 2-hour notice and returns its text. */
    static String saveDraft(AppDriver phone) throws Exception {
        openAddVisit(phone);
        takeTwoPhotos(phone);
        phone.tap("保存草稿");
        for (int i = 0; i < 3; i++) {
            // a short-time / frequent-visit notice may come first: confirmed ("确定"), as in submit
            waitFor(phone, () -> phone.find("我知道了") != null || phone.find("dialogTitle") != null);
            if (phone.find("我知道了") != null || phone.find("cancel") == null) break;
            phone.tap("cancel");
        }
        String notice = AppDriver.texts(phone.openDialog());
        phone.tap("我知道了");
        return notice;
    }

    /** Standing at this place, logs in and saves a draft of a visit to the nearest store. */
    static AppDriver draftSavedAt(String mobile, double lat, double lng, String address) throws Exception {
        com.amap.api.location.AMapLocationClient.setTestLocation(lat, lng, address);
        AppDriver phone = home(mobile);
        saveDraft(phone);
        return phone;
    }

    /** Opens 新增拜访 and, from the draft hint it shows, the draft itself; returns the hint. */
    static String editDraftFromHint(AppDriver phone) throws Exception {
        openAddVisit(phone);
        String hint = waitForText(phone, "draftHintText");
        phone.tap("编辑拜访");
        waitFor(phone, () -> phone.find("删除") != null);
        return hint;
    }

    /** Takes the door and selfie photos with the camera (the first two photo slots), and waits for them to be uploaded. */
    static void takeTwoPhotos(AppDriver phone) throws Exception {
        takePhoto(phone, "img_first_photo", 1);
        takePhoto(phone, "img_second_photo", 2);
    }

    static void takePhoto(AppDriver phone, String slot, int photos) throws Exception {
        shoot(phone, slot);
        AddVisitActivity add = (AddVisitActivity) phone.top();
        waitFor(phone, () -> add.photoView.getBeforeTwoPhoto().size() >= photos);
    }

    /** Taps a photo slot, waits for the camera the app starts and answers it. */
    static void shoot(AppDriver phone, String slot) throws Exception {
        phone.tap(slot);
        waitFor(phone, () -> phone.outside.stream().anyMatch(i -> android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())));
        phone.answerCamera();
    }

    /** Picks a goal, a product, a result and a next-visit plan. */
    static void pickOptions(AppDriver phone) throws Exception {
        phone.tap("客情维护");
        phone.tap("营养奶粉");
        phone.tap("达成合作");
        phone.tap("7天以后");
    }

    /** Submits, then confirms the short-time / frequent-visit notices the pre-submit check may raise ("确定"). */
    static void submit(AppDriver phone) throws Exception {
        // as a person waits for the screen's location fix (a loading dialog may stand over the button meanwhile)
        AddVisitActivity add = (AddVisitActivity) phone.top();
        waitFor(phone, () -> add.currentLocation != null && add.submitButton.isEnabled());
        phone.tap("submitButton");
        for (int i = 0; i < 3; i++) {
            waitFor(phone, () -> phone.find("dialogTitle") != null || phone.find("reasonInput") != null
                    || !(phone.top() instanceof AddVisitActivity) || "拜访添加成功".equals(AppDriver.latestToast()));
            if (phone.openDialog() == null || phone.find("dialogTitle") == null || phone.find("cancel") == null) return;
            phone.tap("cancel");
        }
    }

    /** The server's visit records (its objects sit outside the sandbox: read as JSON text). */
    static List<JsonObject> serverVisits() {
        JsonArray all = JsonParser.parseString(String.valueOf(StubServer.store().visits)).getAsJsonArray();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all) out.add(e.getAsJsonObject());
        return out;
    }

    /** The newest server visit record of this user, or null. */
    static JsonObject latestVisitOf(int uid) {
        JsonObject best = null;
        for (JsonObject v : serverVisits()) {
            if (v.get("visitUserId").getAsInt() == uid && (best == null || v.get("id").getAsInt() > best.get("id").getAsInt())) best = v;
        }
        return best;
    }

    /** Sets a number on one of the server's visit records (e.g. to let a draft's time run out). */
    static void setOnServerVisit(int id, String key, long value) throws Exception {
        for (Object v : (List<?>) StubServer.store().visits) {
            if (v.toString().contains("\"id\":" + id + ",")) {
                v.getClass().getMethod("addProperty", String.class, Number.class).invoke(v, key, value);
                return;
            }
        }
        throw new AssertionError("no visit " + id + " on the server");
    }

    /** The users whose visits this user may see, as the server reckons them. */
    static java.util.Set<?> scopeOf(int uid) throws Exception {
        Object store = StubServer.store();
        Object me = store.getClass().getMethod("user", int.class).invoke(store, uid);
        return (java.util.Set<?>) store.getClass().getMethod("scopeUids", me.getClass()).invoke(store, me);
    }

    /**
     * Adds to the server a chain store (store size 2) not yet marked head or branch, followed by this user and standing
     * at this place (a copy of customer 1 otherwise); returns its id.
     */
    @SuppressWarnings("unchecked")
    static int addUnsortedChainStore(String shopName, String lat, String lng, int followUid) throws Exception {
        Object store = StubServer.store();
        synchronized (store) {
            List<Object> customers = (List<Object>) store.getClass().getField("customers").get(store);
            Object c = customers.get(0).getClass().getMethod("deepCopy").invoke(customers.get(0));
            int id = (Integer) store.getClass().getMethod("nextId", String.class, List.class).invoke(store, "id:customer", customers);
            java.lang.reflect.Method number = c.getClass().getMethod("addProperty", String.class, Number.class);
            java.lang.reflect.Method text = c.getClass().getMethod("addProperty", String.class, String.class);
            number.invoke(c, "id", id);
            number.invoke(c, "storeSizeId", 2);
            number.invoke(c, "followUserId", followUid);
            text.invoke(c, "shopName", shopName);
            text.invoke(c, "latitude", lat);
            text.invoke(c, "longitude", lng);
            customers.add(c);
            return id;
        }
    }

    /** A user's real name on the server. */
    static String userName(int uid) {
        for (Object u : (List<?>) StubServer.store().users) {
            JsonObject o = JsonParser.parseString(u.toString()).getAsJsonObject();
            if (o.get("uid").getAsInt() == uid) return o.get("realName").getAsString();
        }
        return "";
    }

    static String serverList(String field) throws Exception {
        Object store = StubServer.store();
        return String.valueOf(store.getClass().getField(field).get(store));
    }
}
