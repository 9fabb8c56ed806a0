package u3;

import java.io.File;

/**
 * 文件工具（更新模块）
 */
public class FileUtils {

    /** 删除文件；目录连同其内容一起删除 */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
