package toast;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hs.suite.R;
import com.hs.suite.app.HsApplication;

import handler.MainThreadHandler;

/**
 * 全局 Toast：使用 Application 的 Context，可在任意线程调用（切到主线程显示）。
 * 文字样式用 hsui_toast_view，带图标的用 hsui_toast_view_icon（居中显示）。
 */
public class ToastUtil {

    private static Toast lastToast;

    public static void show(String message) {
        showInternal(message, 0);
    }

    public static void show(String message, int iconRes) {
        showInternal(message, iconRes);
    }

    public static void show(int stringRes, int iconRes) {
        Context context = HsApplication.getInstance();
        if (context == null) {
            return;
        }
        showInternal(context.getString(stringRes), iconRes);
    }

    public static void showIcon(String message, int iconRes) {
        showInternal(message, iconRes);
    }

    public static void showToast(String message) {
        showInternal(message, 0);
    }

    public static void showToast(String message, int iconRes) {
        showInternal(message, iconRes);
    }

    private static void showInternal(final String message, final int iconRes) {
        if (HsApplication.getInstance() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display(message, iconRes);
        } else {
            MainThreadHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    display(message, iconRes);
                }
            });
        }
    }

    private static void display(String message, int iconRes) {
        Context context = HsApplication.getInstance();
        if (lastToast != null) {
            lastToast.cancel();
        }
        Toast toast = new Toast(context);
        View view;
        if (iconRes != 0) {
            view = LayoutInflater.from(context).inflate(R.layout.hsui_toast_view_icon, null);
            ImageView iconView = view.findViewById(R.id.iv_icon);
            if (iconView != null) {
                iconView.setImageResource(iconRes);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.hsui_toast_view, null);
        }
        TextView titleView = view.findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(message);
        }
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        lastToast = toast;
    }
}
