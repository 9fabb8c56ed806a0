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
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        if (phone.find("新增拜访") == null) System.out.println("DEBUG-HOME " + phone.screen());
        return phone;
    }

    /** Takes the door and selfie photos with the camera (the first two photo slots). */
    static void takeTwoPhotos(AppDriver phone) throws Exception {
        phone.tap("img_first_photo");
        phone.answerCamera();
        phone.waitSeconds(1);
        phone.tap("img_second_photo");
        phone.answerCamera();
        phone.waitSeconds(1);
    }

    /** Picks a goal, a product, a result and a next-visit plan. */
    static void pickOptions(AppDriver phone) throws Exception {
        phone.tap("客情维护");
        phone.tap("营养奶粉");
        phone.tap("达成合作");
        phone.tap("7天以后");
    }

    /** Confirms the short-time / frequent-visit notices the pre-submit check may raise ("确定"). */
    static void confirmNotices(AppDriver phone) throws Exception {
        for (int i = 0; i < 3; i++) {
            View d = phone.openDialog();
            if (d == null || phone.find("dialogTitle") == null || phone.find("cancel") == null) return;
            phone.tap("cancel");
            phone.waitSeconds(1);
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
