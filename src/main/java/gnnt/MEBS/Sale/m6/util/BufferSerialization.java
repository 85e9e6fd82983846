/*
 * Saves and loads a list as UTF-8 JSON with Gson, in a file named by the caller under saleM6Buffer
 * and the current market ID. Subclasses pass a TypeToken because the element type is erased at
 * runtime and Gson needs the full List<T> type to rebuild the elements. Read and write errors are
 * logged, not thrown.
 */
package gnnt.MEBS.Sale.m6.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 缓存文件的读写：存放在 saleM6Buffer/市场ID/ 目录下，内容为列表的 JSON。委托、成交、行情各用一个子类。
 */
public class BufferSerialization<T> {
    private static final String TAG = "BufferSerialization";

    private final Type mListType;

    protected BufferSerialization(TypeToken<List<T>> listType) {
        mListType = listType.getType();
    }

    /**
     * The directory is rebuilt from the current market ID on every call, so each market reads and
     * writes its own files.
     */
    private File getFile(String fileName) {
        return new File(Path.getExternalStorageDirectory() + "saleM6Buffer/"
                + MemoryData.getInstance().getMarketID() + "/", fileName);
    }

    /**
     * @return 缓存的列表，文件不存在或读取失败时为 null
     */
    public List<T> readTradeBuffer(String fileName) {
        File file = getFile(fileName);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            // Gson returns null for an empty file, so callers get null here too.
            return new Gson().fromJson(reader, mListType);
        } catch (Exception e) {
            GnntLog.e(TAG, e.getMessage());
            return null;
        }
    }

    public void writeTradeBuffer(List<T> list, String fileName) {
        File file = getFile(fileName);
        // Creates the market directory before the first write; directories that already exist are
        // left as they are.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(list, writer);
        } catch (Exception e) {
            GnntLog.e(TAG, e.getMessage());
        }
    }
}
