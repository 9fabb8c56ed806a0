/*
 * Writes a Bitmap as a JPEG at quality 80 into the app's internal files directory under the
 * caller's name and returns that File; an existing file with the same name is overwritten.
 */
package common;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存类
 */
public class BitmapSaver {

    /**
     * 保存bitmap到应用私有目录（JPEG，质量80）
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String bitName) {
        String fileNam = bitName;
        String filePath = context.getFilesDir().getAbsolutePath();
        File file = null;
        try {
            file = new File(filePath, fileNam);
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
