package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;

/**
 * 绑定状态: an empty placeholder until issue #10 fills it.
 */
public class BindStatusFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    @Override
    public void refresh(ERefreshDataType type) {
    }
}
