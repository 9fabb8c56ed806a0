/*
 * Application entry point that prepares multidex, logging, app data, the X5 web engine, routing
 * and crash reporting in a fixed order. MultiDex is installed in attachBaseContext, before
 * onCreate runs, so classes in secondary dex files can be loaded during onCreate. onCreate then
 * configures LogUtils, refreshes AppDataHolder and calls initX5, initRouter and initBugly in that
 * order.
 */
package com.zenvovel.bd.base;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.hs.suite.app.HsApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import api.AppDataHolder;
import log.LogUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

/**
 * 应用程序Application
 *
 */
public class BaseApplication extends HsApplication {

    @Override
    public void attachBaseContext(Context base) {
        // The superclass call comes first, so the base context is attached when MultiDex installs.
        super.attachBaseContext(base);

        //解决一个dex文件64k方法的问题
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //日志工具
        LogUtils.settings()
                .tag("AK-BD") //指定TAG
                .showThreadInfo(false);  //是否显示线程信息


        //基础组件初始化
        AppDataHolder.refreshAll();
        //x5内核初始化
        initX5();
        //路由初始化
        initRouter();
        //bugly初始化
        initBugly();



    }


    public final void initRouter() {
        // This runs in Application.onCreate before any activity, so ARouter navigation in
        // activities comes after it.
        ARouter.init(this);
    }

    public final void initBugly() {
        // 第三个参数为SDK调试模式开关
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


    /**
     * 初始化腾讯X5插件(WebView)
     */
    public final void initX5() {
        // Both callbacks are empty, so nothing waits on or records whether the kernel loaded.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                //x5内核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {

            }
        });
        //x5内核开启极速模式
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);//极速模式
        map.put("use_dexloader_service", true);//极速模式
        QbSdk.initTbsSettings(map);
    }
}
