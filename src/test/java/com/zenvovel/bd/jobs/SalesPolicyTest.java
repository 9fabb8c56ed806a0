package com.zenvovel.bd.jobs;

import android.widget.TextView;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.sales.SalesPolicyActivity;
import com.zenvovel.bd.ui.sales.SalesPolicyListActivity;
import com.zenvovel.bd.ui.sales.SearchSalesPolicyActivity;
import com.zenvovel.bd.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sales-policy shortcuts on Home, the policy home, one category, search and the detail page. */
@RunWith(AppTestRunner.class)
public class SalesPolicyTest {

    static String shown(AppDriver phone, String list) {
        return AppDriver.texts(phone.find(list));
    }

    /** The latest toast's text; the app's toasts carry their own view. */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.hs.suite.R.id.tv_title)).getText().toString();
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void homeShortcutOpensItsCategoryAndMarksItRead() throws Exception {
        synchronized (StubServer.store()) {
            StubServer.store().diamondRead.remove("10003:1");
        }
        AppDriver phone = HomeTest.home("13800000003");
        assertTrue(HomeTest.unread(phone, "新品政策"));

        phone.tap("新品政策");
        phone.waitSeconds(1);
        assertEquals(SalesPolicyListActivity.class, phone.top().getClass());
        assertTrue(StubServer.store().diamondRead.contains("10003:1"));
        phone.back();
        phone.waitSeconds(1);
        assertFalse(HomeTest.unread(phone, "新品政策"));       // Home reloads on return

        phone.tap("全部政策");                                  // id 0: the policy home
        assertEquals(SalesPolicyActivity.class, phone.top().getClass());
    }

    @Test
    public void policyHomeLoadsTheNextPageAtTheEnd() throws Exception {
        AppDriver phone = HomeTest.home("13800000003");
        phone.tap("销售政策");
        phone.waitSeconds(1);
        assertEquals(SalesPolicyActivity.class, phone.top().getClass());
        assertTrue(shown(phone, "rv_card").contains("培训政策"));
        assertTrue(shown(phone, "rv_content").contains("新品营养奶粉上市政策"));   // newest first

        phone.scrollToEnd("rv_content");
        phone.scrollToEnd("rv_content");
        assertTrue(shown(phone, "rv_content").contains("老客复购奖励"));           // the 11th, on page 2
    }

    @Test
    public void categoryListShowsItsPoliciesOrTheEmptyView() throws Exception {
        AppDriver phone = HomeTest.home("13800000003");
        phone.tap("销售政策");
        phone.waitSeconds(1);
        phone.tap("促销政策");
        phone.waitSeconds(1);
        assertEquals(SalesPolicyListActivity.class, phone.top().getClass());
        String rows = shown(phone, "rv_policy_list");
        assertTrue(rows.contains("季度促销满赠政策") && rows.contains("老客复购奖励"));
        assertFalse(rows.contains("新品营养奶粉上市政策"));
        assertNull(phone.find("tv_data_empty_message"));
        phone.back();

        phone.tap("培训政策");                                  // a category without policies
        phone.waitSeconds(1);
        assertEquals("培训政策", ((SalesPolicyListActivity) phone.top()).title);
        assertEquals("", shown(phone, "rv_policy_list").trim());
        assertTrue(phone.find("empty_view").isShown());
    }

    @Test
    public void searchFindsPoliciesByKeywordOrShowsNone() throws Exception {
        AppDriver phone = HomeTest.home("13800000003");
        phone.tap("销售政策");
        phone.waitSeconds(1);
        phone.tap("iv_search");
        assertEquals(SearchSalesPolicyActivity.class, phone.top().getClass());

        phone.tap("tv_search");                                 // nothing typed: no request
        assertEquals("请输入内容", toast());

        phone.type("edt_search_content", "会员");
        phone.waitSeconds(1);
        String rows = shown(phone, "rv_search_result");
        assertTrue(rows.contains("会员店年度返利政策") && rows.contains("会员积分兑换规则"));
        assertFalse(rows.contains("季度促销满赠政策"));

        phone.type("edt_search_content", "没有这样的政策");
        phone.waitSeconds(1);
        assertEquals("", shown(phone, "rv_search_result").trim());
        assertTrue(phone.find("empty_view").isShown());

        phone.tap("tv_reset_button");                           // the empty view's reset clears the query
        assertEquals("", ((TextView) phone.find("edt_search_content")).getText().toString());
    }

    @Test
    public void policyRowOpensItsDetailPage() throws Exception {
        AppDriver phone = HomeTest.home("13800000003");
        phone.tap("销售政策");
        phone.waitSeconds(1);
        phone.tap("益生菌新品陈列奖励");
        assertEquals(WebActivity.class, phone.top().getClass());
        String url = ((WebActivity) phone.top()).webView.getWebView().getUrl();
        assertEquals(StubServer.baseUrl() + "/policyDetail?policyId=2", url);
        assertTrue(fetch(url).contains("陈列面达到 1 米并拍照上传"));
    }
}
