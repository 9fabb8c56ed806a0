package com.zenvovel.bd.jobs;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.customer.CustomerDetailActivity;
import com.zenvovel.bd.ui.visit.MustVisitActivity;
import com.zenvovel.bd.ui.visit.MustVisitSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.YearMonth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Must-visit customers by month and week, mine or my team's, and their search. */
@RunWith(AppTestRunner.class)
public class VisitMustTest {

    /** A manager's month list, the team's week list, the previous month, and a row opening the customer. */
    @Test
    public void mustVisitMonthWeekAndTeam() throws Exception {
        AppDriver phone = VisitSteps.home("13800000003");
        phone.tap("tv_visit_more");
        assertEquals(MustVisitActivity.class, phone.top().getClass());
        assertEquals("1家", VisitSteps.waitForText(phone, "tv_total"));
        assertEquals("(" + YearMonth.now() + ")", JobSteps.text(phone, "visit_month_subtitle"));

        // the week page's own switch: the team has 4 week targets
        phone.tap("周必访客户");
        phone.tap("下属");
        VisitSteps.waitFor(phone, () -> "4家".equals(JobSteps.text(phone, "total_count")));
        assertEquals("4家", JobSteps.text(phone, "total_count"));
        assertTrue(JobSteps.text(phone, "tv_visit_count").contains(","));

        phone.tap("月必访客户");
        phone.tap("visit_last_month");
        VisitSteps.waitFor(phone, () -> YearMonth.now().minusMonths(1).toString().equals(JobSteps.text(phone, "visit_month_title")));
        assertEquals(YearMonth.now().minusMonths(1).toString(), JobSteps.text(phone, "visit_month_title"));
        assertEquals("该月未访", VisitSteps.waitForText(phone, "tv_unvisit_label"));

        phone.tap("贝贝乐黄龙分店");
        VisitSteps.waitFor(phone, () -> phone.top() instanceof CustomerDetailActivity);
        assertEquals(CustomerDetailActivity.class, phone.top().getClass());
        VisitSteps.waitFor(phone, () -> "贝贝乐黄龙分店".equals(JobSteps.text(phone, "customerShopName")));
        assertEquals("贝贝乐黄龙分店", JobSteps.text(phone, "customerShopName"));
    }

    /** The must-visit search finds a target by keyword and opens the customer. */
    @Test
    public void mustVisitSearchOpensCustomer() throws Exception {
        AppDriver phone = VisitSteps.home("13800000003");
        phone.tap("必访搜索");
        assertEquals(MustVisitSearchActivity.class, phone.top().getClass());
        phone.type("edt_search_content", "贝贝");
        VisitSteps.waitFor(phone, () -> phone.find("贝贝乐黄龙分店") != null);
        assertEquals("贝贝乐黄龙分店", JobSteps.text(phone, "tv_customer_shop_name"));
        phone.tap("贝贝乐黄龙分店");
        VisitSteps.waitFor(phone, () -> phone.top() instanceof CustomerDetailActivity);
        assertEquals(CustomerDetailActivity.class, phone.top().getClass());
    }
}
