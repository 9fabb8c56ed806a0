package com.zenvovel.bd.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.customer.AssociationMainStoreSearchActivity;
import com.zenvovel.bd.ui.customer.ChainStoreListActivity;
import com.zenvovel.bd.ui.customer.ChooseAssociationMainStoreListAcitivity;
import com.zenvovel.bd.ui.customer.ChooseChainStoreActivity;
import com.zenvovel.bd.ui.customer.edit.AddCustomerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new branch store chooses its head store; the head store's chain list and chain visits. */
@RunWith(AppTestRunner.class)
public class CustomerChainTest {


    /** Taps the chip with this text in one option list of the extended-info dialog. */
    static void chip(AppDriver phone, String list, int index) throws Exception {
        ViewGroup g = (ViewGroup) phone.find(list);
        ((View) g.getChildAt(index).findViewById(R.id.typeTv)).performClick();
        phone.settle();
    }

    /** The resource of the chain tag in the list row that shows this shop. */
    static int chainTag(AppDriver phone, String shop) {
        View row = JobSteps.row(phone, shop);
        return shadowOf(((ImageView) row.findViewById(R.id.vip_chain_iv)).getDrawable()).getCreatedFromResId();
    }

    static String title(AppDriver phone) {
        return AppDriver.texts(phone.top().getWindow().getDecorView());
    }

    @Test
    public void newBranchChoosesItsHeadStoreAndJoinsTheChain() throws Exception {
        String name = "贝贝乐新分店" + System.nanoTime() % 100000;
        AppDriver phone = CustomerListTest.customerTab("13800000005");
        phone.tap("tv_add");
        phone.waitSeconds(3);
        CustomerEditTest.fill(phone, "itemName", name);
        CustomerEditTest.fill(phone, "itemCustomerName", "冯店长");
        CustomerEditTest.fill(phone, "itemPost", "店长");
        phone.tap("image");
        phone.answerCamera();
        phone.waitSeconds(2);
        phone.tap("rl_doorHead");
        chip(phone, "customer_type_list", 0);
        chip(phone, "store_size_list", 1);
        chip(phone, "service_item_list", 0);
        chip(phone, "store_attr_list", 0);
        chip(phone, "customer_level_list", 0);
        phone.tap("分店");
        phone.tap("association_switch");
        phone.tap("confirm_button");
        assertEquals("请选择关联总店", AppDriver.latestToast());

        phone.tap("main_store_layout");
        phone.waitSeconds(3);
        assertEquals(ChooseAssociationMainStoreListAcitivity.class, phone.top().getClass());
        ChooseAssociationMainStoreListAcitivity picker = (ChooseAssociationMainStoreListAcitivity) phone.top();
        assertNotNull("the nearby head stores are listed", phone.find("贝贝乐连锁总店"));
        phone.press("edt_search_content");
        assertEquals(AssociationMainStoreSearchActivity.class, phone.top().getClass());
        AssociationMainStoreSearchActivity search = (AssociationMainStoreSearchActivity) phone.top();
        phone.type("edt_search_content", "贝贝乐");
        phone.waitSeconds(1);
        phone.tap("贝贝乐连锁总店");
        phone.waitSeconds(1);
        assertEquals(AddCustomerActivity.class, phone.top().getClass());
        assertEquals("贝贝乐连锁总店", ((TextView) phone.find("name_text")).getText().toString());
        picker.currentLatLng = null;
        search.currentLatLng = null;
        phone.waitSeconds(3);
        assertNull("the closed picker no longer locates", picker.currentLatLng);
        assertNull("the closed search no longer locates", search.currentLatLng);
        phone.tap("confirm_button");
        phone.tap("初次接触");
        phone.press("tv_submit");
        phone.waitSeconds(2);
        assertEquals("客户添加成功", AppDriver.latestToast());

        CustomerDetailTest.openDetail(phone, "贝贝乐连锁总店");
        phone.tap("chainStoreEntryLayout");
        phone.waitSeconds(1);
        assertEquals(ChainStoreListActivity.class, phone.top().getClass());
        phone.scrollToEnd("view_recyclerView");
        assertTrue(AppDriver.texts(phone.top().getWindow().getDecorView()).contains(name));
    }

    /** A branch whose association is switched off leaves its head store. */
    @Test
    public void aBranchSwitchedOffItsHeadStoreLeavesTheChain() throws Exception {
        AppDriver phone = CustomerDetailTest.openDetail(CustomerListTest.customerTab("13800000005"), "贝贝乐西溪分店");
        phone.tap("customer_basic_info_edit");
        phone.waitSeconds(2);
        phone.tap("rl_doorHead");
        chip(phone, "service_item_list", 0);
        phone.tap("association_switch");
        phone.tap("confirm_button");
        phone.press("tv_submit");
        phone.waitSeconds(2);
        assertEquals("资料修改成功", AppDriver.latestToast());
        assertTrue(CustomerDetailTest.serverCustomer(5).contains("\"headStoreId\":0"));
    }

    @Test
    public void chainVisitsPickAStoreToSeeItsVisitRecords() throws Exception {
        AppDriver phone = CustomerDetailTest.openDetail(CustomerListTest.customerTab("13800000005"), "贝贝乐连锁总店");
        phone.tap("chainVisitButton");
        phone.waitSeconds(1);
        assertEquals(ChooseChainStoreActivity.class, phone.top().getClass());
        assertTrue(title(phone), title(phone).contains("选择连锁门店("));
        assertEquals(R.mipmap.chain_store_tag, chainTag(phone, "贝贝乐连锁总店"));
        assertEquals(R.mipmap.chain_store_tag_branch, chainTag(phone, "贝贝乐黄龙分店"));
        phone.tap("贝贝乐黄龙分店");
        phone.waitSeconds(1);
        assertEquals("CustomerVisitRecordActivity", phone.top().getClass().getSimpleName());
    }
}
