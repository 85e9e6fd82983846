/*
 * Parses numbers and dates from text and formats them back. All number formatting uses Locale.US,
 * so the decimal mark is a point whatever the device locale.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串与数字、日期之间的转换；空串或格式错误时返回 0 或给定的默认值。
 */
public class StrConvertTool
{
    public static double strToDouble(String str)
    {
        return strToDouble(str, 0);
    }

    public static double strToDouble(String str, double defaultValue)
    {
        try
        {
            // Catching Exception covers a null input (trim throws) as well as bad text; commas are
            // stripped first, so "1,234.50" gives 1234.5.
            return Double.parseDouble(str.trim().replace(",", ""));
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static int strToInt(String str)
    {
        return strToInt(str, 0);
    }

    public static int strToInt(String str, int defaultValue)
    {
        try
        {
            // Unlike strToDouble, commas are not stripped here: "1,234" gives the default.
            return Integer.parseInt(str.trim());
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static long strToLong(String str)
    {
        try
        {
            return Long.parseLong(str.trim());
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public static short strToShort(String str)
    {
        try
        {
            // Out-of-range text such as "40000" fails to parse and yields 0.
            return Short.parseShort(str.trim());
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /** 两位小数，带千分位 */
    public static String fmtDouble2(double value)
    {
        // Example: 1234.5 gives "1,234.50".
        return String.format(Locale.US, "%,.2f", value);
    }

    /** 两位小数，不带千分位 */
    public static String fmtDouble2WithoutSparator(double value)
    {
        return fmtDoublen(value, 2);
    }

    /** n 位小数，不带千分位 */
    public static String fmtDoublen(double value, int n)
    {
        // n is pasted into the pattern, so n = 3 builds "%.3f", and 1.5 then gives "1.500".
        return String.format(Locale.US, "%." + n + "f", value);
    }

    /** yyyy-MM-dd */
    public static String fmtDate(Date date)
    {
        // SimpleDateFormat keeps mutable state, so each call builds its own formatter instead of
        // sharing one.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** HH:mm:ss */
    public static String fmtOnlyTime(Date date)
    {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
    }

    /** 解析 yyyy-MM-dd；格式错误时返回 null */
    public static Date strToDate(String str)
    {
        try
        {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(str);
        }
        catch (ParseException e)
        {
            return null;
        }
    }
}
