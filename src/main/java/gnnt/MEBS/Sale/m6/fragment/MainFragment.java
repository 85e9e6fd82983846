/*
 * Runs a sales-module screen made of a header, a RadioGroup of navigation buttons and a content
 * frame whose child fragments are swapped in and out. The function key read from the arguments
 * decides which slice of the RadioGroup's children is visible and which button starts checked.
 * Checking a button goes through one listener. It looks up the child fragment by tag, adds it only
 * if it is absent, then calls showFragment, which hides every other child and records the chosen
 * one in MemoryData. initData and onHiddenChanged pass refresh and pause/resume on to the visible
 * child, and the back button calls MemoryData.storageAndEmptying before leaving.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import java.util.List;

/**
 * Child fragments live in mChildFragmentManager, inherited from BaseFragment, and every one of
 * them is added into the container R.id.fl_content under a fixed string tag.
 */
public class MainFragment extends BaseFragment {

    public static final String TAG = "MainFragment";

    /**
     * Root of the inflated layout; initView and the initial selection look up all views through
     * it, so it must be set before either runs.
     */
    private View mView;
    private TextView mTvMarket;
    private TextView mTvUserID;
    private ImageButton mBtnBack;
    /**
     * Its children are addressed by position in initView, so the index ranges there depend on the
     * order of buttons in the layout file.
     */
    private RadioGroup mRgNav;

    /**
     * Kept from onCreate so that initView, which runs later from onCreateView, can tell a first
     * creation from a recreation.
     */
    private Bundle mSavedInstanceState;

    /**
     * Stays null when the fragment has no arguments; in that case initView leaves the nav bar as
     * the layout defines it and checks no button.
     */
    private E_M6SaleFunctionKey mFunctionKey;//界面切换模式

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored because initView has no access to the onCreate bundle and needs to know whether
        // state is being restored.
        mSavedInstanceState = savedInstanceState;
        // Arguments are optional; only the "functionKey" entry is read, and it must hold an
        // E_M6SaleFunctionKey or the cast throws.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFunctionKey = (E_M6SaleFunctionKey) getArguments().getSerializable("functionKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.sm6_fragment_main, container, false);

        // Must come after mView is assigned, since initView looks up every view through mView.
        initView();

        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        // The list covers all children added so far, shown or hidden; it is null when the child
        // manager has never held a fragment.
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Only the child currently on screen is refreshed; hidden children are skipped and
                // pick up data when they are shown again.
                if ((fragment.isVisible())) {
                    ((BaseFragment) fragment).initData();
                    // Stops at the first visible child, so at most one child's initData runs per
                    // call.
                    return;
                }
            }
        }

    }

    /**
     * Binds the header views, fills them from MemoryData, wires the listeners, then uses
     * mFunctionKey to set which nav buttons show and which one starts checked.
     */
    private void initView() {
        mTvMarket = (TextView) mView.findViewById(R.id.tv_market);
        mTvUserID = (TextView) mView.findViewById(R.id.tv_user_id);
        mBtnBack = (ImageButton) mView.findViewById(R.id.imgBtn_back);
        mRgNav = (RadioGroup) mView.findViewById(R.id.rg_nav);

        // Both values are read from the MemoryData singleton once, when the view is created; later
        // changes there are not reflected until the view is built again.
        mTvUserID.setText(MemoryData.getInstance().getUserID());
        mTvMarket.setText(MemoryData.getInstance().getMarketName());

        // Both listeners are attached before the setChecked call at the end of this method, so
        // that initial check reaches onCheckedChangeListener and brings up a content fragment.
        mBtnBack.setOnClickListener(onClickListener);
        mRgNav.setOnCheckedChangeListener(onCheckedChangeListener);

        // Each branch below walks every child of the RadioGroup and sets each one visible or gone
        // based on its index, so the key picks a contiguous block of buttons. Keys 8 to 10 and
        // keys above 23 match no branch and keep the layout's visibilities.
        if (mFunctionKey != null) {
            if (mFunctionKey.getKey() <= 5) {
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    // For keys up to 5, every index above 3 except 6 is hidden; for example, with
                    // ten children, indexes 4, 5, 7, 8 and 9 become GONE.
                    if ((i > 3) && (i != 6)) {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                        if (!MemoryData.getInstance().isSupportBuy() && !MemoryData.getInstance().isSupportBatchPicking()) {
                            mRgNav.getChildAt(0).setVisibility(View.GONE);
                        }
                        mRgNav.getChildAt(0).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 6 || mFunctionKey.getKey() == 7) {
                // Keys 6 and 7 share one layout: only indexes 4 and 5 stay visible.
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i == 4 || i == 5) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 11) {
                // Key 11 keeps only indexes 7 and 8.
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i == 7 || i == 8) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if ((mFunctionKey.getKey() > 11) && (mFunctionKey.getKey() <= 13)) {
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    // Keys 12 and 13 both keep indexes 9 and 10.
                    if (i >= 9 && i <= 10) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if ((mFunctionKey.getKey() > 13) && (mFunctionKey.getKey() <= 17)) {
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    mRgNav.setVisibility(View.GONE);
                    // Keys 14 to 17 keep indexes 11 and 12, because i > 10 && i <= 12 admits only
                    // those two values.
                    if (i > 10 && i <= 12) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 18) {
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    // Key 18 keeps three buttons: i > 12 && i <= 15 admits 13, 14 and 15.
                    if (i > 12 && i <= 15) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 19) {
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    // Key 19 keeps indexes 16, 17 and 18.
                    if (i > 15 && i <= 18) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 20) {
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    // Key 20 keeps indexes 19, 20 and 21.
                    if (i > 18 && i <= 21) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 21) {

                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    // Key 21 keeps indexes 22 and 23.
                    if (i > 21 && i <= 23) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 22) {
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    // Key 22 keeps indexes 24 and 25.
                    if (i > 23 && i <= 25) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 23) {
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    // Key 23 keeps indexes 26 and 27.
                    if (i > 25 && i <= 27) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }

            // On recreation no button is checked from code, so the listener does not add or show a
            // content fragment here; the visibilities set above are still applied every time.
            if (mSavedInstanceState != null) return;

            // Holds the id of the button to check first; each branch below maps one function key
            // constant to one button id.
            int resID = 0;
            if (mFunctionKey == E_M6SaleFunctionKey.Trade_Buy) {
                resID = R.id.rdBtn_buy;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Trade_Sell) {
                resID = R.id.rdBtn_sell;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Trade_WithDrawOrder) {
                resID = R.id.rdBtn_withdraw_order;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Trade_Inventory) {
                resID = R.id.rdBtn_holding;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Trade_Query) {
                resID = R.id.rdBtn_query;
            } else if (mFunctionKey == E_M6SaleFunctionKey.PickBill_AllCommodity) {
                resID = R.id.rdBtn_all_commodity;
            } else if (mFunctionKey == E_M6SaleFunctionKey.PickBill_SelectedCommodity) {
                resID = R.id.rdBtn_selected_commodity;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Business_SpecPlacement) {
                resID = R.id.rdBtn_spec_assign_query;
            } else if (mFunctionKey == E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply) {
                resID = R.id.rdBtn_delivery_apply;
            } else if (mFunctionKey == E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord) {
                resID = R.id.rdBtn_deliver_record;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Generalize_MyQRCode) {
                resID = R.id.rdBtn_my_qr_code;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Generalize_MyGeneralize) {
                resID = R.id.rdBtn_bl_my_generalize;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Business_IssueOrder) {
                resID = R.id.rdBtn_bl_issue_order;
            } else if (mFunctionKey == E_M6SaleFunctionKey.Bill_Manager) {
                resID = R.id.rdBtn_bill_no_register;
            } else if (mFunctionKey == E_M6SaleFunctionKey.DeliveryBusiness_PickUpApply) {
                resID = R.id.rdBtn_pick_up_apply;
            } else if (mFunctionKey == E_M6SaleFunctionKey.ExitSale) {
                resID = R.id.rdBtn_exit_sale_apply;
            } else if (mFunctionKey == E_M6SaleFunctionKey.ChannelSale) {
                resID = R.id.rdBtn_channel_sale_bind;
            } else if (mFunctionKey == E_M6SaleFunctionKey.SpecialOfferMarket) {
                resID = R.id.rdBtn_special_market;
            }
            // setChecked(true) on a RadioButton inside a RadioGroup fires onCheckedChanged, and
            // that call is what adds and shows the first content fragment. Buttons with no mapping
            // here, such as the record and status tabs, only become checked when the user taps
            // them.
            RadioButton rdBtn = (RadioButton) mView.findViewById(resID);
            rdBtn.setChecked(true);
        }
    }

    /**
     * Handles only the back image button; clicks from any other view id are ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgBtn_back) {
                // With no parent there is nowhere to go back to, so the click does nothing and
                // MemoryData is left untouched.
                Fragment fragment = getParentFragment();
                if (fragment == null) return;

                // Runs before any navigation, so MemoryData has already been stored and emptied by
                // the time the grandparent's onBackPressed or the back-stack pop happens.
                MemoryData.getInstance().storageAndEmptying();

                // Back navigation is delegated two levels up, to the parent's parent, rather than
                // to the direct parent.
                fragment = fragment.getParentFragment();

                // If the grandparent implements I_Fragment it decides what back means; otherwise
                // the parent's own fragment manager is popped.
                if (fragment != null && (fragment instanceof I_Fragment)) {
                    ((I_Fragment) fragment).onBackPressed();
                } else {
                    FragmentManager fragmentManager = getParentFragment().getFragmentManager();
                    // Popping is only attempted when there is an entry, so an empty back stack
                    // leaves the screen as it is.
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    }
                }
            }
        }
    };

    /**
     * Every branch follows one pattern: find the child by its tag, add it to R.id.fl_content with
     * that tag only if it is missing, then showFragment it. The tag lookup is what stops repeat
     * taps from adding duplicate instances.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rdBtn_buy) {
                // Buy and sell both use OrderFragment; the tag string passed to newInstance is the
                // only thing that differs between the two instances created here.
                OrderFragment orderFragment = (OrderFragment) mChildFragmentManager.findFragmentByTag("OrderFragment_Buy");
                if (orderFragment == null) {
                    orderFragment = OrderFragment.newInstance("OrderFragment_Buy");
                    // commit() is asynchronous, so the fragment may not be in getFragments() yet
                    // when showFragment runs; showFragment still shows it through its explicit
                    // show call.
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, orderFragment, "OrderFragment_Buy").commit();
                }
                showFragment(orderFragment);
            } else if (checkedId == R.id.rdBtn_sell) {
                OrderFragment orderFragment = (OrderFragment) mChildFragmentManager.findFragmentByTag("OrderFragment_Sell");
                if (orderFragment == null) {
                    orderFragment = OrderFragment.newInstance("OrderFragment_Sell");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, orderFragment, "OrderFragment_Sell").commit();
                }
                showFragment(orderFragment);
            } else if (checkedId == R.id.rdBtn_withdraw_order) {
                // This tab and rdBtn_bl_issue_history both create WithdrawSpecialOrderFragment,
                // but under different tags, so each tab keeps its own separate instance.
                WithdrawSpecialOrderFragment withDrawOrderFragment = (WithdrawSpecialOrderFragment) mChildFragmentManager.findFragmentByTag("WithDrawOrderFragment");
                if (withDrawOrderFragment == null) {
                    withDrawOrderFragment = new WithdrawSpecialOrderFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, withDrawOrderFragment, "WithDrawOrderFragment").commit();
                }
                showFragment(withDrawOrderFragment);
            } else if (checkedId == R.id.rdBtn_holding) {
                HoldingFragment holdingFragment = (HoldingFragment) mChildFragmentManager.findFragmentByTag("HoldingFragment");
                if (holdingFragment == null) {
                    holdingFragment = new HoldingFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, holdingFragment, "HoldingFragment").commit();
                }
                showFragment(holdingFragment);
            } else if (checkedId == R.id.rdBtn_query) {

                // The query tab chooses its fragment class from the function key: keys up to 5 get
                // QueryMainFragment and all other keys get TrustQueryMainFragment, each under its
                // own tag. This line reads mFunctionKey without a null check.
                if (mFunctionKey.getKey() <= 5) {
                    QueryMainFragment queryMainFragment = (QueryMainFragment) mChildFragmentManager.findFragmentByTag("QueryMainFragment");
                    if (queryMainFragment == null) {
                        queryMainFragment = new QueryMainFragment();
                        mChildFragmentManager.beginTransaction().add(R.id.fl_content, queryMainFragment, "QueryMainFragment").commit();
                    }
                    showFragment(queryMainFragment);
                } else {
                    TrustQueryMainFragment queryMainFragment = (TrustQueryMainFragment) mChildFragmentManager.findFragmentByTag("TrustQueryMainFragment");
                    if (queryMainFragment == null) {
                        queryMainFragment = new TrustQueryMainFragment();
                        mChildFragmentManager.beginTransaction().add(R.id.fl_content, queryMainFragment, "TrustQueryMainFragment").commit();
                    }
                    showFragment(queryMainFragment);
                }

            } else if (checkedId == R.id.rdBtn_all_commodity) {
                SellCommodityFragment sellCommodityFragment = (SellCommodityFragment) mChildFragmentManager.findFragmentByTag("SellCommodityFragment_All");
                if (sellCommodityFragment == null) {
                    // As with OrderFragment, the "_All" and "_Selected" tags passed to newInstance
                    // are the only difference between the two SellCommodityFragment instances.
                    sellCommodityFragment = SellCommodityFragment.newInstance("SellCommodityFragment_All");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, sellCommodityFragment, "SellCommodityFragment_All").commit();
                }
                showFragment(sellCommodityFragment);
            } else if (checkedId == R.id.rdBtn_selected_commodity) {
                SellCommodityFragment sellCommodityFragment = (SellCommodityFragment) mChildFragmentManager.findFragmentByTag("SellCommodityFragment_Selected");
                if (sellCommodityFragment == null) {
                    sellCommodityFragment = SellCommodityFragment.newInstance("SellCommodityFragment_Selected");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, sellCommodityFragment, "SellCommodityFragment_Selected").commit();
                }
                showFragment(sellCommodityFragment);
            } else if (checkedId == R.id.rdBtn_spec_assign_query) {
                // The tag used here differs from the class name, so a lookup for this child must
                // use "IssueSpecAssignQueryFragment".
                IssueAssignQueryFragment issueSpecAssignQueryFragment = (IssueAssignQueryFragment) mChildFragmentManager.findFragmentByTag("IssueSpecAssignQueryFragment");
                if (issueSpecAssignQueryFragment == null) {
                    issueSpecAssignQueryFragment = new IssueAssignQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueSpecAssignQueryFragment, "IssueSpecAssignQueryFragment").commit();
                }
                showFragment(issueSpecAssignQueryFragment);
            } else if (checkedId == R.id.rdBtn_spec_assign_trade_record) {
                IssueSpecAssignTradeQueryFragment issueSpecAssignTradeQueryFragment = (IssueSpecAssignTradeQueryFragment) mChildFragmentManager.findFragmentByTag("IssueSpecAssignTradeQueryFragment");
                if (issueSpecAssignTradeQueryFragment == null) {
                    issueSpecAssignTradeQueryFragment = new IssueSpecAssignTradeQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueSpecAssignTradeQueryFragment, "IssueSpecAssignTradeQueryFragment").commit();
                }
                showFragment(issueSpecAssignTradeQueryFragment);

            } else if (checkedId == R.id.rdBtn_delivery_apply) {
                DeliveryApplyFragment deliveryApplyFragment = (DeliveryApplyFragment) mChildFragmentManager.findFragmentByTag("DeliveryApplyFragment");
                if (deliveryApplyFragment == null) {
                    deliveryApplyFragment = new DeliveryApplyFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, deliveryApplyFragment, "DeliveryApplyFragment").commit();
                }
                showFragment(deliveryApplyFragment);
            } else if (checkedId == R.id.rdBtn_deliver_record) {
                DeliveryQueryFragment deliveryQueryFragment = (DeliveryQueryFragment) mChildFragmentManager.findFragmentByTag("DeliveryQueryFragment");
                if (deliveryQueryFragment == null) {
                    deliveryQueryFragment = new DeliveryQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, deliveryQueryFragment, "DeliveryQueryFragment").commit();
                }
                showFragment(deliveryQueryFragment);
            } else if (checkedId == R.id.rdBtn_my_qr_code) {
                MyQRCodeFragment myQRCodeFragment = (MyQRCodeFragment) mChildFragmentManager.findFragmentByTag("MyQRCodeFragment");
                if (myQRCodeFragment == null) {
                    myQRCodeFragment = new MyQRCodeFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, myQRCodeFragment, "MyQRCodeFragment").commit();
                }
                showFragment(myQRCodeFragment);
            } else if (checkedId == R.id.rdBtn_bl_my_generalize) {
                MyGeneralizeCode myGeneralizeCode = (MyGeneralizeCode) mChildFragmentManager.findFragmentByTag("MyGeneralizeCode");
                if (myGeneralizeCode == null) {
                    myGeneralizeCode = new MyGeneralizeCode();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, myGeneralizeCode, "MyGeneralizeCode").commit();
                }
                showFragment(myGeneralizeCode);
            } else if (checkedId == R.id.rdBtn_bl_issue_order) {
                SpecialPurchaseFragment specialPurchaseFragment = (SpecialPurchaseFragment) mChildFragmentManager.findFragmentByTag("SpecialPurchaseFragment");
                if (specialPurchaseFragment == null) {
                    specialPurchaseFragment = new SpecialPurchaseFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, specialPurchaseFragment, "SpecialPurchaseFragment").commit();
                }
                showFragment(specialPurchaseFragment);
            } else if (checkedId == R.id.rdBtn_bl_issue_history) {
                // Uses the tag "WithdrawSpecialOrderFragment", distinct from the
                // "WithDrawOrderFragment" tag of the withdraw-order tab, so both instances can
                // exist at once.
                WithdrawSpecialOrderFragment withdrawSpecialOrderFragment = (WithdrawSpecialOrderFragment) mChildFragmentManager.findFragmentByTag("WithdrawSpecialOrderFragment");
                if (withdrawSpecialOrderFragment == null) {
                    withdrawSpecialOrderFragment = new WithdrawSpecialOrderFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, withdrawSpecialOrderFragment, "WithdrawSpecialOrderFragment").commit();
                }
                showFragment(withdrawSpecialOrderFragment);
            } else if (checkedId == R.id.rdBtn_bl_issue_success) {
                // Tagged "IssueSuccessFragment" even though the class is IssueTradeQueryFragment;
                // any lookup must use the tag, not the class name.
                IssueTradeQueryFragment issueSuccessFragment = (IssueTradeQueryFragment) mChildFragmentManager.findFragmentByTag("IssueSuccessFragment");
                if (issueSuccessFragment == null) {
                    issueSuccessFragment = new IssueTradeQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueSuccessFragment, "IssueSuccessFragment").commit();
                }
                showFragment(issueSuccessFragment);
            } else if (checkedId == R.id.rdBtn_bill_no_register) {
                BillNoRegisterFragment billNoRegisterFragment = (BillNoRegisterFragment) mChildFragmentManager.findFragmentByTag("BillNoRegisterFragment");
                if (billNoRegisterFragment == null) {
                    billNoRegisterFragment = new BillNoRegisterFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billNoRegisterFragment, "BillNoRegisterFragment").commit();
                }
                showFragment(billNoRegisterFragment);
            } else if (checkedId == R.id.rdBtn_bill_out_applying) {

                BillOutApplyingFragment billOutApplyingFragment = (BillOutApplyingFragment) mChildFragmentManager.findFragmentByTag("BillOutApplyingFragment");
                if (billOutApplyingFragment == null) {
                    billOutApplyingFragment = new BillOutApplyingFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billOutApplyingFragment, "BillOutApplyingFragment").commit();
                }
                showFragment(billOutApplyingFragment);

            } else if (checkedId == R.id.rdBtn_bill_out) {

                BillOutFragment billOutFragment = (BillOutFragment) mChildFragmentManager.findFragmentByTag("BillOutFragment");
                if (billOutFragment == null) {
                    billOutFragment = new BillOutFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billOutFragment, "BillOutFragment").commit();
                }
                showFragment(billOutFragment);

            } else if (checkedId == R.id.rdBtn_pick_up_apply) {
                PickUpApplyFragment pickUpApplyFragment = (PickUpApplyFragment) mChildFragmentManager.findFragmentByTag("PickUpApplyFragment");
                if (pickUpApplyFragment == null) {
                    pickUpApplyFragment = new PickUpApplyFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, pickUpApplyFragment, "PickUpApplyFragment").commit();
                }
                showFragment(pickUpApplyFragment);
            } else if (checkedId == R.id.rdBtn_pick_up_record) {
                PickUpRecordFragment pickUpRecordFragment = (PickUpRecordFragment) mChildFragmentManager.findFragmentByTag("PickUpRecordFragment");
                if (pickUpRecordFragment == null) {
                    pickUpRecordFragment = new PickUpRecordFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, pickUpRecordFragment, "PickUpRecordFragment").commit();
                }
                showFragment(pickUpRecordFragment);
            } else if (checkedId == R.id.rdBtn_record_query) {
                // Tagged "RecordQueryFragment" while the class is IssueHistoryFragment.
                IssueHistoryFragment queryFragment = (IssueHistoryFragment) mChildFragmentManager.findFragmentByTag("RecordQueryFragment");
                if (queryFragment == null) {
                    queryFragment = new IssueHistoryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, queryFragment, "RecordQueryFragment").commit();
                }
                showFragment(queryFragment);
            } else if (checkedId == R.id.rdBtn_exit_sale_apply) {
                ExitSaleApplyFragment applyFragment = (ExitSaleApplyFragment) mChildFragmentManager.findFragmentByTag("ExitSaleApplyFragment");
                if (applyFragment == null) {
                    applyFragment = new ExitSaleApplyFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, applyFragment, "ExitSaleApplyFragment").commit();
                }
                showFragment(applyFragment);
            } else if (checkedId == R.id.rdBtn_exit_sale_record) {
                ExitSaleQueryFragment queryFragment = (ExitSaleQueryFragment) mChildFragmentManager.findFragmentByTag("ExitSaleQueryFragment");
                if (queryFragment == null) {
                    queryFragment = new ExitSaleQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, queryFragment, "ExitSaleQueryFragment").commit();
                }
                showFragment(queryFragment);
            } else if (checkedId == R.id.rdBtn_channel_sale_bind) {
                ChannelBindFragment bindFragment = (ChannelBindFragment) mChildFragmentManager.findFragmentByTag("ChannelBindFragment");
                if (bindFragment == null) {
                    bindFragment = new ChannelBindFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, bindFragment, "ChannelBindFragment").commit();
                }
                showFragment(bindFragment);
            } else if (checkedId == R.id.rdBtn_channel_sale_status) {
                BindStatusFragment statusFragment = (BindStatusFragment) mChildFragmentManager.findFragmentByTag("BindStatusFragment");
                if (statusFragment == null) {
                    statusFragment = new BindStatusFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, statusFragment, "BindStatusFragment").commit();
                }
                showFragment(statusFragment);
            } else if (checkedId == R.id.rdBtn_special_market) {
                SpecialMarketFragment marketFragment = (SpecialMarketFragment) mChildFragmentManager.findFragmentByTag("SpecialMarketFragment");
                if (marketFragment == null) {
                    // SpecialMarketFragment is created through newInstance with its own tag
                    // string, like the order and commodity fragments.
                    marketFragment = SpecialMarketFragment.newInstance("SpecialMarketFragment");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, marketFragment, "SpecialMarketFragment").commit();
                }
                showFragment(marketFragment);
            } else if (checkedId == R.id.rdBtn_pick_query) {
                PickQueryFragment pickQueryFragment = (PickQueryFragment) mChildFragmentManager.findFragmentByTag("PickQueryFragment_Picking");
                if (pickQueryFragment == null) {
                    // The "_Picking" suffix is part of the tag, so this instance is looked up and
                    // created under "PickQueryFragment_Picking".
                    pickQueryFragment = PickQueryFragment.newInstance("PickQueryFragment_Picking");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, pickQueryFragment, "PickQueryFragment_Picking").commit();
                }
                showFragment(pickQueryFragment);
            }
        }
    };

    /**
     * Showing or hiding this fragment does not call onPause or onResume on its children, so this
     * forwards the change by hand to any child that reports itself visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        // No children have been added yet, so there is nothing to pause or resume.
        if (fragments == null) return;

        for (Fragment fragment : fragments) {
            // The null check guards list slots; only the child that is on screen receives the
            // forwarded callback.
            if (fragment != null && fragment.isVisible()) {
                if (hidden) {

                    // Forwarded directly, without going through the fragment manager, so the
                    // child's lifecycle state is not changed, only its onPause code runs.
                    fragment.onPause();
                } else {

                    // The child is registered as current again before it resumes, since another
                    // screen may have replaced MemoryData's current fragment while this one was
                    // hidden.
                    MemoryData.getInstance().setCurFragment((BaseFragment) fragment);
                    fragment.onResume();
                }
            }
        }
    }

    /**
     * Makes the given child the only one shown in the content frame and records it in MemoryData
     * as the current fragment.
     */
    public void showFragment(BaseFragment fragment) {
        // Runs before the transaction, so the recorded current fragment changes even if the
        // transaction below returns early.
        MemoryData.getInstance().setCurFragment(fragment);

        // Until the module's data has loaded, the parent's progress dialog shows; the parent
        // dismisses it when loading ends. It assumes the parent is a ManagerFragment and would
        // throw a ClassCastException otherwise.
        if (!MemoryData.getInstance().initIsFinish()) {
            ((ManagerFragment) getParentFragment()).mProgressDialog
                    .show();
        }

        // One transaction hides every child and shows the target, so the switch is committed as a
        // single step.
        FragmentTransaction transaction = mChildFragmentManager.beginTransaction();
        // A null list means no child has ever been added to the manager; the method then returns
        // without committing, and the fragment is not shown.
        if (mChildFragmentManager.getFragments() == null) return;
        // Every child is hidden, including the target, which the show call below then reverses
        // within the same transaction.
        for (Fragment f : mChildFragmentManager.getFragments()) {
            transaction.hide(f);
        }
        // Called after the hide loop, so the target ends up visible even if it was just added and
        // does not yet appear in getFragments().
        transaction.show(fragment);
        // Commits asynchronously; the hide and show take effect once the transaction runs on the
        // main thread.
        transaction.commit();
    }

}
