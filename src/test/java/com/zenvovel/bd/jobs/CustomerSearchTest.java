package com.zenvovel.bd.jobs;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.customer.CustomerDetailActivity;
import com.zenvovel.bd.ui.customer.edit.AddCustomerActivity;
import com.zenvovel.bd.ui.customer.edit.ChooseCustomerLocationActivity;
import com.zenvovel.bd.ui.customer.edit.CustomerSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.zenvovel.bd.jobs.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search customers by keyword, and pick a place for a new customer (with the location map). */
@RunWith(AppTestRunner.class)
public class CustomerSearchTest {

    @Test
    public void keywordFindsCustomersAndOpensTheDetail() throws Exception {
        AppDriver phone = CustomerListTest.customerTab("13800000005");
        phone.press("edt_search_content");
        assertEquals(CustomerSearchActivity.class, phone.top().getClass());

        phone.type("edt_search_content", "贝贝乐黄龙");
        phone.waitSeconds(1);
        assertEquals("共1条结果", text(phone, "tv_result_count"));

        phone.tap("贝贝乐黄龙分店");
        phone.waitSeconds(1);
        assertEquals(CustomerDetailActivity.class, phone.top().getClass());
        assertEquals("贝贝乐黄龙分店", text(phone, "customerShopName"));
    }

    @Test
    public void placeSearchSetsTheNewCustomersAddress() throws Exception {
        AppDriver phone = CustomerListTest.customerTab("13800000005");
        phone.tap("tv_add");
        phone.waitSeconds(2);
        phone.tap("iv_location");
        phone.waitSeconds(1);
        assertEquals(ChooseCustomerLocationActivity.class, phone.top().getClass());

        phone.tap("search_layout");
        phone.waitSeconds(3);
        phone.type("edt_search_content", "教工路");
        phone.waitSeconds(1);
        assertEquals("共1条结果", text(phone, "tv_result_count"));
        phone.tap("便利店(教工路店)");
        phone.waitSeconds(1);
        assertEquals(ChooseCustomerLocationActivity.class, phone.top().getClass());

        phone.tap("confirm_button");
        phone.waitSeconds(1);
        assertEquals(AddCustomerActivity.class, phone.top().getClass());
        assertTrue(text(phone, "tv_address"), text(phone, "tv_address").contains("教工路88号"));
    }
}
