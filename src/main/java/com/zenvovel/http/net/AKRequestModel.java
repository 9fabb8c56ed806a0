/*
 * Wraps a request body with app and device details into a JSON envelope, which toEncryptString can
 * scramble with AkEncryptUtils. The constructor fills only the nested data object, and the
 * top-level extraParamJson and commonParamJson fields stay null. CommonParams reads every value
 * once, when it is constructed, so a model built while the first-open flag is still set carries
 * empty device ids.
 */
package com.zenvovel.http.net;

import com.zenvovel.http.AkUserManager;
import com.zenvovel.http.decode.AkEncryptUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.util.AppInfo;
import app.util.JsonUtils;
import device.DeviceUtils;

public class AKRequestModel<T> {
    public Data<T> data;
    public T extraParamJson;
    public CommonParams commonParamJson;

    public AKRequestModel(T bodyModel) {
        data = new Data<>();
        data.commonParamJson = new CommonParams();
        data.extraParamJson = bodyModel;
    }

    /**
     * Serialises this whole object, not only data, then scrambles it with the class's default key.
     */
    public String toEncryptString() {
        String jsonStr = JsonUtils.toJson(this);
        return AkEncryptUtils.encode(jsonStr);
    }

    public String toJsonString() {
        return JsonUtils.toJson(this).trim();
    }

    public static class Data<T> {
        public CommonParams commonParamJson;
        public T extraParamJson;
    }

    public static class CommonParams {
        public String appVersion;
        public String appCode;
        public String brand;
        public String model;
        public String platform;
        public String channel;
        public String packageName;
        public String imei;
        public String mac;
        public String deviceId;
        public String uid;
        public String locale;
        public int timestamp;

        public CommonParams() {
            appVersion = AppInfo.getVersionName();
            // The numeric version code becomes text through string concatenation.
            appCode = AppInfo.getVersionCode() + "";
            brand = AppInfo.getBrand();
            model = AppInfo.getModel();
            platform = "Android";
            channel = AppInfo.getChannel();
            // Device identifiers stay empty while AkUserManager still reports a first app open.
            imei = AkUserManager.getIsFirstOpenApp() ? "" : DeviceUtils.getImei("unknown");
            mac = AkUserManager.getIsFirstOpenApp() ? "" : DeviceUtils.getMac("unknown");
            deviceId = AkUserManager.getIsFirstOpenApp() ? "" : DeviceUtils.getDeviceId("unknown");
            locale = Locale.getDefault().getLanguage();
            // 以秒为单位的时间戳
            timestamp = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            packageName = AppInfo.getPackageName();
            uid = (AkUserManager.getUid() + "");
        }

        public String toCommonParams() {
            return JsonUtils.toJson(this);
        }
    }
}
