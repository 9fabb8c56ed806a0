package download;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网页图片保存：下载图片地址或解码 base64 图片数据，存入系统相册。在后台线程执行，结果通过
 * DownloadCallback 回调（后台线程）。
 */
public class ImageDownloader {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Activity activity;

    public ImageDownloader(Activity activity) {
        this.activity = activity;
    }

    /** 下载每个地址的图片并保存 */
    public void downloadImages(final String[] urls, final DownloadCallback callback) {
        new Thread(() -> {
            boolean success = true;
            for (String url : urls) {
                try {
                    Request request = new Request.Builder().url(url).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        byte[] bytes = body.bytes();
                        success &= saveToGallery(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    }
                } catch (Exception e) {
                    success = false;
                }
            }
            callback.onFinished(success);
        }, "ImageDownloader").start();
    }

    /** 解码每条 base64 图片数据（可带 data:image/...;base64, 前缀）并保存 */
    public void downloadBase64(final String[] data, final DownloadCallback callback) {
        new Thread(() -> {
            boolean success = true;
            for (String item : data) {
                try {
                    String base64 = item.substring(item.indexOf(',') + 1);
                    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                    success &= saveToGallery(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                } catch (Exception e) {
                    success = false;
                }
            }
            callback.onFinished(success);
        }, "ImageDownloader").start();
    }

    private boolean saveToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        String title = "IMG_" + System.currentTimeMillis();
        return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, null) != null;
    }
}
