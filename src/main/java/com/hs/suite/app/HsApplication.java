/*
 * Keeps a process-wide handle to the application and tracks activities through lifecycle callbacks
 * registered in onCreate. The tracker records each created activity until it is destroyed, so
 * finishAllActivities can close them together. It also follows the most recently resumed activity
 * to decide when the app moves to the foreground or background, and calls the overridable
 * onForeground and onBackground hooks. The static instance and the tracker are set only in
 * onCreate, so both are null before it runs.
 */
package com.hs.suite.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import log.LogUtils;

public class HsApplication extends Application {

    public static HsApplication instance;
    public ActivityTracker lifecycleCallbacks;

    public static HsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        ActivityTracker callbacks = new ActivityTracker(this);
        this.lifecycleCallbacks = callbacks;
        registerActivityLifecycleCallbacks(callbacks);
    }

    public void finishAllActivities() {
        lifecycleCallbacks.finishAll();
    }

    /**
     * Asks ActivityManager for the single most recent task and compares its top activity's class
     * name with the fully qualified name of cls.
     */
    public boolean isActivityOnTop(Class cls, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
        ComponentName topActivity = runningTaskInfo.topActivity;
        return topActivity.getClassName().equals(cls.getName());
    }

    /**
     * Called when the last resumed activity stops
     */
    public void onBackground() {
    }

    /**
     * Called when an activity resumes while the app was in the background
     */
    public void onForeground() {
    }

    public static class ActivityTracker implements ActivityLifecycleCallbacks {

        public HsApplication app;
        public List<Activity> activities = new ArrayList<>();

        public int resumeCount;
        /**
         * Null means the app is in the background; the activity is held weakly so the tracker
         * keeps no strong reference to it.
         */
        public WeakReference<Activity> foregroundActivity;

        public ActivityTracker(HsApplication app) {
            this.app = app;
        }

        public void finishAll() {
            // Iterates a copy, because onActivityDestroyed removes entries from the live list.
            List<Activity> activities = new ArrayList<>(this.activities);
            for (Activity activity : activities) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumeCount++;
            // Only the first resume after going to the background fires onForeground; switching
            // between activities keeps the reference non-null.
            if (foregroundActivity == null) {
                LogUtils.debug("app come foreground");
                app.onForeground();
            }
            foregroundActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only the stop of the last resumed activity means background. For example, when A
            // starts B, B resumes before A stops, so A no longer matches and nothing fires.
            // Pressing home then stops B, which matches, so onBackground runs.
            if (foregroundActivity != null && foregroundActivity.get() == activity) {
                LogUtils.debug("app come background");
                foregroundActivity = null;
                app.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }

}
