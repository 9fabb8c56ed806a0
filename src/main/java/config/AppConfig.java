package config;

/**
 * 全局开关
 */
public class AppConfig {

    /**
     * WebView 是否允许 https 页面加载 http 内容（混合内容）
     */
    public static boolean allowMixedContent = true;

    /**
     * 网页保存图片前是否先申请存储权限
     */
    public static boolean needStoragePermission = true;
}
