package com.zenvovel.bd.jobs;

import com.amap.api.location.AMapLocationClient;
import com.zenvovel.bd.run.AppDriver;
import com.zenvovel.bd.run.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Location tracking while the app runs (MainActivity, AkLocationUtil): fixes go up to the server. */
@RunWith(AppTestRunner.class)
public class TrackingTest {

    @Test
    public void fixesAreUploadedWhileTheAppRuns() throws Exception {
        AMapLocationClient.setTestLocation(30.2741, 120.1551, "杭州市西湖区北山街1号");
        AppDriver phone = JobSteps.loggedIn("13800000002");
        phone.waitSeconds(10);
        boolean uploaded = false;
        for (Object pt : (java.util.List<?>) StubServer.store().points) {
            String s = pt.toString();
            uploaded |= s.contains("\"uid\":10002") && s.contains("30.2741") && s.contains("120.1551");
        }
        assertTrue("the fix from the location stand-in reached /api/point/track/upload", uploaded);
    }
}
