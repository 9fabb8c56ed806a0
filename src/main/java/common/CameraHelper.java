/*
 * Launches the system camera to save a photo into a fixed file in the app's files directory. It
 * hands that file to a CaptureListener once the Activity forwards a successful result with request
 * code 1. The result path is rebuilt from imageName, so the same instance must both launch the
 * camera and handle the result.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraHelper {

    public Activity activity;
    public Uri imageUri;
    public String imageName = "";
    public CaptureListener listener;

    public interface CaptureListener {
        void onImageReady(File imageFile);
    }

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    public void handleActivityResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 1:
                if (resultCode != Activity.RESULT_OK) break;
                File imageFile = new File(activity.getFilesDir(), imageName);
                if (listener != null) listener.onImageReady(imageFile);
                break;
        }
    }

    public void launchCamera() {
        // Each capture reuses this one name, so a new photo replaces the previous one.
        imageName = "bd_output_image.jpg";
        File imageFile = new File(activity.getFilesDir(), imageName);

        imageFile.getParentFile().mkdirs();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, "com.zenvovel.bd.fileprovider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, 1);
    }

    public void setOnChooseImageChangeListener(CaptureListener listener) {
        this.listener = listener;
    }
}
