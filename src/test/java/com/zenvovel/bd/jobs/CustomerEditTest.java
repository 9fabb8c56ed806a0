package com.zenvovel.bd.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.MainActivity;
import com.zenvovel.bd.ui.customer.CustomerDetailActivity;
import com.zenvovel.bd.ui.customer.edit.AddCustomerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Add a customer (and see it in the list and detail), and the edit mode. */
@RunWith(AppTestRunner.class)
public class CustomerEditTest {

    /** Types into the text field of one AddCustomerItemView row. */
    static void fill(AppDriver phone, String row, String text) throws Exception {
        phone.type(row + "/item_content", text);
    }

    /** Taps the first chip of one option list in the extended-info dialog. */
    static void firstChip(AppDriver phone, String list) throws Exception {
        ViewGroup g = (ViewGroup) phone.find(list);
        ((View) g.getChildAt(0).findViewById(R.id.typeTv)).performClick();
        phone.settle();
    }

    /** The server's customers, as text. */
    static String serverCustomers() {
        return String.valueOf(StubServer.store().customers);
    }

    /** From the Customer tab: adds a customer with this name and contact, then opens its detail from the list. */
    static void addCustomerAndOpen(AppDriver phone, String name, String contact) throws Exception {
        startNewCustomer(phone, name);
        fill(phone, "itemCustomerName", contact);
        phone.press("tv_submit");
        phone.waitSeconds(2);
        phone.tap(name);
        phone.waitSeconds(1);
    }

    /** From the Customer tab: fills every required field of a new customer except the contact name. */
    static void startNewCustomer(AppDriver phone, String shopName) throws Exception {
        phone.tap("tv_add");
        phone.waitSeconds(3);
        fill(phone, "itemName", shopName);
        fill(phone, "itemPost", "店长");
        phone.tap("image");
        phone.answerCamera();
        phone.waitSeconds(2);
        phone.tap("rl_doorHead");
        for (String list : new String[]{"customer_type_list", "store_size_list", "service_item_list", "store_attr_list", "customer_level_list"}) {
            firstChip(phone, list);
        }
        phone.tap("confirm_button");
        phone.tap("初次接触");
    }

    @Test
    public void newCustomerNeedsEveryRequiredFieldThenShowsInListAndDetail() throws Exception {
        String name = "新开母婴" + System.nanoTime() % 100000;
        AppDriver phone = CustomerListTest.customerTab("13800000005");
        startNewCustomer(phone, name);
        assertEquals("跟进人", ((TextView) phone.find("itemPerson").findViewById(R.id.title)).getText().toString());

        assertFalse("the contact name is still empty", phone.find("tv_submit").isEnabled());
        phone.press("tv_submit");
        phone.waitSeconds(1);
        assertEquals(AddCustomerActivity.class, phone.top().getClass());
        assertFalse(serverCustomers().contains(name));

        fill(phone, "itemCustomerName", "周女士");
        fill(phone, "itemTelephone", "13900000001");
        assertTrue(phone.find("tv_submit").isEnabled());
        phone.press("tv_submit");
        phone.waitSeconds(1);
        assertTrue("the server's duplicate check asks first", AppDriver.texts(phone.openDialog()).contains("好孩子母婴文三店"));
        phone.tap("确定");
        phone.waitSeconds(2);
        assertEquals("客户添加成功", AppDriver.latestToast());
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(serverCustomers().contains(name));
        String saved = "";
        for (Object c : (java.util.List<?>) StubServer.store().customers) if (c.toString().contains("\"shopName\":\"" + name + "\"")) saved = c.toString();
        java.util.regex.Matcher photos = java.util.regex.Pattern.compile("\"doorPhotoOrg\":\"[^\"]*(/files/up/[^\"]+)\".*\"doorPhotoList\":\\[\"[^\"]*(/files/up/[^\"]+)\"\\]").matcher(saved);
        assertTrue("the door photo and its original are saved: " + saved, photos.find());
        assertFalse(photos.group(1).equals(photos.group(2)));

        assertEquals(name, ((TextView) phone.find("tv_customer_shop_name")).getText().toString());
        phone.tap(name);
        phone.waitSeconds(1);
        assertEquals(CustomerDetailActivity.class, phone.top().getClass());
        assertEquals(name, ((TextView) phone.find("customerShopName")).getText().toString());
    }

    @Test
    public void editFromTheDetailPageSavesTheChange() throws Exception {
        String post = "店长" + System.nanoTime() % 1000;
        AppDriver phone = CustomerDetailTest.openDetail(CustomerListTest.customerTab("13800000005"), "乐童母婴保俶店");
        phone.tap("customer_basic_info_edit");
        phone.waitSeconds(2);
        assertEquals(AddCustomerActivity.class, phone.top().getClass());
        assertEquals("乐童母婴保俶店", ((EditText) phone.find("itemName").findViewById(R.id.item_content)).getText().toString());

        phone.back();
        assertEquals("nothing changed: leaves without asking", CustomerDetailActivity.class, phone.top().getClass());

        phone.tap("customer_basic_info_edit");
        phone.waitSeconds(2);
        fill(phone, "itemPost", post);
        phone.back();
        assertTrue("a change: asks first", AppDriver.texts(phone.openDialog()).contains("取消"));
        phone.tap("取消");
        assertEquals(AddCustomerActivity.class, phone.top().getClass());
        phone.press("tv_submit");
        phone.waitSeconds(2);
        assertEquals("资料修改成功", AppDriver.latestToast());
        assertEquals(CustomerDetailActivity.class, phone.top().getClass());
        assertTrue(AppDriver.texts(phone.find("customer_basic_info_item_position")).contains(post));
        assertTrue(CustomerDetailTest.serverCustomer(12).contains(post));
    }

    /** The shop-name typeahead offers known customers; picking one switches the form to that customer, in its own area. */
    @Test
    public void typingAKnownShopNameOffersItAndPickingItLoadsIt() throws Exception {
        AppDriver phone = CustomerListTest.customerTab("13800000005");
        phone.tap("tv_add");
        phone.waitSeconds(3);
        fill(phone, "itemName", "宝贝计划");
        phone.waitSeconds(1);
        phone.tap("宝贝计划滨江店");
        phone.waitSeconds(2);
        assertEquals("宝贝计划滨江店", ((EditText) phone.find("itemName").findViewById(R.id.item_content)).getText().toString());
        assertEquals("何店长", ((EditText) phone.find("itemCustomerName").findViewById(R.id.item_content)).getText().toString());
        assertEquals("not the default area of where the phone stands", "杭州滨江办事处", ((TextView) phone.find("itemArea").findViewById(R.id.item_content)).getText().toString());
    }

    /** The files the server holds (uploads among them). */
    static int serverFiles() {
        return ((java.util.Map<?, ?>) StubServer.store().files).size();
    }

    /** One tile of the door-photo grid. */
    static View photoTile(AppDriver phone, int position) {
        return ((androidx.recyclerview.widget.RecyclerView) phone.find("recycler_photos")).getLayoutManager().findViewByPosition(position);
    }

    /** Each door photo is uploaded (the first one also as its original), opens in the viewer, and is deleted after asking. */
    @Test
    public void doorPhotosAreUploadedViewedAndDeleted() throws Exception {
        AppDriver phone = CustomerListTest.customerTab("13800000005");
        phone.tap("tv_add");
        phone.waitSeconds(3);
        int files = serverFiles();
        phone.tap("image");
        phone.answerCamera();
        phone.waitSeconds(2);
        assertEquals("门头照（1/3）", ((TextView) phone.find("tv_doorHead")).getText().toString());
        assertEquals("the original and the watermarked photo", files + 2, serverFiles());
        photoTile(phone, 1).findViewById(R.id.image).performClick();
        phone.settle();
        phone.answerCamera();
        phone.waitSeconds(2);
        assertEquals("门头照（2/3）", ((TextView) phone.find("tv_doorHead")).getText().toString());
        assertEquals(files + 3, serverFiles());

        photoTile(phone, 0).findViewById(R.id.image).performClick();
        phone.settle();
        View viewer = CustomerDetailTest.find(phone.top().getWindow().getDecorView(), com.lxj.xpopup.core.ImageViewerPopupView.class);
        assertTrue("the photo viewer shows both photos", AppDriver.texts(viewer).contains("1/2"));
        CustomerDetailTest.find(viewer, android.widget.ImageView.class).performClick();
        phone.settle();
        assertEquals(null, CustomerDetailTest.find(phone.top().getWindow().getDecorView(), com.lxj.xpopup.core.ImageViewerPopupView.class));

        photoTile(phone, 1).findViewById(R.id.delete).performClick();
        phone.settle();
        assertTrue(AppDriver.texts(phone.openDialog()).contains("确定要删除照片？"));
        phone.tap("确定");
        assertEquals("门头照（1/3）", ((TextView) phone.find("tv_doorHead")).getText().toString());
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) phone.find("recycler_photos")).getAdapter().getItemCount());
    }
}
