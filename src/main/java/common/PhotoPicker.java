/*
 * Gets a photo from the camera or the gallery, can pass it through the system crop activity, and
 * reports the final File to an ImageChooseListener. The host Activity forwards onActivityResult to
 * handleActivityResult, which dispatches on request codes 1 (camera), 2 (gallery) and 3 (crop).
 * The camera path depends on imageName and the crop path on cropFile, both set on this instance
 * before launching. cameraUri and mediaStoreUri are static and shared by every instance.
 */
package common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class PhotoPicker {

    public Activity activity;
    public static Uri cameraUri;
    public String imageName = "";
    public ImageChooseListener listener;
    public boolean needCrop;
    public File cropFile;
    public static Uri mediaStoreUri;

    /**
     * Reads the MediaStore DATA column of the Uri; an empty cursor yields null instead of a File.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor.moveToFirst()) {
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
            return new File(filePath);
        }
        cursor.close();
        return null;
    }

    public static Uri getMediaStoreUri() {
        return mediaStoreUri;
    }

    public interface ImageChooseListener {
        void onImageChosen(File imageFile);
    }

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public File createImageFile() {
        try {
            // The name comes from the current time in milliseconds, so files created in different
            // milliseconds do not collide.
            String fileName = System.currentTimeMillis() + ".jpg";
            File image;

            // On API 30 and above, the path is in the public Pictures directory and a MediaStore
            // row is inserted for it, with its Uri kept in the static mediaStoreUri for
            // getMediaStoreUri; below 30 only the path is built.
            if (Build.VERSION.SDK_INT >= 30) {
                image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fileName);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                mediaStoreUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                image = new File(Environment.getExternalStorageDirectory() + "/Pictures/" + fileName);
            }
            return image;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void openCameraCrop() {
        // launchCamera resets needCrop to false, so the flag has to be set after the call; in the
        // reverse order the crop step would be dropped.
        launchCamera();
        needCrop = true;
    }

    public void openGalleryCrop() {
        launchGallery();
        needCrop = true;
    }

    public void handleActivityResult(Intent data, int requestCode, int resultCode) {
        File pickedFile;
        Uri sourceUri;
        switch (requestCode) {
            case 1: // 相机
                if (resultCode != Activity.RESULT_OK) break;
                // The path is rebuilt from imageName, so the instance that called launchCamera
                // must receive this result.
                File cameraFile = new File(Environment.getExternalStorageDirectory() + "/Pictures/", imageName);
                if (!needCrop) {
                    if (listener != null) listener.onImageChosen(cameraFile);
                } else {
                    sourceUri = Uri.fromFile(cameraFile);
                    cropImage(sourceUri);
                }
                break;

            case 2: // 相册
                if (resultCode != Activity.RESULT_OK) break;
                // The picked content Uri is turned into a file path through its DATA column before
                // the image is cropped or reported.
                Uri selectedUri = data.getData();
                String[] colums = {MediaStore.Images.Media.DATA};
                Cursor cursor = activity.getContentResolver().query(selectedUri, colums, null, null, null);
                cursor.moveToFirst();
                String picturePath = cursor.getString(cursor.getColumnIndex(colums[0]));
                cursor.close();
                pickedFile = new File(picturePath);
                if (!needCrop) {
                    if (listener != null) listener.onImageChosen(pickedFile);
                } else {
                    sourceUri = Uri.fromFile(pickedFile);
                    cropImage(sourceUri);
                }
                break;

            case 3: // 裁剪
                if (cropFile == null) break;
                // From API 30, any returned Intent counts as a finished crop; below that, the
                // Intent must also carry extras.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (data == null) break;
                } else {
                    if (data == null || data.getExtras() == null) break;
                }
                // Without a listener the method returns at once; otherwise it reports the cropFile
                // chosen by cropImage.
                if (listener == null) return;
                listener.onImageChosen(cropFile);
                break;

        }
    }


    public void launchCamera() {
        needCrop = false;
        imageName = "output_image" + System.currentTimeMillis() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory() + "/Pictures/", imageName);
        file.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(activity, "com.zenvovel.bd.fileprovider", file);
        } else {
            cameraUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, 1);
    }

    public void launchGallery() {
        needCrop = false;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 2);
    }

    public final void cropImage(Uri sourceUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri contentUri = sourceUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, the file Uri is turned into a FileProvider content Uri with a read
            // grant, because the crop activity runs in another app.
            contentUri = FileProvider.getUriForFile(activity, "com.zenvovel.bd.fileprovider", new File(sourceUri.getPath()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(contentUri, "image/*");
        intent.putExtra("crop", "true");
        // These extras ask for a 1:1 aspect ratio and a 500×500 output; return-data false makes
        // the crop activity write to EXTRA_OUTPUT instead of returning the bitmap in the Intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // cropFile is set before launching so that request code 3 can report it.
        cropFile = createImageFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        activity.startActivityForResult(intent, 3);
    }

    public void setOnChooseImageChangeListener(ImageChooseListener listener) {
        this.listener = listener;
    }


}
