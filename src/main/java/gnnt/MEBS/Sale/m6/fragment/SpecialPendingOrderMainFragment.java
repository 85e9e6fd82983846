/*
 * Shows the pending-order page for one commodity, with buy and sell tabs selected from a
 * RadioGroup. Each tab is a SpecialPendingOrderFragment child, created by tag the first time its
 * tab is checked and then shown while the other children are hidden. The "tag" and "commodityID"
 * arguments choose the starting tab and the commodity. Searching swaps the commodity and forwards
 * the new ID to every child. When this fragment is hidden or shown, the visible child gets a
 * matching pause or resume, and MemoryData's current fragment is pointed at it.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;

import java.util.List;

/**
 * 现货买卖专场
 * 点击买入或卖出按钮后显示的界面
 */
public class SpecialPendingOrderMainFragment extends BaseFragment {

    /**
     * Also used by SpecialMarketFragment as the fragment tag and back-stack name, and it checks
     * this tag to avoid opening the page twice.
     */
    public static final String TAG = "PendingOrderMainFragment";
    /**
     * Starts from the "commodityID" argument and is replaced by each non-empty search result.
     */
    private String mCommodityID;
    private ImageButton mBtnBack;
    private TextView mTvCommodityName;
    private TextView mTvCommodityID;
    private ImageButton mImgBtnSearch;
    private RadioGroup mRgNav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString("tag");
            mCommodityID = bundle.getString("commodityID");
        }
    }

    public static SpecialPendingOrderMainFragment newInstance(String tag, String commodityID) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("commodityID", commodityID);
        SpecialPendingOrderMainFragment fragment = new SpecialPendingOrderMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_pending_order_main, container, false);
        mTvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
        mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mImgBtnSearch = (ImageButton) view.findViewById(R.id.btn_search);
        mRgNav = (RadioGroup) view.findViewById(R.id.rg_nav);
        // The search button is hidden but still gets the shared click listener.
        mImgBtnSearch.setVisibility(View.GONE);

        mTvCommodityID.setText(mCommodityID);
        mTvCommodityName.setText(CommodityInfoUtil.getCommodityNameByID(mCommodityID));
        mBtnBack.setOnClickListener(onClickListener);
        mImgBtnSearch.setOnClickListener(onClickListener);
        // The listener is attached before any radio button is checked, so the setChecked calls
        // below fire onCheckedChanged and create the first child. The second radio button is
        // checked only when support for buying is on and the tag is "PendingOrderFragment_Buy";
        // otherwise the first one is checked. Without support for buying, the nav bar is hidden.
        mRgNav.setOnCheckedChangeListener(onCheckedChangeListener);
        if (MemoryData.getInstance().isSupportBuy()) {
            mRgNav.setVisibility(View.VISIBLE);
            if ("PendingOrderFragment_Buy".equals(mTag)) {
                ((RadioButton) mRgNav.getChildAt(1)).setChecked(true);
            } else {
                ((RadioButton) mRgNav.getChildAt(0)).setChecked(true);
            }
        } else {
            mRgNav.setVisibility(View.GONE);
            ((RadioButton) mRgNav.getChildAt(0)).setChecked(true);
        }
        return view;
    }

    /**
     * Back pops this fragment manager's back stack only when it has entries.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.imgBtn_back) {
                //返回
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
            } else if (viewId == R.id.btn_search) {
                // An empty result changes nothing. A new ID updates the header, taking the name
                // from MemoryData's commodity map. Every non-null child is cast to
                // SpecialPendingOrderFragment and told to show the new commodity, so all children
                // must be of that type.
                CommoditySearchFragment fragment = CommoditySearchFragment.show(getFragmentManager(), false, "SellCommodityFragment_All");
                fragment.setOnResultListener(new CommoditySearchFragment.OnResultListener() {
                    @Override
                    public void onResult(String commodityID) {
                        if (TextUtils.isEmpty(commodityID)) {
                            return;
                        }
                        mCommodityID = commodityID;
                        mTvCommodityID.setText(mCommodityID);
                        CommodityQueryRepVO.M_CommodityInfo commodity = MemoryData.getInstance()
                                .getCommodityMap().get(mCommodityID);
                        mTvCommodityName.setText(commodity.getCommodityName());
                        List<Fragment> fragments = mChildFragmentManager.getFragments();
                        if (fragments != null) {
                            for (int i = 0; i < fragments.size(); i++) {
                                Fragment fragment = fragments.get(i);
                                if (fragment != null) {
                                    ((SpecialPendingOrderFragment) fragment).showCommodity(mCommodityID);
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * A child is looked up by its tag and added to fl_content only when it is missing. The add is
     * committed before showFragment commits its hide/show transaction, and transactions run in
     * commit order. A new child takes the current mCommodityID.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
            if (checkedId == R.id.rdBtn_buy) {
                SpecialPendingOrderFragment fragment = (SpecialPendingOrderFragment) mChildFragmentManager.findFragmentByTag("PendingOrderFragment_Buy");
                if (fragment == null) {
                    fragment = SpecialPendingOrderFragment.newInstance("PendingOrderFragment_Buy", mCommodityID);
                    mChildFragmentManager.beginTransaction()
                            .add(R.id.fl_content, fragment, "PendingOrderFragment_Buy").commit();
                }
                showFragment(fragment);
            } else if (checkedId == R.id.rdBtn_sell) {
                SpecialPendingOrderFragment fragment = (SpecialPendingOrderFragment) mChildFragmentManager.findFragmentByTag("PendingOrderFragment_Sell");
                if (fragment == null) {
                    fragment = SpecialPendingOrderFragment.newInstance("PendingOrderFragment_Sell", mCommodityID);
                    mChildFragmentManager.beginTransaction()
                            .add(R.id.fl_content, fragment, "PendingOrderFragment_Sell").commit();
                }
                showFragment(fragment);
            }
        }
    };

    /**
     * The target becomes MemoryData's current fragment first. If getFragments returns null, the
     * method returns without committing. Otherwise every child is hidden and then the target is
     * shown, all in one transaction. For example, with both tabs present, choosing sell hides buy
     * and sell and then shows sell.
     */
    public void showFragment(BaseFragment fragment) {
        MemoryData.getInstance().setCurFragment(fragment);
        FragmentTransaction ft = mChildFragmentManager.beginTransaction();
        if (mChildFragmentManager.getFragments() == null) return;
        for (Fragment f : mChildFragmentManager.getFragments()) {
            ft.hide(f);
        }
        ft.show(fragment);
        ft.commit();
    }

    /**
     * Only children whose isVisible is true are affected. Hiding this fragment pauses them;
     * showing it makes such a child MemoryData's current fragment again and resumes it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        if (fragments == null) return;
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                if (hidden) {
                    fragment.onPause();
                } else {
                    MemoryData.getInstance().setCurFragment((BaseFragment) fragment);
                    fragment.onResume();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // If MainFragment and its view exist, the MainFragment's defaultBackground view is set to
        // GONE before the normal destroy runs.
        MainFragment mainFragment = (MainFragment) mFragmentManager.findFragmentByTag("MainFragment");
        if (mainFragment != null && mainFragment.getView() != null) {
            View blurView = mainFragment.getView().findViewById(R.id.defaultBackground);
            blurView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }
}
