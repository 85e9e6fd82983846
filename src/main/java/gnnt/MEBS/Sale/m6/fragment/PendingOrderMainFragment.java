/*
 * Shows the pending orders of one commodity, with a radio group that switches between a buy child
 * fragment and a sell child fragment. newInstance stores the tag and commodity code as arguments,
 * and onCreate reads them back. onCreateView then fills the header, wires the listeners and checks
 * one radio button, which fires the checked-change listener that creates or reuses the matching
 * child. showFragment keeps exactly one child shown and records it in MemoryData as the current
 * fragment, and onHiddenChanged passes the parent's hide/show on to that child as pause/resume.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;

import java.util.List;

/**
 * 描述 挂单主fragment
 * <p>
 */
public class PendingOrderMainFragment extends BaseFragment {
    public static final String TAG = "PendingOrderMainFragment";

    private RadioGroup mRgNav;
    private TextView mTvCommodityName;
    private TextView mTvCommodityID;
    private ImageButton mBtnBack;
    private ImageButton mImgBtnSearch;

    /**
     * Commodity code read from the arguments; it is handed to both child fragments and to the
     * search fragment, and stays null when no arguments were set.
     */
    private String mCommodityID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // mTag is inherited; only the value "PendingOrderFragment_Buy" makes the buy tab start
            // checked, and the value is also passed on to the search fragment.
            mTag = bundle.getString("tag");
            mCommodityID = bundle.getString("commodityID");
        }
    }

    /**
     * The keys "tag" and "commodityID" must match the ones onCreate reads, because the arguments
     * are the only route by which these values reach a recreated fragment.
     */
    public static PendingOrderMainFragment newInstance(
            String tag, String commodityID) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("commodityID", commodityID);

        PendingOrderMainFragment fragment = new PendingOrderMainFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_pending_order_main, container, false);
        mTvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
        mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mImgBtnSearch = (ImageButton) view.findViewById(R.id.btn_search);
        mRgNav = (RadioGroup) view.findViewById(R.id.rg_nav);

        mTvCommodityID.setText(mCommodityID);
        // The name is looked up by commodity code; when the map has no entry, the name view keeps
        // whatever text the layout gives it.
        SellCommodityQueryRepVO.SellCommodityInfo commodityInfoVO = MemoryData.getInstance()
                .getSellCommodityMap().get(mCommodityID);

        if (commodityInfoVO != null) {
            mTvCommodityName.setText(commodityInfoVO.getCommodityName());
        }

        mBtnBack.setOnClickListener(onClickListener);
        mImgBtnSearch.setOnClickListener(onClickListener);
        // This listener must be attached before the setChecked calls below, since checking a
        // button is what adds and shows the first child fragment.
        mRgNav.setOnCheckedChangeListener(onCheckedChangeListener);

        if (MemoryData.getInstance().isSupportBuy()) {
            mRgNav.setVisibility(View.VISIBLE);
            if ("PendingOrderFragment_Buy".equals(mTag)) {
                // With the buy tag, child index 1 is checked; any other tag, null included, checks
                // child index 0.
                RadioButton radioButton = (RadioButton) mRgNav.getChildAt(1);
                radioButton.setChecked(true);
            } else {
                RadioButton radioButton = (RadioButton) mRgNav.getChildAt(0);
                radioButton.setChecked(true);
            }
        } else {
            // When buying is not supported the tabs are hidden, but child 0 is still checked so
            // that a child fragment is still loaded and shown.
            mRgNav.setVisibility(View.GONE);
            RadioButton radioButton = (RadioButton) mRgNav.getChildAt(0);
            radioButton.setChecked(true);
        }

        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBtn_back) {
                // Back does nothing when the back stack is empty.
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
            } else if (id == R.id.btn_search) {
                SearchPendingOrderFragment fragment = SearchPendingOrderFragment
                        .newInstance(mTag, mCommodityID);
                // The search fragment goes on the outer fragment manager and onto the back stack,
                // so pressing back returns to this screen.
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.sub_container, fragment,
                                "SearchPendingOrderFragment").addToBackStack(null)
                        .commit();
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            if (checkedId == R.id.rdBtn_buy) {
                // Looking the child up by tag first means that checking the same tab again reuses
                // the existing fragment instead of adding a second copy; the tag given to
                // newInstance matches the transaction tag.
                PendingOrderFragment buyFragment = (PendingOrderFragment) mChildFragmentManager.findFragmentByTag("PendingOrderFragment_Buy");
                if (buyFragment == null) {
                    buyFragment = PendingOrderFragment.newInstance("PendingOrderFragment_Buy", mCommodityID);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, buyFragment,
                            "PendingOrderFragment_Buy").commit();
                }
                showFragment(buyFragment);
            } else if (checkedId == R.id.rdBtn_sell) {
                PendingOrderFragment sellFragment = (PendingOrderFragment) mChildFragmentManager.findFragmentByTag("PendingOrderFragment_Sell");
                if (sellFragment == null) {
                    sellFragment = PendingOrderFragment.newInstance("PendingOrderFragment_Sell", mCommodityID);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, sellFragment,
                            "PendingOrderFragment_Sell").commit();
                }
                showFragment(sellFragment);
            }
        }
    };

    /**
     * The fragment is recorded as current before anything else, so it is set even when
     * getFragments returns null and the method returns without showing anything.
     */
    public void showFragment(BaseFragment fragment) {
        MemoryData.getInstance().setCurFragment(fragment);
        FragmentTransaction fragmentTransaction = mChildFragmentManager
                .beginTransaction();
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        if (fragments == null) {
            return;
        }
        // Every child is hidden and then the target is shown, all in one transaction. For example,
        // with both buy and sell added, choosing sell hides both and shows only sell.
        for (Fragment childFragment : fragments) {
            fragmentTransaction.hide(childFragment);
        }

        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only visible, non-null children are touched. When the parent is hidden their onPause is
        // called directly; when it is shown again each one becomes the current fragment and gets
        // onResume. The cast requires every child to be a BaseFragment.
        List<Fragment> list = mChildFragmentManager.getFragments();
        if (list == null)
            return;
        for (Fragment f : list) {
            if (f != null) {
                if (f.isVisible()) {
                    if (hidden) {
                        f.onPause();
                    } else {
                        MemoryData.getInstance().setCurFragment((BaseFragment) f);

                        f.onResume();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Before destruction, the defaultBackground view inside the fragment tagged "MainFragment"
        // is set to GONE, if that fragment is found.
        MainFragment mainFragment = (MainFragment) mFragmentManager
                .findFragmentByTag("MainFragment");
        if (mainFragment != null) {
            mainFragment.getView().findViewById(R.id.defaultBackground)
                    .setVisibility(View.GONE);
        }
        super.onDestroy();
    }
}
