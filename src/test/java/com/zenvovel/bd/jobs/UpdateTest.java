package com.zenvovel.bd.jobs;

import com.hs.suite.ui.widget.button.HsProgressButton;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The update check after start, download with progress into the app's files, MD5 reuse, forced update. */
@RunWith(AppTestRunner.class)
public class UpdateTest {

    private static File apk() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "upgrade_dw/ak_bd-9.9.9.apk");
    }

    private static String md5(File f) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void theOfferedUpdateDownloadsTheServersApk() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000004");
        assertNotNull(phone.find("发现新版本 9.9.9"));
        assertNotNull(phone.find("btn_close"));
        phone.tap("立即更新");
        phone.waitSeconds(2);
        assertTrue(apk().isFile());
        assertEquals(StubServer.store().apkMd5, md5(apk()));
        assertNull(phone.find("发现新版本 9.9.9"));   // optional update: closed once the install is handed on
    }

    @Test
    public void aLocalApkIsOfferedForInstallOnlyWhenItsMd5Matches() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000004");
        phone.tap("立即更新");
        phone.waitSeconds(2);
        AboutTest.openAbout(phone);
        phone.tap("llCheckUpdate");
        phone.waitSeconds(1);
        assertNotNull(phone.find("立即安装"));
        phone.tap("btn_close");

        try (FileOutputStream out = new FileOutputStream(apk(), true)) {
            out.write(1);   // a damaged download
        }
        phone.tap("llCheckUpdate");
        phone.waitSeconds(1);
        assertNotNull(phone.find("立即更新"));
        assertNull(phone.find("立即安装"));
        assertFalse(apk().exists());
    }

    @Test
    public void aForcedUpdateStaysOpenAndBackLeavesTheApp() throws Exception {
        int was = ServerState.setRule("version", "updateStatus", 2);
        try {
            AppDriver phone = JobSteps.loggedIn("13800000004");
            assertNotNull(phone.find("发现新版本 9.9.9"));
            assertNull(phone.find("btn_close"));
            phone.tap("立即更新");
            phone.waitSeconds(2);
            assertEquals(100, ((HsProgressButton) phone.find("btn_upgrade")).targetProgress);
            assertNotNull(phone.find("立即安装"));   // forced: the dialog stays after the download
            phone.back();
            assertTrue(phone.closed());
        } finally {
            ServerState.setRule("version", "updateStatus", was);
        }
    }

    @Test
    public void withoutANewerVersionAboutSaysItIsLatest() throws Exception {
        String was = ServerState.setRule("version", "versionCode", "1");
        try {
            AppDriver phone = JobSteps.loggedIn("13800000004");
            assertNull(phone.find("发现新版本 9.9.9"));
            AboutTest.openAbout(phone);
            phone.tap("llCheckUpdate");
            phone.waitSeconds(1);
            assertEquals("当前已是最新版本～", AppDriver.latestToast());
        } finally {
            ServerState.setRule("version", "versionCode", was);
        }
    }
}
