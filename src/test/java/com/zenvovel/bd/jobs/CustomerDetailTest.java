package com.zenvovel.bd.jobs;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.MainActivity;
import com.zenvovel.bd.ui.customer.CustomerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

import static com.zenvovel.bd.jobs.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The customer detail page, deleting a customer, and applying to ban or unban its account. */
@RunWith(AppTestRunner.class)
public class CustomerDetailTest {

    /** From the Customer tab, searches a keyword and opens the first row's detail page. */
    static AppDriver openDetail(AppDriver phone, String keyword) throws Exception {
        phone.press("edt_search_content");
        phone.type("edt_search_content", keyword);
        phone.waitSeconds(1);
        phone.tap("shopTv");
        phone.waitSeconds(1);
        assertEquals(CustomerDetailActivity.class, phone.top().getClass());
        return phone;
    }

    /** The server's record of one customer, as text. */
    static String serverCustomer(int id) throws Exception {
        Object store = StubServer.store();
        return String.valueOf(store.getClass().getMethod("customer", int.class).invoke(store, id));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheCustomer() throws Exception {
        String name = "待删门店" + System.nanoTime() % 100000;
        AppDriver phone = CustomerListTest.customerTab("13800000005");
        CustomerEditTest.addCustomerAndOpen(phone, name, "吴先生");
        assertEquals(name, text(phone, "customerShopName"));

        phone.tap("deleteCustomer");
        assertNotNull(phone.openDialog());
        phone.tap("确定");
        phone.waitSeconds(1);
        assertEquals("删除成功", AppDriver.latestToast());
        assertEquals(MainActivity.class, phone.top().getClass());
        assertFalse(CustomerEditTest.serverCustomers().contains(name));
    }

    @Test
    public void banNeedsAReasonAndThenWaitsForApproval() throws Exception {
        AppDriver phone = openDetail(CustomerListTest.customerTab("13800000005"), "爱婴坊城西银泰店");
        assertEquals("爱婴坊城西银泰店", text(phone, "customerShopName"));
        assertEquals("申请封禁", text(phone, "banAccount"));
        for (String memberOrChainOnly : new String[]{"membershipView", "customer_basic_info_item_contract", "chainVisitButton"}) {
            assertNull("a lone non-member shop shows no " + memberOrChainOnly, phone.find(memberOrChainOnly));
        }

        phone.tap("banAccount");
        phone.tap("submit_button");
        assertEquals("请输入封禁原因", AppDriver.latestToast());
        phone.type("reason_input", "窜货");
        phone.tap("submit_button");
        assertTrue(AppDriver.texts(phone.openDialog()).contains("封禁账户确认"));
        phone.tap("确定");
        phone.waitSeconds(1);

        assertEquals("已申请封禁", text(phone, "banAccount"));
        assertFalse(phone.find("banAccount").isEnabled());
        assertTrue(serverCustomer(7).contains("\"applyStatus\":1"));
    }

    @Test
    public void unbanAppliesForALockedAccount() throws Exception {
        AppDriver phone = openDetail(CustomerListTest.customerTab("13800000005"), "滨江仁和药房");
        assertEquals("申请解封", text(phone, "banAccount"));
        phone.tap("banAccount");
        phone.type("reason_input", "已整改");
        phone.tap("submit_button");
        assertTrue(AppDriver.texts(phone.openDialog()).contains("解除封禁确认"));
        phone.tap("确定");
        phone.waitSeconds(1);
        assertEquals("已申请解封", text(phone, "banAccount"));
        assertTrue(serverCustomer(9).contains("\"applyStatus\":2"));
    }

    /** The door photo opens the full-screen photo viewer on the original photo, loaded through the app's loader. */
    @Test
    public void doorPhotoOpensTheViewer() throws Exception {
        AppDriver phone = openDetail(CustomerListTest.customerTab("13800000005"), "好孩子母婴文三店");
        phone.waitSeconds(1);
        phone.tap("doorPhoto");
        phone.waitSeconds(1);
        android.view.View viewer = find(phone.top().getWindow().getDecorView(), com.lxj.xpopup.core.ImageViewerPopupView.class);
        assertNotNull("the photo viewer is shown", viewer);
        assertNotNull(find(viewer, android.widget.ImageView.class));
    }

    static android.view.View find(android.view.View v, Class<?> type) {
        if (type.isInstance(v) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                android.view.View r = find(g.getChildAt(k), type);
                if (r != null) return r;
            }
        }
        return null;
    }
}
