package com.zenvovel.bd.jobs;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CustomerExploreTest {
    @Test
    public void a() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000005");
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        phone.tap("数据");
        phone.tap("客户数据");
        phone.waitSeconds(1);
        phone.tap("scatter_layout");
        phone.waitSeconds(3);
        System.out.println("AAAA " + phone.screen());
        phone.tap("list_layout");
        phone.waitSeconds(2);
        System.out.println("BBBB " + phone.screen());
    }
}
