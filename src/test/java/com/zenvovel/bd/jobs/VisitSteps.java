package com.zenvovel.bd.jobs;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvovel.bd.run.AppDriver;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Steps the visit jobs' tests take through the app, and the server's visit records read as text. */
final class VisitSteps {

    private VisitSteps() {
    }

    /** Logs in and closes the optional update dialog, as a person would. */
    static AppDriver home(String mobile) throws Exception {
        AppDriver phone = JobSteps.loggedIn(mobile);
        waitFor(phone, () -> phone.find("新增拜访") != null);
        if (phone.find("新增拜访") == null) {
            // Home's first reply can beat the pager's first layout under Robolectric (the card views are not bound
            // yet): a person switches to another tab and back to Home, which loads it again.
            phone.tap("客户");
            phone.tap("首页");
            waitFor(phone, () -> phone.find("新增拜访") != null);
        }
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

    /** Takes the door and selfie photos with the camera (the first two photo slots), and waits for them to be uploaded. */
    static void takeTwoPhotos(AppDriver phone) throws Exception {
        takePhoto(phone, "img_first_photo", 1);
        takePhoto(phone, "img_second_photo", 2);
    }

    static void takePhoto(AppDriver phone, String slot, int photos) throws Exception {
        phone.tap(slot);
        waitFor(phone, () -> phone.outside.stream().anyMatch(i -> android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())));
        phone.answerCamera();
        com.zenvovel.bd.ui.visit.AddVisitActivity add = (com.zenvovel.bd.ui.visit.AddVisitActivity) phone.top();
        waitFor(phone, () -> add.photoView.getBeforeTwoPhoto().size() >= photos);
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
        waitFor(phone, () -> phone.find("submitButton").isEnabled());
        phone.tap("submitButton");
        for (int i = 0; i < 3; i++) {
            waitFor(phone, () -> phone.find("dialogTitle") != null || phone.find("reasonInput") != null
                    || !(phone.top() instanceof com.zenvovel.bd.ui.visit.AddVisitActivity) || "拜访添加成功".equals(AppDriver.latestToast()));
            if (phone.openDialog() == null || phone.find("dialogTitle") == null || phone.find("cancel") == null) return;
            phone.tap("cancel");
        }
    }

    static String text(AppDriver phone, String id) {
        View v = phone.find(id);
        if (!(v instanceof TextView)) throw new AssertionError("no shown text '" + id + "'\n" + phone.screen());
        return ((TextView) v).getText().toString();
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

    static String serverList(String field) throws Exception {
        Object store = StubServer.store();
        return String.valueOf(store.getClass().getField(field).get(store));
    }
}
