package download;

/**
 * 图片批量保存结果回调（在后台线程调用）
 */
public interface DownloadCallback {
    /** success：全部图片都已保存 */
    void onFinished(boolean success);
}
