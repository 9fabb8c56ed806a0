package com.zenvovel.bd.jobs;

import android.content.Intent;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zenvovel.bd.bean.response.CountyDistribuBean;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.customer.CustomerDetailActivity;
import com.zenvovel.bd.ui.customer.scatter.CustomerScatterActivity;
import com.zenvovel.bd.ui.customer.scatter.CustomerScatterSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.zenvovel.bd.jobs.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The customer distribution map, its list, a marker tap, the call dialog and its search. */
@RunWith(AppTestRunner.class)
public class CustomerScatterTest {

    /** A finger tap on the map where the marker of this single shop is drawn. */
    static void tapMarker(AppDriver phone, String shopName) throws Exception {
        MapView mapView = (MapView) phone.find("base_map_view");
        AMap map = mapView.getMap();
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() instanceof CountyDistribuBean.CountyDistribuList
                    && shopName.equals(((CountyDistribuBean.CountyDistribuList) m.getObject()).shopName)) {
                Point p = AppDriver.markerPoint(mapView, m);
                phone.tapAt(mapView, p.x, p.y);
                return;
            }
        }
        throw new AssertionError("no marker for " + shopName);
    }

    @Test
    public void searchedShopIsShownTheAreaListsItsCustomersAndATappedShopCanBeCalled() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000005");
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        phone.tap("数据");
        phone.tap("客户数据");
        phone.waitSeconds(1);
        phone.tap("scatter_layout");
        phone.waitSeconds(2);
        assertEquals(CustomerScatterActivity.class, phone.top().getClass());
        String first = text(phone, "status_text");     // the map has located the user, among the customers
        assertTrue(first, first.matches("当前区域共有[1-9]\\d*个用户"));

        phone.tap("search_layout");
        phone.tap("item_search_tv");
        assertEquals("取消 closes the search", CustomerScatterActivity.class, phone.top().getClass());
        phone.tap("search_layout");
        assertEquals(CustomerScatterSearchActivity.class, phone.top().getClass());
        phone.type("edt_search_content", "贝贝乐连锁");
        phone.waitSeconds(1);
        assertEquals("共1条结果", text(phone, "item_search_count_tv"));
        phone.tap("贝贝乐连锁总店");
        phone.waitSeconds(3);
        assertEquals(CustomerScatterActivity.class, phone.top().getClass());
        assertEquals("贝贝乐连锁总店", text(phone, "shop_name_text"));

        phone.tap("zoom_out_layout");
        phone.waitSeconds(2);
        String status = text(phone, "status_text");
        assertTrue(status, status.matches("当前区域共有[1-9]\\d*个用户"));
        phone.tap("list_layout");
        phone.waitSeconds(1);
        assertNotNull(phone.openDialog());
        phone.tap("康宁大药房古墩店");
        phone.waitSeconds(1);
        assertEquals("康宁大药房古墩店", text(phone, "shop_name_text"));
        phone.waitSeconds(2);
        for (int k = 0; k < 3; k++) {               // closer in, the map shows single shops, not districts
            phone.tap("zoom_in_layout");
            phone.waitSeconds(1);
        }
        tapMarker(phone, "爱婴坊城西银泰店");
        assertEquals("爱婴坊城西银泰店", text(phone, "shop_name_text"));

        phone.tap("call_text");
        assertTrue(AppDriver.texts(phone.openDialog()).contains("拨打13900000007"));
        phone.tap("callButton");
        Intent dial = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000007", dial.getDataString());
        assertNull(phone.openDialog());

        phone.tap("detail_text");
        phone.waitSeconds(1);
        assertEquals(CustomerDetailActivity.class, phone.top().getClass());
        assertEquals("爱婴坊城西银泰店", text(phone, "customerShopName"));
    }

    /** The demo map has no route and no caller; started by its class (as the manifest allows) it shows its three markers. */
    @Test
    public void demoCustomerMapOpensWhenStartedByItsClass() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        assertNotNull(app.getPackageManager().getActivityInfo(
                new android.content.ComponentName(app, com.zenvovel.bd.ui.map.MapCustomerActivity.class), 0));
        com.zenvovel.bd.ui.map.MapCustomerActivity map = org.robolectric.Robolectric
                .buildActivity(com.zenvovel.bd.ui.map.MapCustomerActivity.class).setup().get();
        assertTrue(!map.isFinishing());
        assertNotNull(map.mapView);
        assertEquals(3, map.map.getMapScreenMarkers().size());
    }
}
