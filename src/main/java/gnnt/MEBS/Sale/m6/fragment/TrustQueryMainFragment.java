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
 * 查询（委托、配股）：成交查询的列表；点选一项，该查询页盖在 MainFragment 之上打开（入回退栈，返回键回到列表）
 */
public class TrustQueryMainFragment extends BaseFragment {
    public static final String TAG_QUERY = "TrustQueryFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sm6_trust_query)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showQueryFragment(position == 0 ? new TrustTradeQueryFragment() : new IssueRatioAssignTradeQueryFragment());
            }
        });
        return listView;
    }

    private void showQueryFragment(BaseFragment fragment) {
        FragmentManager fm = getParentFragment().getFragmentManager();
        // 连续点击只打开一页
        if (fm.findFragmentByTag(TAG_QUERY) != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.sub_container, fragment, TAG_QUERY);
        ft.hide(getParentFragment());
        ft.addToBackStack(TAG_QUERY);
        ft.commit();
        MemoryData.getInstance().setCurFragment(fragment);
    }
}
