/*
 * Process-wide singleton that init fills from a string-array resource and getMessageMap reads,
 * turning a return code into display text.
 */
package gnnt.MEBS.HttpTrade.util;

import android.content.Context;

import gnnt.MEBS.FrameWork.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯公用数据：返回码对应的说明
 */
public class HttpCommunicateMemoryData
{
    private static HttpCommunicateMemoryData instance;

    private final Map<String, String> mMessageMap = new HashMap<String, String>();

    /**
     * Only creation is synchronized; the HashMap itself is not.
     */
    public static synchronized HttpCommunicateMemoryData getInstance()
    {
        if (instance == null)
        {
            instance = new HttpCommunicateMemoryData();
        }
        return instance;
    }

    /**
     * 读取返回码说明表（每项为“返回码:说明”）
     */
    public void init(Context context)
    {
        for (String item : context.getResources().getStringArray(R.array.http_message_map))
        {
            // Splits at the first colon, so later colons stay in the text, e.g. "-1:Timeout:
            // retry" maps "-1" to "Timeout: retry"; an item with no colon makes index -1 and
            // substring throws.
            int index = item.indexOf(':');
            // Calling init again overwrites matching codes and keeps the others.
            mMessageMap.put(item.substring(0, index), item.substring(index + 1));
        }
    }

    /**
     * @return 返回码的说明；表中没有时为返回码本身
     */
    public String getMessageMap(String code)
    {
        String message = mMessageMap.get(code);
        return message == null ? code : message;
    }
}
