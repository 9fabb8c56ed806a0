package log;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.hs.suite.app.HsApplication;

/**
 * 日志工具，基于 android.util.Log。只在可调试（debuggable）的包里输出。
 * 消息可带格式参数（String.format，例如 %s、%d）。
 */
public class LogUtils {

    private static final Settings SETTINGS = new Settings();

    /**
     * 全局配置：TAG 和是否显示线程信息
     */
    public static Settings settings() {
        return SETTINGS;
    }

    /**
     * 应用是否可调试（ApplicationInfo.FLAG_DEBUGGABLE）；Application 未创建时按调试处理
     */
    public static boolean isDebug() {
        HsApplication app = HsApplication.getInstance();
        if (app == null) {
            return true;
        }
        return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 使用单独 TAG 的打印器
     */
    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    public static void debug(String message, Object... args) {
        new Printer(SETTINGS.tag).debug(message, args);
    }

    public static void info(String message, Object... args) {
        new Printer(SETTINGS.tag).info(message, args);
    }

    public static void warn(String message, Object... args) {
        new Printer(SETTINGS.tag).warn(message, args);
    }

    public static void error(Throwable throwable, String message, Object... args) {
        new Printer(SETTINGS.tag).error(throwable, message, args);
    }

    public static void error(Throwable throwable) {
        error(throwable, "");
    }

    /**
     * 调试输出（同 debug）
     */
    public static void print(String message) {
        debug(message);
    }

    public static class Settings {
        public String tag = "LogUtils";
        public boolean showThreadInfo = true;

        public Settings tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Settings showThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }
    }

    public static class Printer {
        public final String tag;

        public Printer(String tag) {
            this.tag = tag;
        }

        public void debug(String message, Object... args) {
            if (isDebug()) {
                Log.d(tag, format(message, args));
            }
        }

        public void info(String message, Object... args) {
            if (isDebug()) {
                Log.i(tag, format(message, args));
            }
        }

        public void warn(String message, Object... args) {
            if (isDebug()) {
                Log.w(tag, format(message, args));
            }
        }

        public void error(Throwable throwable, String message, Object... args) {
            if (isDebug()) {
                Log.e(tag, format(message, args), throwable);
            }
        }

        private String format(String message, Object... args) {
            String text = message == null ? "null" : message;
            if (args != null && args.length > 0) {
                try {
                    text = String.format(text, args);
                } catch (RuntimeException e) {
                    // 格式不匹配时原样输出
                }
            }
            if (SETTINGS.showThreadInfo) {
                text = "[" + Thread.currentThread().getName() + "] " + text;
            }
            return text;
        }
    }
}
