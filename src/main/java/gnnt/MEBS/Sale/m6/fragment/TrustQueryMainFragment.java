/*
 * Query list backed by QueryMainFragment, which takes its item names from the trust-query array
 * and asks createQueryFragment for the tapped page.
 */
package gnnt.MEBS.Sale.m6.fragment;

import gnnt.MEBS.Sale.m6.R;

/**
 * 查询（委托、配股）：成交查询的列表；点选一项，该查询页盖在 MainFragment 之上打开（入回退栈，返回键回到列表）
 */
public class TrustQueryMainFragment extends QueryMainFragment {

    @Override
    protected int getQueryNames() {
        return R.array.sm6_trust_query;
    }

    @Override
    protected BaseFragment createQueryFragment(int position) {
        // Position 0 opens the order trade query; every other position, including any later array
        // entry, opens the ratio-assignment trade query.
        return position == 0 ? new TrustTradeQueryFragment() : new IssueRatioAssignTradeQueryFragment();
    }
}
