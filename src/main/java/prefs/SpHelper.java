package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hs.suite.app.HsApplication;

/**
 * SharedPreferences 简单封装。name 为空时使用默认文件（包名_preferences）。
 * put* 返回 Editor，由调用方 apply()。
 */
public class SpHelper {

    public final SharedPreferences sp;

    public SpHelper(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SpHelper with(String name) {
        Context context = HsApplication.getInstance();
        String fileName = TextUtils.isEmpty(name) ? context.getPackageName() + "_preferences" : name;
        return new SpHelper(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public static SpHelper getSp(String name) {
        return with(name);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return sp.edit().putString(key, value);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return sp.edit().putBoolean(key, value);
    }
}
