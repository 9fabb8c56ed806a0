package com.zenvovel.bd.jobs;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.login.LoginActivity;
import com.zenvovel.bd.ui.login.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Register an account from the login screen (shown when the server's registerSwitch is 0). */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    /** From the login screen: registers this mobile with the code the server sent, back on login. */
    static void register(AppDriver phone, String mobile) throws Exception {
        phone.tap("注册账号");
        assertEquals(RegisterActivity.class, phone.top().getClass());
        phone.type("edit_phone", mobile);
        phone.tap("checkbox");
        phone.tap("tv_send_code");
        phone.waitSeconds(1);
        phone.type("edit_code", JobSteps.smsCode(mobile));
        phone.tap("btn_login");
        phone.waitSeconds(1);
    }

    @Test
    public void aNewUserRegistersAndReturnsToLogin() throws Exception {
        String mobile = ServerState.freshMobile();
        AppDriver phone = JobSteps.toLogin();
        register(phone, mobile);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertNotNull(ServerState.user(mobile));
    }

    @Test
    public void theEntryIsHiddenWhenTheServerSwitchesItOff() throws Exception {
        int was = ServerState.setRule("switches", "registerSwitch", 1);
        try {
            AppDriver phone = JobSteps.toLogin();
            phone.waitSeconds(1);
            assertNull(phone.find("注册账号"));
        } finally {
            ServerState.setRule("switches", "registerSwitch", was);
        }
    }
}
