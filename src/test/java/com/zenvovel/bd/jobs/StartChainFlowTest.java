package com.zenvovel.bd.jobs;

import android.widget.TextView;

import api.AppDataHolder;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.LauncherActivity;
import com.zenvovel.bd.ui.MainActivity;
import com.zenvovel.bd.ui.PosterActivity;
import com.zenvovel.bd.ui.login.LoginActivity;
import com.zenvovel.bd.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start chain's gates: agreement, poster countdown, login without a token, home with one. */
@RunWith(AppTestRunner.class)
public class StartChainFlowTest {

    @Test
    public void agreeingShowsThePosterThenLoginAndIsRemembered() throws Exception {
        AppDriver phone = new AppDriver().start();
        phone.tap("bt_agree");
        assertEquals(PosterActivity.class, phone.top().getClass());
        phone.waitSeconds(1.5);
        assertTrue(((TextView) phone.find("skip_text_view")).getText().toString().startsWith("跳过 "));
        assertTrue(AppDataHolder.poster.imgUrl.endsWith("/files/poster.png"));   // from /api/common/startPage at start
        phone.waitSeconds(2.5);
        assertEquals(LoginActivity.class, phone.top().getClass());

        // the next start asks no more: straight to the poster, and skip goes on at once
        AppDriver again = new AppDriver().start();
        assertNull(again.find("bt_agree"));
        assertEquals(PosterActivity.class, again.top().getClass());
        again.waitSeconds(0.5);
        again.tap("skip_text_view");
        assertEquals(LoginActivity.class, again.top().getClass());
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        AppDriver phone = new AppDriver().start();
        phone.tap("tv_cancel");
        assertTrue(phone.closed());
        // not agreed: the agreement is asked again
        AppDriver again = new AppDriver().start();
        assertEquals(LauncherActivity.class, again.top().getClass());
        assertTrue(again.find("bt_agree") != null);
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        AppDriver phone = new AppDriver().start();
        phone.tapLink("tv_content", "《星河考勤通用户协议》");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertTrue(((WebActivity) phone.top()).url.endsWith("/userAgreement"));
        phone.back();
        phone.tapLink("tv_content", "《星河考勤通隐私协议》");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertTrue(((WebActivity) phone.top()).url.endsWith("/privacyAgreement"));
    }

    @Test
    public void withATokenTheAppOpensHome() throws Exception {
        JobSteps.loggedIn("13800000003");
        AppDriver again = new AppDriver().start();
        again.waitSeconds(4);
        assertEquals(MainActivity.class, again.top().getClass());
    }
}
