package com.zenvovel.bd.jobs;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.MainActivity;
import com.zenvovel.bd.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;
import user.UserStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gate: when the server no longer accepts the token (HTTP 403), the app goes back to login and forgets the user. */
@RunWith(AppTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void anExpiredTokenLeadsBackToLogin() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000004");
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        assertEquals(MainActivity.class, phone.top().getClass());
        ((java.util.Map<?, ?>) StubServer.store().tokens).remove(UserStore.getWorkToken());

        phone.tap("客户");
        phone.tap("首页");   // reloads the home data
        phone.waitSeconds(2);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertTrue(UserStore.getWorkToken() == null || UserStore.getWorkToken().isEmpty());
    }

    /** The same 403 with an empty body, as a gateway in front of the server sends it. */
    @Test
    public void aRefusalWithoutABodyAlsoLeadsBackToLogin() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000004");
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        ServerState.whileAnswering(403, "", () -> {
            phone.tap("客户");
            phone.tap("首页");
            phone.waitSeconds(2);
        });
        assertEquals(LoginActivity.class, phone.top().getClass());
    }
}
