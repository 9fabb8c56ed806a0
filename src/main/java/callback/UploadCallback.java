package callback;

/**
 * 文件上传成功回调，参数为服务端返回的地址
 */
public interface UploadCallback {

    void onUploadSuccess(String url);
}
