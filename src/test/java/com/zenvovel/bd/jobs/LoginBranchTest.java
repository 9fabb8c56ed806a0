package com.zenvovel.bd.jobs;

import android.widget.TextView;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules that SMS login rests on: mobile checks, the code countdown, the disabled account, a wrong code. */
@RunWith(AppTestRunner.class)
public class LoginBranchTest {

    private static String sendCodeLabel(AppDriver phone) {
        return ((TextView) phone.find("tv_send_code")).getText().toString();
    }

    @Test
    public void anInvalidMobileGetsNoCode() throws Exception {
        AppDriver phone = JobSteps.toLogin();
        phone.type("edit_phone", "1380000");
        phone.tap("tv_send_code");
        assertEquals("请输入11位手机号", AppDriver.latestToast());

        phone.type("edit_phone", "23800000001");
        phone.tap("tv_send_code");
        phone.waitSeconds(1);
        assertEquals("请输入正确的手机号", AppDriver.latestToast());
        assertEquals("获取验证码", sendCodeLabel(phone));
        assertFalse(((java.util.Map<?, ?>) stubserver.StubServer.store().smsCodes).containsKey("23800000001"));
    }

    @Test
    public void theCodeCanBeSentAgainAfterSixtySeconds() throws Exception {
        AppDriver phone = JobSteps.toLogin();
        phone.type("edit_phone", "13800000004");
        phone.tap("tv_send_code");
        phone.waitSeconds(2);
        assertEquals("验证码获取成功", AppDriver.latestToast());
        assertTrue(sendCodeLabel(phone).endsWith("秒后重发"));
        String first = JobSteps.smsCode("13800000004");

        phone.tap("tv_send_code");   // ignored while counting down
        phone.waitSeconds(1);
        assertEquals(first, JobSteps.smsCode("13800000004"));

        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        phone.settle();
        assertEquals("获取验证码", sendCodeLabel(phone));
    }

    @Test
    public void aDisabledAccountIsToldSo() throws Exception {
        AppDriver phone = JobSteps.toLogin();
        phone.type("edit_phone", "13800000007");
        phone.tap("tv_send_code");
        phone.waitSeconds(1);
        assertNotNull(phone.openDialog());
        assertNotNull(phone.find("账号已停用"));
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void aWrongCodeOrNoAgreementKeepsTheUserOut() throws Exception {
        AppDriver phone = JobSteps.toLogin();
        phone.type("edit_phone", "13800000003");
        phone.tap("tv_send_code");
        phone.waitSeconds(1);
        String code = JobSteps.smsCode("13800000003");
        phone.type("edit_code", code);
        phone.tap("btn_login");
        assertTrue(AppDriver.latestToast().startsWith("请先勾选"));

        phone.tap("checkbox");
        phone.type("edit_code", code.equals("000000") ? "111111" : "000000");
        phone.tap("btn_login");
        phone.waitSeconds(1);
        assertEquals("验证码错误或已过期", AppDriver.latestToast());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }
}
