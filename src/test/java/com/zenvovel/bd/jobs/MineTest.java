package com.zenvovel.bd.jobs;

import android.Manifest;
import android.app.Application;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.zenvovel.bd.jobs.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab (profile, keep-alive link) and the avatar change through the permission prompt. */
@RunWith(AppTestRunner.class)
public class MineTest {

    static AppDriver openMine(String mobile) throws Exception {
        return JobSteps.openTab(JobSteps.loggedIn(mobile), "我的");
    }

    @Test
    public void mineShowsTheProfileAndTheKeepAliveGuide() throws Exception {
        AppDriver phone = openMine("13800000006");
        assertTrue(ServerState.user("13800000006").contains("\"realName\":\"" + text(phone, "tvName") + "\""));
        assertEquals("138****0006", text(phone, "tvMobile"));
        assertTrue(text(phone, "tvVersion").startsWith("V"));

        phone.tap("llLink");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertTrue(((WebActivity) phone.top()).url.endsWith("/keepAlive"));
    }

    @Test
    public void theAvatarIsReplacedByANewPhoto() throws Exception {
        String mobile = ServerState.freshMobile();
        AppDriver phone = JobSteps.toLogin();
        RegisterTest.register(phone, mobile);
        AboutTest.logIn(phone, mobile);
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        phone.tap("我的");
        phone.waitSeconds(1);

        phone.tap("ivAvatar");
        assertNotNull(phone.find("使用目的：拍照上传头像"));
        phone.tap("同意");
        phone.answerPermissionRequest(true);

        // the camera takes the photo, then the crop app writes its square, each where the app asked
        phone.tap("cameraButton");
        phone.answerCamera();
        phone.answerCamera();
        phone.waitSeconds(2);

        assertTrue(ServerState.user(mobile), ServerState.user(mobile).matches(".*\"avatar\":\"http://[^\"]*/files/up/[^\"]*\\.jpg\".*"));
    }
}
