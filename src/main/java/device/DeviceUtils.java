package device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hs.suite.app.HsApplication;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备标识。取不到（无权限、系统限制、无网卡）时返回调用方给的默认值。
 */
public class DeviceUtils {

    /**
     * Settings.Secure.ANDROID_ID
     */
    public static String getDeviceId(String def) {
        Context context = HsApplication.getInstance();
        if (context == null) {
            return def;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? def : id;
    }

    /**
     * IMEI（需要 READ_PHONE_STATE；Android 10 起普通应用不可取）
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getImei(String def) {
        Context context = HsApplication.getInstance();
        if (context == null) {
            return def;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return TextUtils.isEmpty(imei) ? def : imei;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * wlan0 网卡的 MAC 地址，形如 aa:bb:cc:dd:ee:ff
     */
    public static String getMac(String def) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    return def;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // ignore
        }
        return def;
    }
}
