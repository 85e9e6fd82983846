/*
 * Turns text into pinyin one char at a time through pinyin4j, using a format fixed in the
 * constructor. getInstance returns the instance of the calling thread. A setResource followed by
 * getSpelling on the same thread therefore reads back that thread's text, unaffected by other
 * threads.
 */
package gnnt.MEBS.gnntUtil.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：setResource 给出文字，getSpelling 返回其拼音（小写、无声调，多音字取第一个读音），
 * 非汉字原样保留。每个线程有自己的实例。
 */
public class ChineseSpelling
{
    /**
     * initialValue runs on a thread's first get, giving each thread its own format and text.
     */
    private static final ThreadLocal<ChineseSpelling> INSTANCE = new ThreadLocal<ChineseSpelling>()
    {
        @Override
        protected ChineseSpelling initialValue()
        {
            return new ChineseSpelling();
        }
    };

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private String mResource;

    private ChineseSpelling()
    {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v.
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static ChineseSpelling getInstance()
    {
        return INSTANCE.get();
    }

    public void setResource(String resource)
    {
        mResource = resource;
    }

    public String getSpelling()
    {
        if (mResource == null)
        {
            // No text set yet gives an empty result, not an exception.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mResource.length(); i++)
        {
            char c = mResource.charAt(i);
            String[] spellings = null;
            try
            {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            }
            catch (BadHanyuPinyinOutputFormatCombination e)
            {
                // 上面的格式组合是合法的
            }
            // pinyin4j returns null for chars that are not Han, so such chars are copied
            // unchanged: "中A" gives "zhongA".
            if (spellings != null && spellings.length > 0)
            {
                sb.append(spellings[0]);
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
