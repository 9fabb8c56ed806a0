package com.zenvovel.bd.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.zenvovel.bd.jobs.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 48: the Mine tab (profile, keep-alive link) and the avatar change through the permission prompt. */
@RunWith(AppTestRunner.class)
public class MineTest {

    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9};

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
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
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

        // the camera takes the photo where the app asked
        Activity main = phone.top();
        phone.find("cameraButton").performClick();
        ShadowActivity.IntentForResult shot = shadowOf(app).getNextStartedActivityForResult();
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);   // content://<pkg>.fileprovider/external/...
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), target.getPath().substring("/external/".length())))) {
            out.write(PHOTO);
        }
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // the crop app writes its square where the app asked
        ShadowActivity.IntentForResult crop = shadowOf(app).getNextStartedActivityForResult();
        try (FileOutputStream out = new FileOutputStream(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))) {
            out.write(PHOTO);
        }
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        phone.waitSeconds(2);

        assertTrue(ServerState.user(mobile), ServerState.user(mobile).matches(".*\"avatar\":\"http://[^\"]*/files/up/[^\"]*\\.jpg\".*"));
    }
}
