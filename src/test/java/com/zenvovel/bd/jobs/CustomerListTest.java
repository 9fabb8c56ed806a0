package com.zenvovel.bd.jobs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Customer tab's list with statistics, paging, pull to refresh and the filter dialog. */
@RunWith(AppTestRunner.class)
public class CustomerListTest {

    /** Logs in, closes the optional update dialog and opens the 客户 tab. */
    static AppDriver customerTab(String mobile) throws Exception {
        return JobSteps.openTab(JobSteps.loggedIn(mobile), "客户");
    }

    /** The number shown under a statistics label of the Customer tab. */
    static int stat(AppDriver phone, String label) {
        View key = phone.find(label);
        assertNotNull("no statistic " + label, key);
        return Integer.parseInt(((TextView) ((View) key.getParent()).findViewById(R.id.value_tv)).getText().toString());
    }

    /** Rows the customer list holds now (the statistics header not counted). */
    static int rows(AppDriver phone) {
        RecyclerView rv = (RecyclerView) phone.find("rv_customer");
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void listPagesOnScrollAndPullReloadsTheFirstPage() throws Exception {
        AppDriver phone = customerTab("13800000005");
        int customers = stat(phone, "客户数");
        assertTrue("the seed gives this manager more than one page", customers > 10);
        assertEquals(10, rows(phone));

        for (int page = 2; page <= 5 && rows(phone) < customers; page++) {
            phone.scrollToEnd("rv_customer");
            phone.waitSeconds(1);
        }
        assertEquals(customers, rows(phone));

        ((RecyclerView) phone.find("rv_customer")).scrollToPosition(0);
        phone.waitSeconds(0.5);
        phone.pull("swipe_refresh", 500);
        phone.waitSeconds(1);
        assertEquals(10, rows(phone));
        assertTrue(!((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) phone.find("swipe_refresh")).isRefreshing());
    }

    /** A page that fails to load is asked for again on retry, not skipped. */
    @Test
    public void aPageThatFailedIsFetchedAgainOnRetry() throws Exception {
        AppDriver phone = customerTab("13800000005");
        int customers = stat(phone, "客户数");
        ServerState.whileDown(() -> {
            phone.scrollToEnd("rv_customer");
            phone.waitSeconds(1);
        });
        assertEquals(10, rows(phone));
        phone.tap("load_more_load_fail_view");
        phone.waitSeconds(1);
        assertEquals(Math.min(customers, 20), rows(phone));
    }

    @Test
    public void filterNarrowsTheListAndRefusesAHalfRange() throws Exception {
        AppDriver phone = customerTab("13800000005");
        int customers = stat(phone, "客户数");

        phone.tap("筛选");
        phone.type("dialog_visit_num/edt_start_value", "2");
        phone.tap("customer_filter_confirm");
        assertEquals("请输入最大拜访次数", AppDriver.latestToast());
        assertNotNull("the dialog stays open", phone.openDialog());
        phone.type("dialog_visit_num/edt_start_value", "");

        phone.tap("会员店");
        phone.tap("customer_filter_confirm");
        phone.waitSeconds(1);
        int members = stat(phone, "会员店");
        assertTrue(members > 0 && members < customers);
        assertEquals(members, stat(phone, "客户数"));
        assertEquals(members, rows(phone));

        phone.tap("筛选");
        phone.tap("会员店");
        phone.tap("未开户");
        phone.tap("customer_filter_confirm");
        phone.waitSeconds(1);
        int unopened = stat(phone, "客户数");
        assertTrue(unopened > 0 && unopened < customers);
        assertEquals("未开户", ((TextView) phone.find("tv_customer_tag")).getText().toString());
    }

    /** The tip above the statistics, once dismissed, stays gone: also after logging out and in again. */
    @Test
    public void dismissedTipStaysGone() throws Exception {
        AppDriver phone = customerTab("13800000005");
        assertNotNull(phone.find("layout_tip"));
        phone.tap("iv_close");
        assertNull(phone.find("layout_tip"));

        AboutTest.openAbout(phone);
        phone.tap("tvLogout");
        phone.tap("确定");
        phone.waitSeconds(1);
        AboutTest.logIn(phone, "13800000005");
        JobSteps.openTab(phone, "客户");
        assertTrue(stat(phone, "客户数") > 0);
        assertNull(phone.find("layout_tip"));
    }
}
