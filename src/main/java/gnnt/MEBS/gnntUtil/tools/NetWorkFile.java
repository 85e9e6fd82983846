/*
 * Keeps downloaded images in a netImages folder under the app's cache dir, one file per URL.
 * getDrawable downloads only when that file is missing, then decodes whatever the cache holds. A
 * failed download therefore yields null.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片：下载后缓存在本地，按地址读取
 */
public class NetWorkFile
{
    private static final String CACHE_DIR = "netImages";

    /**
     * 取得图片：本地没有时下载并缓存（在工作线程调用）
     *
     * @return 图片，下载失败时为 null
     */
    public static Drawable getDrawable(Context context, String url)
    {
        if (!isImageExist(context, url))
        {
            download(url, getCacheFile(context, url));
        }
        // Also reached after a failed download; the missing file then makes getLocalImage return
        // null.
        return getLocalImage(context, url);
    }

    /** 图片是否已缓存 */
    public static boolean isImageExist(Context context, String url)
    {
        return getCacheFile(context, url).exists();
    }

    /**
     * @return 已缓存的图片，没有时为 null
     */
    public static Drawable getLocalImage(Context context, String url)
    {
        File file = getCacheFile(context, url);
        if (!file.exists())
        {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // decodeFile returns null for a file it cannot decode, and that null is passed on.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static File getCacheFile(Context context, String url)
    {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        // The name is the URL's hash in hex plus its last path segment, for example "<hex>_b.png"
        // for a URL ending in /b.png; a URL ending in / gives just the hash and an underscore.
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf('/') + 1));
    }

    /** 先写入临时文件，完成后改名，缓存中不会出现不完整的图片 */
    private static void download(String url, File file)
    {
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try
        {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status but 200 returns before the temp file is made; the finally block below
            // still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try
            {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, len);
                }
            }
            finally
            {
                // Both streams are closed before the rename, so the file is complete when it takes
                // its final name.
                out.close();
                in.close();
            }
            temp.renameTo(file);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Removes a partial temp file; on failure the final name is never created.
            temp.delete();
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }
}
