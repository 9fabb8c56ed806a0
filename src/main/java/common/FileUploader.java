/*
 * Uploads an image file as a multipart request, optionally shrinking it first with Luban, and
 * passes the server's string body to an UploadCallback. upload is the entry point: it stores the
 * Context that the loading dialog needs, then either goes through compressAndUpload, whose success
 * hands the compressed file to postFile, or calls postFile directly. A Uri set through setUri
 * takes priority over the File argument on both paths.
 */
package common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvovel.http.ProgressDialog;
import com.zenvovel.http.RetrofitManager;
import com.zenvovel.http.net.AKResponseModel;

import api.ApiService;
import callback.UploadCallback;
import io.reactivex.disposables.Disposable;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import toast.ToastUtil;

import java.io.File;

public class FileUploader {

    public Context context;
    public UploadCallback callback;

    public Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public final void postFile(File file, boolean needShowLoding) {
        RequestBody requestParam =
                RequestBody.create(MediaType.parse("image/jpg"), file);

        MultipartBody.Part filePart =
                MultipartBody.Part.createFormData("file",
                        file.getName(), requestParam);

        // context must already be set, which upload does; calling postFile directly on a fresh
        // instance leaves it null for the dialog.
        if (needShowLoding)
            ProgressDialog.createLoadingDialog(context);
        RetrofitManager.getInstance()
                .create(ApiService.class)
                .uploadFile(filePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AKResponseModel<String>>() {
                    @Override
                    public void onSuccess(AKResponseModel<String> tAKResponseModel) {
                        // The dialog is cancelled in both outcomes, even when none was shown.
                        ProgressDialog.cancle();
                        // Only responseCode 200 counts as success; any other code shows
                        // responseMsg and skips the callback.
                        if (tAKResponseModel.responseCode == 200) {
                            if (callback != null)
                                callback.onUploadSuccess(tAKResponseModel.body);
                        } else {
                            ToastUtil.show(tAKResponseModel.responseMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                        ProgressDialog.cancle();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }

    public void upload(Context context, File file, boolean needCompress, boolean needShowLoding) {
        this.context = context;
        if (needCompress) {
            compressAndUpload(context, file, needShowLoding);
        } else {
            if (uri != null) {
                // PhotoPicker.getFileFromUri resolves the Uri to a file path, and the file
                // argument is then ignored.
                postFile(PhotoPicker.getFileFromUri(context, uri), needShowLoding);
            } else {
                postFile(file, needShowLoding);
            }
        }
    }

    public final void compressAndUpload(Context mContext, File file, boolean needShowLoding) {
        Luban
                .with(mContext)
                .load(uri != null ? PhotoPicker.getFileFromUri(mContext, uri) : file)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // GIFs and empty paths are not compressed.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File imageFile) {
                postFile(imageFile, needShowLoding);
            }

            // A compression failure is shown as a message, so nothing is uploaded and the callback
            // is never called.
            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getMessage());
            }
        }).launch();
    }

    /**
     * Without a callback, a successful upload ends silently once the dialog closes.
     */
    public void setOnUploadFileSuccessListener(UploadCallback callback) {
        this.callback = callback;
    }
}
