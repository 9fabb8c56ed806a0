package com.zenvovel.bd.jobs;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.customer.edit.AddCustomerActivity;
import com.zenvovel.bd.ui.customer.edit.ChooseCustomerLocationActivity;
import com.zenvovel.bd.ui.customer.edit.MarkCustomerLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.zenvovel.bd.jobs.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View and move a customer's location, and navigate there; the role rule on moving. */
@RunWith(AppTestRunner.class)
public class CustomerLocationTest {

    @Test
    public void managerMovesTheLocationAndNavigatesThere() throws Exception {
        String name = "挪位门店" + System.nanoTime() % 100000;
        AppDriver phone = CustomerListTest.customerTab("13800000005");
        CustomerEditTest.addCustomerAndOpen(phone, name, "郑女士");

        phone.tap("markLocation");
        phone.waitSeconds(1);
        assertEquals(MarkCustomerLocationActivity.class, phone.top().getClass());
        phone.tap("修改位置");
        phone.waitSeconds(1);
        assertEquals(ChooseCustomerLocationActivity.class, phone.top().getClass());
        phone.tap("search_layout");
        phone.waitSeconds(3);
        phone.type("edt_search_content", "教工路");
        phone.waitSeconds(1);
        phone.tap("便利店(教工路店)");
        phone.waitSeconds(1);
        phone.tap("confirm_button");
        phone.waitSeconds(2);

        assertEquals(MarkCustomerLocationActivity.class, phone.top().getClass());
        assertEquals("修改成功", AppDriver.latestToast());
        assertTrue(text(phone, "customer_address"), text(phone, "customer_address").contains("教工路88号"));
        assertTrue(CustomerEditTest.serverCustomers().contains("教工路88号"));

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        phone.tap("navigate_btn");
        phone.tap("tv_gaode");
        String uri = String.valueOf(phone.outside.get(phone.outside.size() - 1).getData());
        assertTrue(uri, uri.contains("30.281"));
    }

    @Test
    public void salesmanMayViewButNotMoveTheLocation() throws Exception {
        AppDriver phone = CustomerDetailTest.openDetail(CustomerListTest.customerTab("13800000001"), "好孩子母婴文三店");
        phone.tap("markLocation");
        phone.waitSeconds(1);
        assertEquals(MarkCustomerLocationActivity.class, phone.top().getClass());
        assertEquals("好孩子母婴文三店", text(phone, "customer_shop_name"));
        assertNull(phone.find("修改位置"));
    }

    /** On the location map, "locate me" lists the places around; the picked one becomes the new customer's address. */
    @Test
    public void mapListsNearbyPlacesAndThePickedOneBecomesTheAddress() throws Exception {
        AppDriver phone = CustomerListTest.customerTab("13800000005");
        phone.tap("tv_add");
        phone.waitSeconds(2);
        phone.tap("iv_location");
        phone.waitSeconds(3);
        assertEquals(ChooseCustomerLocationActivity.class, phone.top().getClass());
        phone.tap("ic_locate_user");
        phone.waitSeconds(1);
        phone.tap("颐高数码广场");
        phone.tap("confirm_button");
        phone.waitSeconds(1);

        assertEquals(AddCustomerActivity.class, phone.top().getClass());
        assertTrue(text(phone, "tv_address"), text(phone, "tv_address").contains("文三路398号"));
        assertEquals("颐高数码广场", ((TextView) phone.find("itemName").findViewById(com.zenvovel.bd.R.id.item_content)).getText().toString());
    }
}
