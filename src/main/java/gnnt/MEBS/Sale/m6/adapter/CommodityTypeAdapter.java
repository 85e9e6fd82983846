/*
 * Feeds a popup list from the given label array, one text row per string, with each label's index
 * serving as its item ID.
 */
package gnnt.MEBS.Sale.m6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.R;

/**
 * 筛选类型（全部/买入/卖出）弹出列表的适配器
 */
public class CommodityTypeAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mTypes;

    public CommodityTypeAdapter(Context context, String[] types) {
        mContext = context;
        mTypes = types;
    }

    @Override
    public int getCount() {
        // A null label array counts as an empty list instead of failing.
        return mTypes == null ? 0 : mTypes.length;
    }

    @Override
    public String getItem(int position) {
        return mTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the row takes the parent's
            // layout params; reused rows skip this and only get new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sm6_item_commodity_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(getItem(position));
        return convertView;
    }
}
