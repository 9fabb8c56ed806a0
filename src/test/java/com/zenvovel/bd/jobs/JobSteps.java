package com.zenvovel.bd.jobs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.run.AppDriver;

import stubserver.StubServer;

/** Steps that several job tests take through the app, as a person would. */
final class JobSteps {

    private JobSteps() {
    }

    /** From a first start: agree, let the poster count down, and arrive at the login screen. */
    static AppDriver toLogin() throws Exception {
        AppDriver phone = new AppDriver().start();
        phone.tap("bt_agree");
        phone.waitSeconds(4);
        return phone;
    }

    /** Logs in with the SMS code that the replacement server sent to this mobile. */
    static AppDriver loggedIn(String mobile) throws Exception {
        AppDriver phone = toLogin();
        phone.type("edit_phone", mobile);
        phone.tap("checkbox");
        phone.tap("tv_send_code");
        phone.waitSeconds(1);
        phone.type("edit_code", smsCode(mobile));
        phone.tap("btn_login");
        phone.waitSeconds(2);
        return phone;
    }

    /** The code the server's SMS stand-in sent (the server's classes sit outside the sandbox: read it as text). */
    static String smsCode(String mobile) {
        Object sent = ((java.util.Map<?, ?>) StubServer.store().smsCodes).get(mobile);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\":\"?(\\d{6})").matcher(String.valueOf(sent));
        if (!m.find()) throw new AssertionError("no code was sent to " + mobile + ": " + sent);
        return m.group(1);
    }

    /** Closes the optional update dialog, as a person would, and opens this tab of the main screen. */
    static AppDriver openTab(AppDriver phone, String tab) throws Exception {
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        phone.tap(tab);
        phone.waitSeconds(1);
        return phone;
    }

    /** The text of this shown view; fails with the screen when there is none. */
    static String text(AppDriver phone, String id) {
        View v = phone.find(id);
        if (!(v instanceof TextView)) throw new AssertionError("no shown text '" + id + "'\n" + phone.screen());
        return ((TextView) v).getText().toString();
    }

    /** The list row (a child of its RecyclerView) that shows this text. */
    static View row(AppDriver phone, String text) {
        View row = phone.find(text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }
}
