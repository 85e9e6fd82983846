package gnnt.MEBS.Sale.m6.util;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Widget.QuotationView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史行情缓存：把行情列表写入本市场的缓存目录（saleM6Buffer/市场ID/），按文件名读回。
 */
public class QuotationSerialization
{
    private static final String TAG = "QuotationSerialization";

    private File getFile(String name)
    {
        File dir = new File(Path.getExternalStorageDirectory() + "saleM6Buffer/"
                + MemoryData.getInstance().getMarketID() + "/");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public void writeTradeBuffer(List<QuotationView.Quotation> quotationList, String name)
    {
        ObjectOutputStream out = null;
        try
        {
            out = new ObjectOutputStream(new FileOutputStream(getFile(name)));
            out.writeObject(new ArrayList<QuotationView.Quotation>(quotationList));
        }
        catch (Exception e)
        {
            GnntLog.e(TAG, e.getMessage());
        }
        finally
        {
            close(out);
        }
    }

    /**
     * @return 缓存的行情；没有缓存或读取失败时为 null
     */
    @SuppressWarnings("unchecked")
    public List<QuotationView.Quotation> readTradeBuffer(String name)
    {
        File file = getFile(name);
        if (!file.exists())
        {
            return null;
        }
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(new FileInputStream(file));
            return (List<QuotationView.Quotation>) in.readObject();
        }
        catch (Exception e)
        {
            GnntLog.e(TAG, e.getMessage());
            return null;
        }
        finally
        {
            close(in);
        }
    }

    private static void close(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (Exception e)
            {
                // 关闭失败不影响结果
            }
        }
    }
}
