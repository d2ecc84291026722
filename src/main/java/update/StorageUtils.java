package update;

import android.content.Context;

import java.io.File;

/**
 * Where the downloaded update APK is stored (inside the FileProvider paths of file_paths.xml).
 */
public class StorageUtils {

    public static String getApkPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "update.apk").getAbsolutePath();
    }
}
