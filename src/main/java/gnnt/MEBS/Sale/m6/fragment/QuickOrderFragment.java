package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;

/**
 * 快捷下单: an empty placeholder until issue #11 fills it.
 */
public class QuickOrderFragment extends BaseFragment {

    public static QuickOrderFragment newInstance(IssueTradeVO vo, String url, I_FrameworkInterface tradeInterface) {
        return new QuickOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    @Override
    public void refresh(ERefreshDataType type) {
    }
}
