package com.zenvovel.bd.jobs;

import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.clock.ClockRecordActivity;
import com.zenvovel.bd.ui.clock.PunchClockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Clock in with two camera photos; a missing photo and a place outside the user's area are refused. */
@RunWith(AppTestRunner.class)
public class ClockInTest {

    /** From the Home tile 考勤打卡 to the clock dialog of 上班打卡. */
    static AppDriver clockDialog(String mobile) throws Exception {
        AppDriver phone = JobSteps.loggedIn(mobile);
        openTile(phone, "考勤打卡");
        phone.waitSeconds(2);
        assertEquals(PunchClockActivity.class, phone.top().getClass());
        phone.tap("button_on_work");
        phone.waitSeconds(2);
        return phone;
    }

    /** Closes the optional update dialog and taps a Home tile. */
    static void openTile(AppDriver phone, String tile) throws Exception {
        phone.waitSeconds(1);
        if (phone.find("btn_close") != null) phone.tap("btn_close");
        phone.tap(tile);
    }

    static void takePhoto(AppDriver phone, String slot) throws Exception {
        phone.tap(slot);
        phone.answerCamera();
        phone.waitSeconds(2);
    }

    /** Today's clock record of this user on the server, as JSON text, or null. */
    static String serverClock(int uid) {
        String today = LocalDate.now().toString();
        for (Object k : (java.util.List<?>) StubServer.store().clocks) {
            String s = k.toString();
            if (s.contains("\"uid\":" + uid + ",") && s.contains("\"day\":\"" + today + "\"")) return s;
        }
        return null;
    }

    @Test
    public void clockInShowsOnTheButtonAndInTheRecords() throws Exception {
        ((java.util.List<?>) StubServer.store().clocks).removeIf(k -> k.toString().equals(serverClock(10001)));
        AMapLocationClient.setTestLocation(30.259, 120.13, "杭州市西湖区文三路100号");
        AppDriver phone = clockDialog("13800000001");
        assertTrue(AppDriver.texts(phone.openDialog()).contains("杭州市西湖区文三路100号"));

        takePhoto(phone, "firstPhotoView");
        takePhoto(phone, "secondPhotoView");
        assertEquals("已拍摄 2/2 张", ((TextView) phone.find("photoCountText")).getText().toString());
        phone.tap("跳过");
        phone.waitSeconds(2);

        assertEquals("打卡成功～", AppDriver.latestToast());
        String clock = serverClock(10001);
        assertNotNull(clock);
        String time = clock.replaceAll(".*\"onWorkClockTime\":\"([0-9:]+)\".*", "$1");
        assertEquals("已打卡 " + time, ((TextView) phone.find("button_on_work")).getText().toString());
        assertTrue(clock, clock.matches(".*\"onWorkPhotoList\":\\[\"[^\"]+\",\"[^\"]+\"\\].*"));

        phone.tap("打卡记录");
        phone.waitSeconds(2);
        assertEquals(ClockRecordActivity.class, phone.top().getClass());
        String card = AppDriver.texts(phone.find("cv_on_work"));
        assertTrue(card, card.contains("上班 " + time) && card.contains("杭州市西湖区文三路100号"));
    }

    @Test
    public void missingPhotosAreRefusedOneByOne() throws Exception {
        AMapLocationClient.setTestLocation(30.208, 120.211, "杭州市滨江区江南大道1号");
        AppDriver phone = clockDialog("13800000002");

        phone.tap("跳过");
        assertEquals("请先拍摄第一张照片", AppDriver.latestToast());
        takePhoto(phone, "firstPhotoView");
        phone.tap("跳过");
        phone.waitSeconds(1);
        assertEquals("请拍摄第二张照片", AppDriver.latestToast());

        assertNotNull(phone.find("photoCountText"));
        assertNull(serverClock(10002));
    }

    @Test
    public void outsideTheAreaShowsTheDialogAndDoesNotClock() throws Exception {
        AMapLocationClient.setTestLocation(31.230416, 121.473701, "上海市黄浦区人民大道200号");
        AppDriver phone = clockDialog("13800000002");
        // the area check (crossCheck) answers first
        assertTrue(AppDriver.texts(phone.openDialog()).contains("超出您所负责的区域"));
        phone.tap("我知道了");

        takePhoto(phone, "firstPhotoView");
        takePhoto(phone, "secondPhotoView");
        phone.tap("跳过");
        phone.waitSeconds(2);

        // the server refuses with 1001
        View dialog = phone.openDialog();
        assertNotNull(dialog);
        assertTrue(AppDriver.texts(dialog).contains("超出您所负责的区域"));
        phone.tap("我知道了");
        assertEquals("上班打卡", ((TextView) phone.find("button_on_work")).getText().toString());
        assertNull(serverClock(10002));
    }
}
