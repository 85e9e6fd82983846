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
    public static final String TAG_QUERY = "QueryFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sm6_trade_query)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showQueryFragment(position);
            }
        });
        return listView;
    }

    private void showQueryFragment(int position) {
        FragmentManager fm = getParentFragment().getFragmentManager();
        // 连续点击只打开一页
        if (fm.findFragmentByTag(TAG_QUERY) != null) {
            return;
        }
        BaseFragment fragment;
        switch (position) {
            case 0:
                fragment = OrderQueryFragment.newInstance(OrderQueryFragment.TAG_PENDING);
                break;
            case 1:
                fragment = OrderQueryFragment.newInstance(OrderQueryFragment.TAG_PICKING);
                break;
            case 2:
                fragment = TradeQueryFragment.newInstance(TradeQueryFragment.TAG_PENDING);
                break;
            case 3:
                fragment = TradeQueryFragment.newInstance(TradeQueryFragment.TAG_PICKING);
                break;
            case 4:
                fragment = new TradeDetailQueryFragment();
                break;
            case 5:
                fragment = new TradeSumQueryFragment();
                break;
            case 6:
                fragment = new HoldingDetailFragment();
                break;
            default:
                fragment = new HisTradeDetailFragment();
                break;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.sub_container, fragment, TAG_QUERY);
        ft.hide(getParentFragment());
        ft.addToBackStack(TAG_QUERY);
        ft.commit();
        MemoryData.getInstance().setCurFragment(fragment);
    }
}
