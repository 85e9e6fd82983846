/*
 * Shows a plain list of query names from a string array. A tap opens the matching query fragment
 * in sub_container, hides the parent fragment and pushes the change onto the back stack, so Back
 * returns to the list. Subclasses can override getQueryNames and createQueryFragment, and the
 * positions of both must match.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;

/**
 * 查询：交易查询的列表；点选一项，该查询页盖在 MainFragment 之上打开（入回退栈，返回键回到列表）
 */
public class QueryMainFragment extends BaseFragment {
    private static final String TAG_QUERY = "QueryFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code with no layout resource; the names come from getQueryNames.
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(getQueryNames())));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showQueryFragment(position);
            }
        });
        return listView;
    }

    /**
     * 列表各项的名称
     */
    protected int getQueryNames() {
        return R.array.sm6_trade_query;
    }

    /**
     * 列表第 position 项的查询页
     */
    protected BaseFragment createQueryFragment(int position) {
        // Positions follow the order of the string array. Example: position 2 opens
        // TradeQueryFragment with TAG_PENDING. Any position above 6 falls to the default case.
        switch (position) {
            case 0:
                return OrderQueryFragment.newInstance(OrderQueryFragment.TAG_PENDING);
            case 1:
                return OrderQueryFragment.newInstance(OrderQueryFragment.TAG_PICKING);
            case 2:
                return TradeQueryFragment.newInstance(TradeQueryFragment.TAG_PENDING);
            case 3:
                return TradeQueryFragment.newInstance(TradeQueryFragment.TAG_PICKING);
            case 4:
                return new TradeDetailQueryFragment();
            case 5:
                return new TradeSumQueryFragment();
            case 6:
                return new HoldingDetailFragment();
            default:
                return new HisTradeDetailFragment();
        }
    }

    private void showQueryFragment(int position) {
        // The parent fragment's manager is used because the page is added beside the parent, and
        // the parent is hidden in the same transaction.
        FragmentManager fm = getParentFragment().getFragmentManager();
        // 连续点击只打开一页
        if (fm.findFragmentByTag(TAG_QUERY) != null) {
            // The tag stays registered until Back pops the page, so while any query page is open,
            // taps on the list open nothing.
            return;
        }
        BaseFragment fragment = createQueryFragment(position);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.sub_container, fragment, TAG_QUERY);
        ft.hide(getParentFragment());
        // Popping this entry removes the page and shows the parent again.
        ft.addToBackStack(TAG_QUERY);
        ft.commit();
        // The new page is recorded as the current fragment in MemoryData as soon as the
        // transaction is committed.
        MemoryData.getInstance().setCurFragment(fragment);
    }
}
