package com.zenvovel.bd.jobs;

import android.view.View;
import android.widget.TextView;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.clock.ClockRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The clock records calendar, month by month; a BD (userType 100) gets no member filter. */
@RunWith(AppTestRunner.class)
public class ClockRecordTest {

    /** Whether the top activity shows this view (other windows have a tv_filter of their own). */
    static boolean shown(AppDriver phone, int id) {
        View v = phone.top().findViewById(id);
        return v != null && v.isShown();
    }

    static String date(LocalDate d) {
        return String.format("%d年%02d月%02d日", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    /** Taps a day of the shown month, as a finger on its cell. */
    static void tapDay(AppDriver phone, LocalDate day) throws Exception {
        View calendar = phone.find("calendarView");
        android.graphics.Point p = AppDriver.days(calendar).get(day);
        phone.tapAt(calendar, p.x, p.y);
        phone.waitSeconds(1);
    }

    /** Shows a past day: goes a month back first when the day lies there. */
    static void showDay(AppDriver phone, LocalDate day) throws Exception {
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            phone.tap("上个月");
            phone.waitSeconds(2);
        }
        tapDay(phone, day);
        assertEquals(date(day), ((TextView) phone.find("tv_date")).getText().toString());
    }

    @Test
    public void monthsSwitchAndADayShowsItsClocks() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000001");
        ClockInTest.openTile(phone, "考勤记录");
        phone.waitSeconds(2);
        assertEquals(ClockRecordActivity.class, phone.top().getClass());
        assertTrue(AppDriver.texts(phone.top().getWindow().getDecorView()).contains("我的考勤记录"));
        assertFalse(shown(phone, com.zenvovel.bd.R.id.tv_filter));

        LocalDate today = LocalDate.now();
        phone.tap("上个月");
        phone.waitSeconds(2);
        assertEquals(date(today.minusMonths(1).withDayOfMonth(1)), ((TextView) phone.find("tv_date")).getText().toString());
        phone.tap("下个月");
        phone.waitSeconds(2);
        assertEquals(date(today), ((TextView) phone.find("tv_date")).getText().toString());
        phone.tap("下个月");
        assertEquals("不支持查看下个月的数据", AppDriver.latestToast());

        // the seed: two days ago 张一 came 09:12 (late) and left 17:40 (early)
        showDay(phone, today.minusDays(2));
        assertEquals("上班 09:12（迟到）", ((TextView) phone.find("cv_on_work").findViewById(com.zenvovel.bd.R.id.tv_status)).getText().toString());
        assertEquals("下班 17:40（早退）", ((TextView) phone.find("cv_off_work").findViewById(com.zenvovel.bd.R.id.tv_status)).getText().toString());
        assertTrue(AppDriver.texts(phone.find("cv_on_work")).contains("杭州市西湖区文三路"));
    }
}
