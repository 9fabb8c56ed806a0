package com.zenvovel.bd.jobs;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

/** Log in with an SMS code. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void smsCodeLoginOpensTheMainScreen() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000001");
        System.out.println(phone.screen());
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
