package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly:crashreport), a service that sends
 * crashes to its maker's servers, which cannot be had here. It keeps the app's call and reports
 * nothing: crashes go to the device log as usual.
 */
public class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting for " + appId + " stays on the device");
    }
}
