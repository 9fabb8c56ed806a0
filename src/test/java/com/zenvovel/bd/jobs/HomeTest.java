package com.zenvovel.bd.jobs;

import android.view.View;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.MainActivity;
import com.zenvovel.bd.ui.clock.PunchClockActivity;
import com.zenvovel.bd.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Home dashboard from /api/home/list, its tiles, pull to refresh and the reload on a new visit. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    /** Logs in and closes the optional update dialog, as a person would; the app is on Home. */
    static AppDriver home(String mobile) throws Exception {
        AppDriver phone = JobSteps.loggedIn(mobile);
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        return phone;
    }

    /** Whether a sales-policy shortcut on the (topmost) screen shows its red "unread" dot. */
    static boolean unread(AppDriver phone, String name) {
        View cell = (View) phone.find(name).getParent();
        return cell.findViewById(R.id.v_red).isShown();
    }

    /** The server marks a policy category read for this user, as when it is opened on another phone. */
    static void readElsewhere(int uid, int diamondId) {
        synchronized (StubServer.store()) {
            StubServer.store().diamondRead.add(uid + ":" + diamondId);
        }
    }

    @Test
    public void dashboardTilesOpenWhatTheirUrlTypeSays() throws Exception {
        AppDriver phone = home("13800000002");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(((TextView) phone.find("tv_in_come")).getText().toString().endsWith("元"));
        assertTrue(((TextView) phone.find("tv_progress")).getText().toString().startsWith("本周必访"));

        phone.tap("考勤打卡");                      // urlType 2: an in-app route
        assertEquals(PunchClockActivity.class, phone.top().getClass());
        phone.back();

        phone.tap("每日激励");                      // urlType 1: the web page at url
        assertEquals(WebActivity.class, phone.top().getClass());
        String url = phone.top().getIntent().getStringExtra("url");
        assertEquals(StubServer.baseUrl() + "/page/inspire", url);
        assertEquals(url, ((WebActivity) phone.top()).webView.getWebView().getUrl());
        phone.back();

        phone.tap("订货商城");                      // no url yet
        assertEquals("暂未开放", SalesPolicyTest.toast());
        assertEquals(MainActivity.class, phone.top().getClass());

        phone.tap("tv_more");                       // "营收榜单" switches to the Data tab's revenue list
        MainActivity main = (MainActivity) phone.top();
        assertEquals(2, main.tabLayout.getSelectedTabPosition());
        assertEquals(0, main.dataFragment.viewPager.getCurrentItem());
    }

    @Test
    public void pullToRefreshAndANewVisitReloadTheDashboard() throws Exception {
        synchronized (StubServer.store()) {
            StubServer.store().diamondRead.removeAll(java.util.Arrays.asList("10002:2", "10002:3"));
        }
        AppDriver phone = home("13800000002");
        assertTrue(unread(phone, "促销政策"));
        assertTrue(unread(phone, "会员政策"));

        readElsewhere(10002, 2);
        phone.pull("swipe_layout", 600);
        assertFalse(unread(phone, "促销政策"));
        assertTrue(unread(phone, "会员政策"));

        readElsewhere(10002, 3);
        event.EventManager.getInstance().post("VISIT_ADD_RECORD", "");   // as the add-visit screen does after saving
        phone.waitSeconds(1);
        assertFalse(unread(phone, "会员政策"));
    }

    /** A refresh answered as a success without data still ends the spinner. */
    @Test
    public void aRefreshAnsweredWithoutDataStopsSpinning() throws Exception {
        AppDriver phone = home("13800000002");
        ServerState.whileAnswering(200, "{\"responseCode\":200,\"responseMsg\":\"ok\"}", () -> phone.pull("swipe_layout", 600));
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) phone.find("swipe_layout")).isRefreshing());
    }
}
