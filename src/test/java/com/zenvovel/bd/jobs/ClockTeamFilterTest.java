package com.zenvovel.bd.jobs;

import android.widget.TextView;

import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;
import com.zenvovel.bd.ui.clock.ClockTeamFilterActivity;
import com.zenvovel.bd.ui.clock.SearchClockRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A manager (王三, userType 150, heads an office with no sub-areas) picks a team member from the records' filter and sees that member's clocks. */
@RunWith(AppTestRunner.class)
public class ClockTeamFilterTest {

    @Test
    public void aManagerPicksAMemberAndSeesTheirRecords() throws Exception {
        AppDriver phone = JobSteps.loggedIn("13800000003");
        ClockInTest.openTile(phone, "考勤记录");
        phone.waitSeconds(2);
        assertTrue(ClockRecordTest.shown(phone, com.zenvovel.bd.R.id.tv_filter));
        phone.tap("tv_filter");
        phone.waitSeconds(2);
        assertEquals(ClockTeamFilterActivity.class, phone.top().getClass());
        assertNotNull(phone.find("筛选成员（"));

        phone.tap("杭州西湖办事处");
        phone.waitSeconds(2);
        assertNotNull(phone.find("王三"));
        phone.tap("张一");
        phone.waitSeconds(2);

        assertEquals(SearchClockRecordActivity.class, phone.top().getClass());
        assertTrue(AppDriver.texts(phone.top().getWindow().getDecorView()).contains("张一的考勤记录"));
        assertFalse(ClockRecordTest.shown(phone, com.zenvovel.bd.R.id.tv_filter));
        // the seed: yesterday 张一 came 08:52 and left 18:06
        ClockRecordTest.showDay(phone, LocalDate.now().minusDays(1));
        assertEquals("上班 08:52", ((TextView) phone.find("cv_on_work").findViewById(com.zenvovel.bd.R.id.tv_status)).getText().toString());
        assertEquals("下班 18:06", ((TextView) phone.find("cv_off_work").findViewById(com.zenvovel.bd.R.id.tv_status)).getText().toString());
    }
}
