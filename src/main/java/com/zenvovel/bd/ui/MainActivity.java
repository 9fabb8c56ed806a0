package com.zenvovel.bd.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvovel.akmap.util.AkLocationUtil;
import com.zenvovel.akmap.util.MapBasicUtil;
import com.zenvovel.akmap.util.TrackPackUtil;
import com.zenvovel.bd.R;
import com.zenvovel.bd.base.BaseActivity;
import com.zenvovel.bd.bean.request.UploadPointBean;
import com.zenvovel.bd.ui.fragment.customer.CustomerFragment;
import com.zenvovel.bd.ui.fragment.data.DataFragment;
import com.zenvovel.bd.ui.fragment.home.HomeFragment;
import com.zenvovel.bd.ui.fragment.mine.MineFragment;
import com.zenvovel.bd.view.NoScrollViewPager;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKRequestModel;
import com.zenvovel.http.net.AKResponseModel;
import com.zenvovel.http.net.BaseObserver;
import com.zenvovel.http.net.JsonRequestBody;
import com.zenvovel.update.UpgradeManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.google.android.material.tabs.TabLayout;

import api.ApiService;
import api.AppDataHolder;

import user.UserStore;

import event.EventManager;

import handler.MainThreadHandler;

import permissions.XXPermissions;

import privacy.PrivacyManager;

import app.util.JsonUtils;
import app.util.StringUtils;

import log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/home/home")
public class MainActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    public NoScrollViewPager viewPager;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    public long lastBackTime = 0;
    public List<Fragment> fragments;
    public MainPagerAdapter pagerAdapter;

    public HomeFragment homeFragment;
    public CustomerFragment customerFragment;
    public DataFragment dataFragment;
    public MineFragment mineFragment;

    public AkLocationUtil locationUtil = new AkLocationUtil();
    public String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public AMapLocation lastLocation;

    // 0: upload the last location, 1: refresh the track rules, 2: wait for the location permission
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:

                    // With an empty work token, all periodic work ends: every queued message is
                    // removed and the handler reference is cleared.
                    if (StringUtils.isEmpty(UserStore.getWorkToken())) {
                        releaseHandler();
                        return;
                    }

                    // Message 1 queues its next run before reloading, so rules refresh every
                    // getApiRequestInterval() seconds (e.g. 30 → 30000 ms) until the work token is
                    // empty. That delay comes from the rules held now, not the ones being loaded.
                    handler.sendEmptyMessageDelayed(1, AppDataHolder.trackRule.tsTrackRule.getApiRequestInterval() * 1000);
                    AppDataHolder.loadTrackRule();
                    // Each time rules arrive, the track client and the gather interval are applied
                    // again. gatherTimeInterval is in seconds (e.g. 10 → 10000 ms).
                    AppDataHolder.setCallback(new AppDataHolder.Callback() {
                        @Override
                        public void onTrackRuleLoaded() {
                            TrackPackUtil.initTrackClient(getApplicationContext(), AppDataHolder.trackRule.tsTrackRule);
                            int gatherTime = AppDataHolder.trackRule.bdTrackRule.gatherTimeInterval * 1000;
                            locationUtil.setGatherInterval(gatherTime);
                        }
                    });
                    break;
                case 0:
                    // The next upload is queued before this one runs, so a failed upload does not
                    // end the cycle. The period is packTimeInterval seconds.
                    handler.sendEmptyMessageDelayed(0, AppDataHolder.trackRule.bdTrackRule.packTimeInterval * 1000);
                    uploadPoint();
                    break;
                case 2:
                    // This polls for location permission once a minute. Once it is granted,
                    // location and both loops start a single time and the poll stops. While it is
                    // denied, the flag stays false.
                    handler.sendEmptyMessageDelayed(2, 60 * 1000);
                    if (XXPermissions.isGranted(MainActivity.this, locationPermissions)) {
                        if (!locationStarted) {
                            locationStarted = true;
                            restartLocation();
                            scheduleHandlerMessages();
                            // This cancels the repeat queued at the top of this case, which ends
                            // the poll.
                            handler.removeMessages(2);
                        }
                    } else {
                        locationStarted = false;
                    }
                    break;
            }
        }
    };
    /**
     * This is set only by the permission poll and keeps that poll from starting location and the
     * loops twice.
     */
    public boolean locationStarted = false;

    /**
     * Repeated calls are harmless, since the second finds handler null.
     */
    public final void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * This sends the latest fix together with every stored point. It does nothing without a work
     * token or before the first location callback. Stored points are cleared only on success, so
     * after a failure they go out in the next round.
     */
    public final void uploadPoint() {
        if (StringUtils.isEmpty(UserStore.getWorkToken())) {
            return;
        }

        if (lastLocation == null) {
            return;
        }

        UploadPointBean uploadPointBean = new UploadPointBean();

        UploadPointBean.TrackPointUploadListBean trackPointUploadListBean = new UploadPointBean.TrackPointUploadListBean();

        trackPointUploadListBean.latitude = lastLocation.getLatitude() + "";
        trackPointUploadListBean.longitude = lastLocation.getLongitude() + "";
        // Unix time in seconds, narrowed to int. It is the upload time, not the time of the fix.
        trackPointUploadListBean.timeStamp = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        uploadPointBean.positionObj = trackPointUploadListBean;
        uploadPointBean.trackPointUploadList = UserStore.getLocationList();

        AKRequestModel rulesModel = new AKRequestModel(uploadPointBean);

        LogUtils.debug(JsonUtils.toJson(rulesModel));
        RetrofitManager.getInstance()
                .create(ApiService.class)
                .uploadTrackPoint( JsonRequestBody.JsonRequestBody(rulesModel.toJsonString()))
                .compose(BaseObserver.setThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccees(AKResponseModel<String> akResponseModel) {
                        UserStore.clearLocationInfo();
                    }

                    @Override
                    public void onCodeError(AKResponseModel<String> error, Throwable e) {

                    }

                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        MapBasicUtil mapBasicUtil = new MapBasicUtil();
        mapBasicUtil.initPrivacy(this);

        PrivacyManager.init(this);

        init();
        // The update check runs 1 s after setup. The first permission poll follows 1 s later, so
        // tracking starts no sooner than about 2 s.
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.checkUpdate(MainActivity.this, false);
                handler.sendEmptyMessageDelayed(2,1000);
            }
        }, 1000);
    }

    @Override
    public void onEvent(String s, Object o) {
        if (s.equals("EDIT_CUSTOMER")) {
            customerFragment.reloadFirstPage();
        } else if (s.equals("VISIT_ADD_RECORD")) {
            homeFragment.onRefresh();
        } else if (s.equals("HOME_GO_LIST")) {
            // Page 2 is the data fragment, by the order in init().
            viewPager.setCurrentItem(2);
            dataFragment.resetTab();
        }
    }

    /**
     * Fragments are added in a fixed order: home, customer, data, mine. setCurrentItem(2) and the
     * tab 0 checks depend on these indices. An offscreen limit of 4 keeps all pages alive.
     */
    public final void init() {
        homeFragment = new HomeFragment();
        customerFragment = new CustomerFragment();
        dataFragment = new DataFragment();
        mineFragment = new MineFragment();

        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(customerFragment);
        fragments.add(dataFragment);
        fragments.add(mineFragment);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(4);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab);

                // Home and the other tabs pass opposite values to immersive and setImmersive.
                // Change both together.
                if (tab.getPosition() == 0) {
                    immersive = true;
                    setImmersive(false);
                    if (viewPager != null && pagerAdapter != null) {
                        homeFragment.loadData();
                    }
                } else {
                    immersive = false;
                    setImmersive(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                unselectTab(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tabs exist only after setupWithViewPager. selectTab and unselectTab match these labels
        // by text, so the strings must stay identical.
        tabLayout.getTabAt(0).setCustomView(createTabView("首页", R.mipmap.b_icon_tab_home_sel));
        tabLayout.getTabAt(1).setCustomView(createTabView("客户", R.mipmap.b_icon_tab_customer_unsel));
        tabLayout.getTabAt(2).setCustomView(createTabView("数据", R.mipmap.b_icon_tab_date_unsel));
        tabLayout.getTabAt(3).setCustomView(createTabView("我的", R.mipmap.b_icon_tab_mine_unsel));

        // Page 0 is already current, so no selection callback fires and the selected style is
        // applied directly.
        viewPager.setCurrentItem(0);
        selectTab(tabLayout.getTabAt(0));
    }

    /**
     * A label not listed here keeps its icon. The home tab uses b_icon_tab_home_sel when
     * unselected.
     */
    public final void unselectTab(TabLayout.Tab tab) {
        ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab_top);
        TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);

        textView.setTextColor(getResources().getColor(R.color.b_text_black_light));

        if (textView.getText().toString().equals("首页")) {
            imageView.setImageResource(R.mipmap.b_icon_tab_home_sel);
        } else if (textView.getText().toString().equals("客户")) {
            imageView.setImageResource(R.mipmap.b_icon_tab_customer_unsel);
        } else if (textView.getText().toString().equals("数据")) {
            imageView.setImageResource(R.mipmap.b_icon_tab_date_unsel);
        } else if (textView.getText().toString().equals("我的")) {
            imageView.setImageResource(R.mipmap.b_icon_tab_mine_unsel);
        }
    }

    /**
     * Selecting the data tab also refreshes its revenue list on every switch to it.
     */
    public final void selectTab(TabLayout.Tab tab) {
        ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab_top);
        TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);

        textView.setTextColor(getResources().getColor(R.color.b_blue_tab_color));

        if (textView.getText().toString().equals("首页")) {
            imageView.setImageResource(R.mipmap.b_icon_tab_home_sel_nt);
        } else if (textView.getText().toString().equals("客户")) {
            imageView.setImageResource(R.mipmap.b_icon_tab_customer_sel);
        } else if (textView.getText().toString().equals("数据")) {
            imageView.setImageResource(R.mipmap.b_icon_tab_date_sel);
            dataFragment.refreshRevenueList();
        } else if (textView.getText().toString().equals("我的")) {
            imageView.setImageResource(R.mipmap.b_icon_tab_minr_sel);
        }
    }

    /**
     * Positions map directly to indices of the fixed fragment list.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Exceptions are only printed. One thrown while handling the photo result skips the
        // location restart below.
        try {
            if (mineFragment.getChoosePhotoDialog() != null) {
                mineFragment.getChoosePhotoDialog().getPicker().handleActivityResult(data, requestCode, resultCode);
            }
            // Result 111 restarts location and schedules both loops without consulting
            // locationStarted.
            if (requestCode == 111) {
                restartLocation();
                scheduleHandlerMessages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Send the app to the background instead of closing this screen
    @Override
    public void onBackPressed() {

        // Starting the home screen leaves this activity, its location client and its handler loops
        // alive.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Home data reloads on every resume once the pager is set up.
        if (viewPager != null && pagerAdapter != null) {
            homeFragment.loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Location and every handler loop end with this activity.
        locationUtil.destroyLocationClient();
        releaseHandler();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Background location stays on while the screen is stopped, so fixes keep arriving.
        locationUtil.enableBackgroundLocation(this, true);
    }

    /**
     * This stops any running client, then re-initialises and starts it with the rule's gather
     * interval (seconds × 1000) before attaching the listener. trackRule must already be loaded.
     */
    public void restartLocation() {

        int gatherTime = AppDataHolder.trackRule.bdTrackRule.gatherTimeInterval * 1000;

        locationUtil.stopLocation();
        locationUtil.initLocation(this, gatherTime);
        locationUtil.startLocation();

        locationUtil.setGetUserCurLocation(new AkLocationUtil.GetUserCurLocationListener() {
            @Override
            public void getUserLocation(AMapLocation aMapLocation) {
                lastLocation = aMapLocation;
                EventManager.getInstance().post(aMapLocation);

                // Every fix becomes lastLocation and goes to the event bus, but fixes of location
                // type 6 are not queued for upload.
                if (aMapLocation.getLocationType() == 6) return;

                UploadPointBean.TrackPointUploadListBean trackPointUploadListBean = new UploadPointBean.TrackPointUploadListBean();
                trackPointUploadListBean.latitude = aMapLocation.getLatitude() + "";
                trackPointUploadListBean.longitude = aMapLocation.getLongitude() + "";
                trackPointUploadListBean.timeStamp = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                UserStore.addLocationPoint(trackPointUploadListBean);
            }
        });
        locationUtil.enableBackgroundLocation(this, true);
    }

    public View createTabView(String text,int imgId){
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.tab_item_view, null);
        TextView tabName = (TextView) view.findViewById(R.id.tv_tab);
        tabName.setText(text);
        ImageView tabIcon = (ImageView) view.findViewById(R.id.iv_tab_top);
        tabIcon.setImageResource(imgId);
        return view;
    }

    /**
     * Rule refresh is queued at 1 s and the first upload at 5 s. Messages are not de-duplicated,
     * so each call starts another pair of repeating chains.
     */
    public void scheduleHandlerMessages() {
        handler.sendEmptyMessageDelayed(1, 1000);
        handler.sendEmptyMessageDelayed(0, 5 * 1000);
    }
}
