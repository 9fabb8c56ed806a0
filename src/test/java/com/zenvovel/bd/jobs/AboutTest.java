package com.zenvovel.bd.jobs;

import android.content.Intent;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.MainActivity;
import com.zenvovel.bd.ui.fragment.mine.AboutWeActivity;
import com.zenvovel.bd.ui.login.LoginActivity;
import com.zenvovel.bd.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import user.UserStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The About page (agreements, hotline), log out, cancel the account. */
@RunWith(AppTestRunner.class)
public class AboutTest {

    /** Closes the optional update dialog, as a person would, and opens Mine → About. */
    static void openAbout(AppDriver phone) throws Exception {
        JobSteps.openTab(phone, "我的");
        phone.tap("关于我们");
        phone.waitSeconds(1);
        assertEquals(AboutWeActivity.class, phone.top().getClass());
    }

    /** On the login screen: logs in with the code the server sent. */
    static void logIn(AppDriver phone, String mobile) throws Exception {
        phone.type("edit_phone", mobile);
        phone.tap("tv_send_code");
        phone.waitSeconds(1);
        phone.type("edit_code", JobSteps.smsCode(mobile));
        if (!((android.widget.CheckBox) phone.find("checkbox")).isChecked()) phone.tap("checkbox");
        phone.tap("btn_login");
        phone.waitSeconds(2);
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void aboutShowsAgreementsAndTheHotline() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000003");
        openAbout(phone);
        phone.tap("llPrivacy");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertTrue(((WebActivity) phone.top()).url.endsWith("/privacyAgreement"));
        phone.back();
        phone.tap("llUserAgreement");
        assertTrue(((WebActivity) phone.top()).url.endsWith("/userAgreement"));
        phone.back();

        phone.find("llPhone").performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().matches("tel:[0-9-]{5,}"));
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000003");
        openAbout(phone);
        phone.tap("tvLogout");
        phone.tap("确定");
        phone.waitSeconds(1);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals("", UserStore.getWorkToken() == null ? "" : UserStore.getWorkToken());
    }

    @Test
    public void cancellingTheAccountEndsItOnTheServer() throws Exception {
        String mobile = ServerState.freshMobile();
        AppDriver phone = JobSteps.toLogin();
        RegisterTest.register(phone, mobile);
        logIn(phone, mobile);
        String token = UserStore.getWorkToken();
        openAbout(phone);
        phone.tap("llCancelAccount");
        phone.tap("确定");
        phone.waitSeconds(1);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertFalse(ServerState.tokenValid(token));
        assertTrue(ServerState.user(mobile).contains("\"cancelled\":true"));
    }

    @Test
    public void cancelIsOfferedOnlyWhenTheServerAllowsIt() throws Exception {
        int was = ServerState.setRule("switches", "cancelSwitch", 1);
        try {
            AppDriver phone = JobSteps.loggedIn("13800000003");
            openAbout(phone);
            assertEquals(null, phone.find("llCancelAccount"));
        } finally {
            ServerState.setRule("switches", "cancelSwitch", was);
        }
    }
}
