package s3;

/**
 * 更新模块的构建配置
 */
public final class BuildConfig {
    /** 下载前是否检查存储权限 */
    public static final boolean permissionCheckEnabled = true;
}
