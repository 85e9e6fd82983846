/*
 * Lists commodities either as search results or as a saved history whose rows carry delete and
 * clear controls. The history lives in mHistoryList and is mirrored to SharedPreferences under the
 * tag as a flat JSON array of alternating ID and name; each change is written back through
 * storeHistory while the list's lock is held. Displayed rows come from the inherited data list,
 * which is kept apart from the history, so deleting a row updates both. matches decides which
 * commodities a search keyword hits.
 */
package gnnt.MEBS.Sale.m6.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托界面的商品搜索列表：显示搜索结果或搜索历史。历史按 tag 存在 SharedPreferences 中，
 * 最近选择的在前，最多 MAX_HISTORY 条；历史行可逐条删除，最后一行可带“清除历史记录”。
 */
public class SearchCommodityAdapter extends CommonAdapter<CommodityBasicInfo>
{
    /**
     * All instances share this preferences file; the tag keeps their histories apart.
     */
    private static final String PREFERENCES_NAME = "sm6_search_history";

    private static final int MAX_HISTORY = 10;

    private final SharedPreferences mPreferences;

    private final String mTag;

    /**
     * Also serves as the lock for every history read and write.
     */
    private final List<CommodityBasicInfo> mHistoryList = new ArrayList<CommodityBasicInfo>();

    private boolean mIsHistory;

    private boolean mShowClearBtn;

    private OnItemClickListener mOnItemClickListener;

    private OnItemDeletedListener mOnItemDeletedListener;

    private OnClearListener mOnClearListener;

    public interface OnItemClickListener
    {
        void onClick(View view, int position);
    }

    public interface OnItemDeletedListener
    {
        /**
         * @param position 被删除的历史记录所在行
         */
        void onDeleted(int position);
    }

    public interface OnClearListener
    {
        void onClear();
    }

    /**
     * @param tag 搜索历史的存储键
     */
    public SearchCommodityAdapter(Context context, int layoutId, String tag)
    {
        super(context, layoutId);
        mTag = tag;
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        try
        {
            JSONArray array = new JSONArray(mPreferences.getString(mTag, "[]"));
            // Reads pairs: the stored array [id1, name1, id2] builds only one entry, because the
            // odd trailing element has no name.
            for (int i = 0; i + 1 < array.length(); i += 2)
            {
                mHistoryList.add(new CommodityBasicInfo(array.getString(i), array.getString(i + 1)));
            }
        }
        catch (Exception e)
        {
            // Stored text that cannot be parsed leaves an empty history rather than a half-filled
            // one.
            mHistoryList.clear();
        }
    }

    @Override
    public void convert(ViewHolder holder, CommodityBasicInfo item, final int position)
    {
        holder.setText(R.id.tv_commodity_id, item.getId());
        holder.setText(R.id.tv_commodity_name, item.getName());
        holder.getView(R.id.iv_delete).setVisibility(mIsHistory ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removes the row's item from the history and saves it, then drops it from the
                // displayed list; position is the value bound to this row when it was drawn.
                synchronized (mHistoryList)
                {
                    removeHistory(getItem(position));
                    storeHistory();
                }
                getDataList().remove(position);
                notifyDataSetChanged();
                if (mOnItemDeletedListener != null)
                {
                    mOnItemDeletedListener.onDeleted(position);
                }
            }
        });
        View clear = holder.getView(R.id.tv_clear_history);
        // Only the last row can show the clear link, and only in history mode after
        // showClearBtn(true); with 4 rows it appears at position 3.
        clear.setVisibility(mIsHistory && mShowClearBtn && position == getCount() - 1 ? View.VISIBLE : View.GONE);
        clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnClearListener != null)
                {
                    mOnClearListener.onClear();
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnItemClickListener != null)
                {
                    mOnItemClickListener.onClick(v, position);
                }
            }
        });
    }

    /**
     * 搜索规则：商品ID或商品名称的拼音包含关键字的拼音（不分大小写）
     *
     * @param keywordSpelling 关键字的拼音（ChineseSpelling）
     */
    public static boolean matches(CommodityBasicInfo info, String keywordSpelling)
    {
        // The ID is matched directly first, so the keyword 'ab' hits ID 'AB01' without computing
        // the name's spelling.
        String keyword = keywordSpelling.toLowerCase();
        if (info.getId() != null && info.getId().toLowerCase().contains(keyword))
        {
            return true;
        }
        if (info.getName() == null)
        {
            return false;
        }
        // The spelling helper is a shared instance, so the name is set on it right before its
        // spelling is read.
        ChineseSpelling spelling = ChineseSpelling.getInstance();
        spelling.setResource(info.getName());
        return spelling.getSpelling().toLowerCase().contains(keyword);
    }

    public boolean contains(CommodityBasicInfo info, String keywordSpelling)
    {
        return matches(info, keywordSpelling);
    }

    /**
     * 记入搜索历史：已有的移到最前
     */
    public void saveHistory(CommodityBasicInfo info)
    {
        synchronized (mHistoryList)
        {
            removeHistory(info);
            mHistoryList.add(0, info);
            // Caps the list at MAX_HISTORY by dropping entries from the end: saving a new item
            // into a full list of 10 makes 11 and removes the last, while saving an item already
            // present only moves it to the front.
            while (mHistoryList.size() > MAX_HISTORY)
            {
                mHistoryList.remove(mHistoryList.size() - 1);
            }
            storeHistory();
        }
    }

    /**
     * @return 搜索历史的副本（可在后台线程调用）
     */
    public List<CommodityBasicInfo> getHistory()
    {
        synchronized (mHistoryList)
        {
            return new ArrayList<CommodityBasicInfo>(mHistoryList);
        }
    }

    public void clearHistory()
    {
        synchronized (mHistoryList)
        {
            mHistoryList.clear();
            storeHistory();
        }
    }

    /** 从搜索历史中去掉该商品（调用方持有 mHistoryList 的锁） */
    private void removeHistory(CommodityBasicInfo info)
    {
        // Walks backwards so that a removal does not skip the next element, and removes every
        // entry with that ID, not only the first.
        for (int i = mHistoryList.size() - 1; i >= 0; i--)
        {
            if (mHistoryList.get(i).getId().equals(info.getId()))
            {
                mHistoryList.remove(i);
            }
        }
    }

    private void storeHistory()
    {
        JSONArray array = new JSONArray();
        for (CommodityBasicInfo info : mHistoryList)
        {
            array.put(info.getId());
            array.put(info.getName());
        }
        // apply() writes in the background; later reads still use the in-memory list.
        mPreferences.edit().putString(mTag, array.toString()).apply();
    }

    public void clearData()
    {
        // Empties only the displayed rows; the saved history stays as it is.
        clearDataList();
    }

    /**
     * @param isHistory 为 true 时各行显示删除按钮（及清除历史记录）
     */
    public void setWhetherIsHistory(boolean isHistory)
    {
        // Read in convert, so it affects rows only when they are next drawn.
        mIsHistory = isHistory;
    }

    public void showClearBtn(boolean show)
    {
        mShowClearBtn = show;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
    }

    public void setOnItemDeletedListener(OnItemDeletedListener listener)
    {
        mOnItemDeletedListener = listener;
    }

    public void setOnClearListener(OnClearListener listener)
    {
        mOnClearListener = listener;
    }
}
