/*
 * Returns storage paths as strings: the device-wide external root with a trailing slash, or the
 * app's own files dir without one.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件存放路径
 */
public class Path
{
    /**
     * @return 外部存储根目录，以 "/" 结尾
     */
    public static String getExternalStorageDirectory()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /**
     * @return 本应用的外部文件目录；没有外部存储时为内部文件目录（不以 "/" 结尾）
     */
    public static String getExternalStorageDirectory(Context context)
    {
        File dir = context.getExternalFilesDir(null);
        if (dir == null)
        {
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files dir is used.
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
