package com.zenvovel.bd.jobs;

import android.app.Application;

import com.zenvovel.bd.base.BaseApplication;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start chain: the app starts from its manifest and asks for the agreement first. */
@RunWith(AppTestRunner.class)
public class StartChainTest {

    @Test
    public void firstOpenShowsTheAgreement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);

        AppDriver phone = new AppDriver().start();

        assertEquals(LauncherActivity.class, phone.top().getClass());
        assertNotNull(phone.openDialog());
        assertNotNull(phone.find("bt_agree"));
    }
}
