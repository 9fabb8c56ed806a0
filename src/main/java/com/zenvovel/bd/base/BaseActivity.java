/*
 * Base for the app's activities that holds the font scale at its default, builds each screen from
 * a subclass layout and subscribes the activity to app events and HTTP error codes. onCreate sets
 * the layout from getLayoutId before calling initView2, so subclasses can find their views there.
 * It then registers with EventManager, which onDestroy undoes. Each created activity also installs
 * itself on BaseObserver as the code error listener. In httpCodeError, a 403 opens the login
 * route, stops tracking, finishes the activities and clears the user data.
 */
package com.zenvovel.bd.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenvovel.akmap.util.TrackPackUtil;
import com.zenvovel.http.interfaces.CodeErrorListener;
import com.zenvovel.http.net.BaseObserver;
import com.amap.api.location.AMapLocation;
import com.hs.suite.app.HsApplication;
import com.hs.suite.app.HsBaseActivity;

import event.AppEventListener;
import event.EventManager;
import com.alibaba.android.arouter.launcher.ARouter;
import toast.ToastUtil;
import user.UserStore;

/**
 * 所有Activity的基类
 *
 */
public abstract class BaseActivity extends HsBaseActivity implements View.OnClickListener, AppEventListener, CodeErrorListener {
    /**
     * Set to this in onCreate, so it is null before then.
     */
    public Context activityContext;

    /**
     * 禁止更改字体大小
     *
     * @return Resources
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // A fresh default Configuration is pushed into the resources on every call, which puts
        // fontScale back to 1 so the system text size setting does not enlarge layouts.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a non-default font scale triggers the reset through getResources, and this runs
        // before the superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        setImmersiveMode(true);


        // Assigned before initView2, so subclass setup can already use it.
        activityContext = this;

        initView2(savedInstanceState);

        //注册事件监听
        EventManager.getInstance().register(this);

        BaseObserver.setCodeErrorListener(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        //取消注册事件监听
        EventManager.getInstance().unregister(this);
    }



    /**
     * Empty defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void onEvent(String tag, Object object) {}

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    public void showToast(String msg){
        ToastUtil.show(msg);
    }

    public abstract int getLayoutId();
    public abstract void initView2(Bundle savedInstanceState);



    /**
     * 返回403时跳转登录页面
     */
    @Override
    public void httpCodeError(int code) {
        // Every code other than 403 is ignored here.
        if(code==403){
            ARouter.getInstance().build("/login/login").navigation();
            TrackPackUtil.stopTrack();
            HsApplication.getInstance().finishAllActivities();
            UserStore.logout();//清除用户信息相关

        }
    }


}
