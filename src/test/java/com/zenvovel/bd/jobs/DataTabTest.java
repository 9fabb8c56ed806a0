package com.zenvovel.bd.jobs;

import android.view.View;
import android.widget.TextView;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import user.UserStore;
import com.zenvovel.bd.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Data tab, its revenue ranking page and the customer data tiles. */
@RunWith(AppTestRunner.class)
public class DataTabTest {

    /** The statistics the server holds for the logged-in user, asked for directly. */
    static String statistics() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + "/api/customerDataStatis/list").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("TOKEN", UserStore.getWorkToken());
        c.setDoOutput(true);
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":(\\d+)").matcher(json);
        assertTrue(name, m.find());
        return m.group(1);
    }

    /** The value beside a tile's label. */
    static String tile(AppDriver phone, String key) {
        View label = phone.find(key);
        return ((TextView) ((View) label.getParent()).findViewById(com.zenvovel.bd.R.id.tv_value)).getText().toString();
    }

    @Test
    public void dataTabShowsTheRevenueRankingAndCustomerData() throws Exception {
        AppDriver phone = HomeTest.home("13800000004");
        phone.tap("数据");
        MainActivity main = (MainActivity) phone.top();
        assertEquals(2, main.tabLayout.getSelectedTabPosition());
        String url = main.dataFragment.revenueListFragment.webView.getWebView().getUrl();
        assertEquals(StubServer.baseUrl() + "/revenueList", url);
        assertTrue(com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(url).contains("akbd-token=" + UserStore.getWorkToken()));

        phone.tap("客户数据");
        assertEquals(1, main.dataFragment.viewPager.getCurrentItem());
        String stats = statistics();
        assertEquals(field(stats, "todayNewVisitNum") + "家/次", tile(phone, "今日拜访次数"));
        assertEquals(field(stats, "totalVisitNum") + "家/次", tile(phone, "累计拜访次数"));
        assertEquals(field(stats, "totalOpenTixi") + "家", tile(phone, "累计开通体系"));
        assertEquals(field(stats, "totalActiveTixi") + "家", tile(phone, "累计活跃体系"));

        phone.tap("visit_records_layout");
        assertEquals("VisitRecordActivity", phone.top().getClass().getSimpleName());
        phone.back();
        phone.tap("scatter_layout");
        assertEquals("CustomerScatterActivity", phone.top().getClass().getSimpleName());
    }
}
