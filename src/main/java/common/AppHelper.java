/*
 * Provides static helpers for two tasks: putting plain text on the system clipboard, and asking
 * for fine and coarse location through XXPermissions. The location request shows a toast for each
 * outcome and opens the permission settings page when the user has chosen not to be asked again.
 */
package common;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import permissions.OnPermissionCallback;
import permissions.XXPermissions;

/**
 * 应用通用工具类。
 * <p>主要职责：
 * <ul>
 *     <li>剪贴板写入：文本内容一键复制。</li>
 *     <li>定位权限申请及权限被永久拒绝时的引导。</li>
 * </ul>
 * <p>纯静态工具类，不持有 Activity 引用，调用方传入 Context / Activity。
 */
public class AppHelper {


    /**
     * 将指定文本写入系统剪贴板。
     * <p>若传入文本为空，静默返回不做操作。</p>
     *
     * @param context 应用上下文，内部仅获取系统服务，不存储引用
     * @param text    要复制的文本内容
     */
    public static void copyToClipboard(Context context, String text) {
        if (TextUtils.isEmpty(text)) return;

        ClipboardManager cm = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        // The clip label "app-bd" only describes the clip; apps that paste read the text itself.
        ClipData clipData = ClipData.newPlainText("app-bd", text);
        cm.setPrimaryClip(clipData);
    }

    /**
     * 申请精确位置权限（包含粗略位置）。
     * <p>已授权的场合不再重复申请。回调处理逻辑：
     * <ul>
     *     <li>授权通过：Toast 提示成功。</li>
     *     <li>被拒绝：Toast 提示获取失败。</li>
     *     <li>被永久拒绝：提示用户手动授权，并调用 {@link XXPermissions#startPermissionActivity(android.content.Context, List)}。</li>
     * </ul></p>
     *
     * @param activity 需要申请权限的 Activity
     */
    public static void requestLocationPermission(final Activity activity) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // When both permissions are already held, nothing is requested or shown, so the success
        // toast appears only after an actual prompt.
        if (!XXPermissions.isGranted(activity, permissions)) {
            XXPermissions.with(activity)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> _permissions, boolean allGranted) {
                            // A partial grant, for example coarse but not fine, shows no toast
                            // here.
                            if (allGranted) {
                                Toast.makeText(activity, "获取定位权限成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onDenied(List<String> _permissions, boolean doNotAskAgain) {
                            if (doNotAskAgain) {
                                Toast.makeText(activity, "被永久拒绝授权，请手动授予定位权限", Toast.LENGTH_LONG).show();
                                // The list reported as denied is handed on unchanged to the
                                // settings page.
                                XXPermissions.startPermissionActivity(activity, _permissions);
                            } else {
                                Toast.makeText(activity, "获取定位权限失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
