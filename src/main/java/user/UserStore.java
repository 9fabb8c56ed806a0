/*
 * Keeps the signed-in user's session and small app flags under one SpHelper file name and copies
 * the token and uid into AkUserManager. saveUserInfo and logout are the two ends of a session:
 * saving writes the JSON profile and copies its token into workToken and AkUserManager, while
 * logout blanks workToken, token and uid and drops the cached location points. Track points build
 * up as a JSON array under LOCATION_USER_INFO until clearLocationInfo or logout empties it.
 */
package user;

import android.text.TextUtils;

import com.zenvovel.bd.bean.request.UploadPointBean;
import com.zenvovel.bd.bean.response.UserInfoBean;
import com.zenvovel.http.AkUserManager;

import com.google.gson.Gson;
import prefs.SpHelper;
import com.google.gson.reflect.TypeToken;
import app.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息存储管理类。
 * 基于 SharedPreferences 保存用户详情、workToken、横幅开关、首次启动标记以及待上传的定位点。
 */
public class UserStore {

    private static final String FILE_NAME = "sp_ak_bd_user";

    /**
     * 用户登出时清理本地会话：清空 workToken、token、uid，并清除定位缓存。
     */
    public static void logout() {
        // The blank bean only supplies an empty token and uid for AkUserManager; the stored
        // USER_INFO entry is not touched, so getUserInfo still returns the last saved profile.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.mobile = "";
        userInfoBean.realName = "";
        userInfoBean.userType = 0;
        userInfoBean.uid = "";
        userInfoBean.token = "";
        setWorkToken("");
        AkUserManager.setToken(userInfoBean.token);
        AkUserManager.setUid(userInfoBean.uid);
        clearLocationInfo();

    }

    /**
     * 清除定位缓存数据。
     */
    public static void clearLocationInfo() {
        // Storing an empty string makes getLocationList return a new empty list, the same as for a
        // key that was never written.
        SpHelper.with(FILE_NAME).putString("LOCATION_USER_INFO", "").apply();
    }

    /**
     * 获取横幅的展示状态。
     *
     * @return true 表示展示横幅，默认返回 true
     */
    public static boolean isShowBanner() {
        return SpHelper.with(FILE_NAME).getBoolean("SHOW_BANNER", true);
    }

    /**
     * 是否为第一次打开应用。
     *
     * @return true 说明当前处于应用第一次启动，默认返回 true
     */
    public static boolean isFirstOpen() {
        return SpHelper.with(FILE_NAME).getBoolean("isFirstOpenApp", true);
    }

    /**
     * 获取缓存的待上传定位点列表。
     *
     * @return 本地缓存中的定位点列表；无缓存时返回空 List
     */
    public static List<UploadPointBean.TrackPointUploadListBean> getLocationList() {
        String toStr = SpHelper.with(FILE_NAME).getString("LOCATION_USER_INFO", "");
        List<UploadPointBean.TrackPointUploadListBean> trackPointUploadListBeanList = new ArrayList<>();
        if (!TextUtils.isEmpty(toStr)) {
            Type type = new TypeToken<List<UploadPointBean.TrackPointUploadListBean>>() {
            }.getType();
            // Gson decodes the list type into a mutable list, which addLocationPoint relies on
            // when it appends.
            trackPointUploadListBeanList = new Gson().fromJson(toStr, type);
        }
        return trackPointUploadListBeanList;
    }

    /**
     * 向缓存的定位点列表追加一个记录并保存。
     *
     * @param entity 要追加的定位点
     */
    public static void addLocationPoint(UploadPointBean.TrackPointUploadListBean entity) {
        // Each append reads, decodes, extends and re-encodes the whole list, so the cost grows
        // with the number of cached points.
        List<UploadPointBean.TrackPointUploadListBean> beans = getLocationList();
        beans.add(entity);
        String tojosn = JsonUtils.toJson(beans);
        SpHelper.with(FILE_NAME).putString("LOCATION_USER_INFO", tojosn).apply();
    }

    /**
     * 获取当前保存的 workToken。
     */
    public static String getWorkToken() {
        return SpHelper.with(FILE_NAME).getString("WORK_TOKEN", "");
    }

    /**
     * 覆盖存储 workToken 值。
     */
    public static void setWorkToken(String workToken) {
        SpHelper.with(FILE_NAME).putString("WORK_TOKEN", workToken).apply();
    }

    /**
     * 获取用户资料缓存，无缓存时返回各字段为空的对象。
     */
    public static UserInfoBean getUserInfo() {
        String toStr = SpHelper.with(FILE_NAME).getString("USER_INFO", "");
        UserInfoBean userInfoBean = new UserInfoBean();
        if (TextUtils.isEmpty(toStr)) {
            userInfoBean.mobile = "";
            userInfoBean.realName = "";
            userInfoBean.userType = 0;
            userInfoBean.uid = "";
            userInfoBean.token = "";
        } else {
            userInfoBean = JsonUtils.fromJson(toStr, UserInfoBean.class);
        }
        return userInfoBean;
    }

    /**
     * 关闭横幅，配合 {@link #isShowBanner()} 使用。
     */
    public static void hideBanner() {
        SpHelper.with(FILE_NAME).putBoolean("SHOW_BANNER", false).apply();
    }

    /**
     * 标记应用已不是第一次打开，并同步给 {@link AkUserManager}。
     */
    public static void markFirstOpenDone() {
        SpHelper.with(FILE_NAME).putBoolean("isFirstOpenApp", false).apply();
        // AkUserManager is told as well; isFirstOpen reads only this file's key.
        AkUserManager.setFirstOpenApp();
    }

    /**
     * 持久化整个用户模型信息，并同步 workToken、token 与 uid。
     *
     * @param userInfoBean 要保存的用户信息
     */
    public static void saveUserInfo(UserInfoBean userInfoBean) {
        SpHelper.with(FILE_NAME).putString("USER_INFO", JsonUtils.toJson(userInfoBean)).apply();
        // workToken gets the same value as the login token, so both getters agree after saving
        // until setWorkToken is called separately.
        UserStore.setWorkToken(userInfoBean.token);
        AkUserManager.setToken(userInfoBean.token);
        AkUserManager.setUid(userInfoBean.uid);
    }

}
