/*
 * Runs a buy or sell order entry screen: the "tag" argument sets the side to 1 (buy) or 2 (sell),
 * and the side decides which commodities can be picked (the full commodity list or the user's
 * holdings), the colours, the hints and which order buttons show. Picking a commodity goes through
 * updateData, which shows its price limits and market summary and starts a background query for
 * the available quantity. Placing an order runs checkValidity, then optionally a query of counter
 * orders shown in a popup, then a confirmation dialog, a system status query and finally the order
 * request. All server replies come back through one listener that dispatches on the reply type and
 * updates shared state such as mCurCommodity, mHoldingList, mSelectedList and the caches in
 * MemoryData. On the sell side the default commodity is only chosen once a holding reply has
 * filled mHoldingList.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import gnnt.MEBS.AutoLayout.utils.AutoUtils;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.SearchCommodityAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.thread.SellCommodityQueryThread;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.HoldingQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderListQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.QueryBuyOrSellQuantityReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysStatusQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderListQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.QueryBuyOrSellQuantityRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SysStatusQueryRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Depends on its superclass for initData, refresh, setOnReceiveRepVOListener, mContext,
 * mIsInitData and getFormatResult, none of which are declared in this class.
 */
public class OrderFragment extends BaseFragment
{
	/**
	 * Tags passed to newInstance; onCreate maps TAG_BUY to side 1 and TAG_SELL to side 2, and any
	 * other tag leaves mCurBuySell at 0, which matches no case of the side switches below.
	 */
	public static final String TAG_BUY = "OrderFragment_Buy";
	public static final String TAG_SELL = "OrderFragment_Sell";
	/**
	 * One-shot flag: when it is false, the next change of the commodity text skips the wait label
	 * and sets it back to true. Callers clear it just before changing that text from code.
	 */
	private boolean mIsShowWait = true;
	/**
	 * Latest commodity search. A new keystroke cancels it before starting another, hiding the
	 * fragment cancels it, and the close handlers refuse to close the search panel while it is
	 * unfinished.
	 */
	private SearchTask mCurSearchTask;
	private TextView mTvSellLowest, mTvSellHighest;
	private TextView mTvSellLowestQTY, mTvSellPendingQTY;
	private TextView mTvBuyLowest, mTvBuyHighest;
	private TextView mTvBuyHighestQTY, mTvBuyPendingQTY;
	private TextView mTvCommodityID, mTvCommodityName;
	/**
	 * Sell-side pick list, rebuilt from each successful non-empty holding reply. It holds only
	 * commodities found in the commodity map with status 0, sorted by their natural order.
	 */
	private List<CommodityBasicInfo> mHoldingList = new ArrayList<>();
	/**
	 * Update time from the last holding reply that carried a non-empty list. It is sent with every
	 * holding query and is null before the first such reply.
	 */
	private String mHoldingLastUpdateTime;
	/**
	 * Rows of the holding list. Each holding reply merges new records into the previous rows
	 * rather than replacing them.
	 */
	private ArrayList<HoldingQueryRepVO.M_HoldingInfo> mHoldingDataList = new ArrayList<>();
	/**
	 * Commodity the form is working on. It is null until one is chosen; async quantity replies
	 * compare it by identity to drop results meant for an earlier selection.
	 */
	private CommodityQueryRepVO.M_CommodityInfo mCurCommodity;
	/**
	 * 1买，2卖，
	 */
	private short mCurBuySell;

	/**
	 * Buy-side pick list. It is only loaded in initData and on REFRESH when buying, so it stays
	 * null on the sell side.
	 */
	private List<CommodityBasicInfo> mAllList;
	/**
	 * Counter-order popup, created anew by each showOrderInfoList. Its dismiss listener restores
	 * the window alpha and empties mSelectedList.
	 */
	private PopupWindow mPopupWindow;
	private View mView, mConfirmView;
	private LinearLayout mLlSellLowest, mLlSellHighest;
	private LinearLayout mLlBuyLowest, mLlBuyHighest;
	private LinearLayout mLlCommodity, mLlLimitDown, mLlLimitUp;
	private EditText mEdtCommodity, mEdtPrice, mEdtQuantity;
	private Button mBtnAddNum, mBtnSubtractNum;
	private Button mBtnOrder, mBtnPendingOrder, mBtnPickingOrder;
	private TradeKeyBoard mKeyBoard;
	private SearchCommodityAdapter mSearchAdapter;
	private RelativeLayout mRlSearch;
	private TextView mTvSearchHint;
	private TextView mTvLimitDown, mTvLimitUp;
	private TextView mTvAbleBuySell, mTvAbleQuantity;
	private ImageView mIvClose;
	private TextView mTvCommodityNo;
	private TextView mTvWait;
	private LinearLayout mLlEmpty;
	private LinearLayout mLlGuide1;
	private LinearLayout mLlGuide2;
	private LinearLayout mLlMain;
	private ScrollView mScrollView;
	private ListView mLvHolding;
	private HoldingListAdapter mHoldingAdapter;
	private ListView mLvSearch;
	/**
	 * Confirmation dialog, built lazily by the first order() call and reused afterwards, with its
	 * texts refreshed on every call.
	 */
	private Dialog mDialogConfirm;

	/**
	 * 1.撮合委托 2.批量提货
	 */
	private int mOrderType;

	/**
	 * Created on the first SellCommodityQueryRepVO reply. It is paused when the fragment is hidden
	 * or paused, restored when shown or resumed, and stopped in onDestroy.
	 */
	private SellCommodityQueryThread mSellCommodityQueryThread;
	private SharedPreferenceUtils mSpUtils;
	/**
	 * Sell side only: false until a holding reply has chosen the commodity. REFRESH sets it back
	 * to false so the next holding reply chooses again.
	 */
	private boolean mIsUpdateData;
	/**
	 * Set by updateWhenFormHolding. The next successful quantity reply also copies the available
	 * quantity into the quantity field, and then clears the flag.
	 */
	private boolean mIsFromHolding = false;

	/**
	 * Reads the side from the arguments. This happens before onCreateView, whose changeBuySellType
	 * depends on mCurBuySell.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		if (arguments != null)
		{
			String tag = arguments.getString("tag");
			if (TAG_BUY.equals(tag))
			{
				mCurBuySell = 1;
			}
			else if (TAG_SELL.equals(tag))
			{
				mCurBuySell = 2;
			}
		}
	}

	/**
	 * The tag is stored in the arguments bundle rather than a field, so onCreate can read it again
	 * when the system recreates the fragment.
	 */
	public static OrderFragment newInstance(String tag)
	{

		Bundle args = new Bundle();
		args.putString("tag", tag);

		OrderFragment fragment = new OrderFragment();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Binds the views and listeners, connects the optional trade keyboard and both adapters, then
	 * styles the form for the current side.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.sm6_fragment_order, container, false);

		mLlSellLowest = (LinearLayout) mView.findViewById(R.id.ll_sell_lowest);
		mLlSellHighest = (LinearLayout) mView.findViewById(R.id.ll_sell_highest);
		mLlBuyLowest = (LinearLayout) mView.findViewById(R.id.ll_buy_lowest);
		mLlBuyHighest = (LinearLayout) mView.findViewById(R.id.ll_buy_highest);

		mTvSellLowest = (TextView) mView.findViewById(R.id.tv_sell_lowest);
		mTvSellHighest = (TextView) mView.findViewById(R.id.tv_sell_highest);
		mTvSellLowestQTY = (TextView) mView.findViewById(R.id.tv_sell_lowest_qty);
		mTvSellPendingQTY = (TextView) mView.findViewById(R.id.tv_sell_pending_qty);
		mTvBuyLowest = (TextView) mView.findViewById(R.id.tv_buy_lowest);
		mTvBuyHighest = (TextView) mView.findViewById(R.id.tv_buy_highest);
		mTvBuyHighestQTY = (TextView) mView.findViewById(R.id.tv_buy_highest_qty);
		mTvBuyPendingQTY = (TextView) mView.findViewById(R.id.tv_buy_pending_qty);
		mLlCommodity = (LinearLayout) mView.findViewById(R.id.ll_commodity);
		mTvCommodityID = (TextView) mView.findViewById(R.id.tv_commodity_id);
		mTvCommodityName = (TextView) mView.findViewById(R.id.tv_commodity_name);
		mEdtCommodity = (EditText) mView.findViewById(R.id.edt_commodity);
		mEdtPrice = (EditText) mView.findViewById(R.id.edt_price);
		mTvLimitDown = (TextView) mView.findViewById(R.id.tv_limit_down);
		mTvLimitUp = (TextView) mView.findViewById(R.id.tv_limit_up);
		mLlLimitDown = (LinearLayout) mView.findViewById(R.id.ll_limit_down);
		mLlLimitUp = (LinearLayout) mView.findViewById(R.id.ll_limit_up);
		mEdtQuantity = (EditText) mView.findViewById(R.id.edt_sum);
		mTvAbleBuySell = (TextView) mView.findViewById(R.id.tv_able_buy_sell);
		mTvAbleQuantity = (TextView) mView.findViewById(R.id.tv_able_quantity);
		mBtnAddNum = (Button) mView.findViewById(R.id.btn_add_num);
		mBtnSubtractNum = (Button) mView.findViewById(R.id.btn_subtract_num);
		mBtnOrder = (Button) mView.findViewById(R.id.btn_order);
		mBtnPendingOrder = (Button) mView.findViewById(R.id.btn_pending_order);
		mBtnPickingOrder = (Button) mView.findViewById(R.id.btn_picking_order);
		mRlSearch = (RelativeLayout) mView.findViewById(R.id.rl_search);
		mTvSearchHint = (TextView) mView.findViewById(R.id.tv_search_hint);
		mIvClose = (ImageView) mView.findViewById(R.id.iv_close);
		mTvCommodityNo = (TextView) mView.findViewById(R.id.tv_commodity_no);
		mTvWait = (TextView) mView.findViewById(R.id.tv_wait);
		mLlEmpty = (LinearLayout) mView.findViewById(R.id.ll_empty);
		mLlGuide1 = (LinearLayout) mView.findViewById(R.id.ll_guide1);
		mLlGuide2 = (LinearLayout) mView.findViewById(R.id.ll_guide2);
		// Reaches into the parent fragment's view, so this fragment must be nested in a parent
		// whose view is already created and contains ll_main. Taps there close the search panel
		// through onClickListener.
		mLlMain = (LinearLayout) getParentFragment().getView().findViewById(R.id.ll_main);
		mScrollView = (ScrollView) mView.findViewById(R.id.scrollview);
		mLvHolding = (ListView) mView.findViewById(R.id.lv_holding);
		mLvSearch = (ListView) mView.findViewById(R.id.lv_search);

		mLlSellLowest.setOnClickListener(onClickListener);
		mLlSellHighest.setOnClickListener(onClickListener);
		mLlBuyLowest.setOnClickListener(onClickListener);
		mLlBuyHighest.setOnClickListener(onClickListener);
		mLlCommodity.setOnClickListener(onClickListener);
		mLlLimitDown.setOnClickListener(onClickListener);
		mLlLimitUp.setOnClickListener(onClickListener);
		mBtnAddNum.setOnClickListener(onClickListener);
		mBtnSubtractNum.setOnClickListener(onClickListener);
		mBtnOrder.setOnClickListener(onClickListener);
		mBtnPendingOrder.setOnClickListener(onClickListener);
		mBtnPickingOrder.setOnClickListener(onClickListener);
		mEdtCommodity.setOnClickListener(onClickListener);
		mEdtCommodity.setOnFocusChangeListener(onFocusChangeListener);
		mEdtCommodity.addTextChangedListener(etCommodityTextChangedListener);
		mEdtPrice.setOnClickListener(onClickListener);
		mEdtPrice.setOnFocusChangeListener(onFocusChangeListener);
		// Only the price field gets lengthFilter; the quantity field has no filter and is limited
		// by the checks in checkValidity and compareQuantity.
		mEdtPrice.setFilters(new InputFilter[]{lengthFilter});
		mEdtQuantity.addTextChangedListener(etQuantityTextChangedListener);
		mLlGuide1.setOnClickListener(onClickListener);
		mLlGuide2.setOnClickListener(onClickListener);
		mIvClose.setOnClickListener(onClickListener);
		mLlMain.setOnClickListener(onClickListener);

		// The trade keyboard is supplied by the framework interface, not created here. When none
		// is available the quantity field keeps the system input and the fill-by-fraction keys do
		// not exist.
		I_FrameworkInterface iFrameworkInterface = MemoryData.getInstance().getFrameworkInterface();
		if (iFrameworkInterface != null)
		{
			mKeyBoard = iFrameworkInterface.getTradeKeyboard();
			if (mKeyBoard != null)
			{
				mKeyBoard.registerEditText(mEdtQuantity);
				mKeyBoard.setOnCustomKeyListener(onCustomKeyListener);
			}
		}
		// The quantity field's focus listener is what shows and hides the trade keyboard and
		// validates the price before quantity entry.
		mEdtQuantity.setOnFocusChangeListener(onFocusChangeListener);

		mHoldingAdapter = new HoldingListAdapter(getActivity(), R.layout.sm6_item_order_holding);
		mLvHolding.setAdapter(mHoldingAdapter);

		mSearchAdapter = new SearchCommodityAdapter(getActivity(), R.layout.sm6_item_order_commodity_search, TAG_BUY);
		mSearchAdapter.showClearBtn(true);
		mSearchAdapter.setOnItemClickListener(new SearchCommodityAdapter.OnItemClickListener()
		{
			@Override
			public void onClick(View view, int position)
			{
				CommodityBasicInfo commodityBasicInfo = mSearchAdapter.getItem(position);
				// Only buy-side picks are saved to the history, and SearchTask only reads the
				// history on the buy side.
				switch (mCurBuySell)
				{
					case 1:
						// 保存历史搜索记录
						mSearchAdapter.saveHistory(commodityBasicInfo);
						break;
					case 2:
						break;
				}
				// force is false, so picking the commodity already shown just restores the name
				// display without clearing the inputs.
				updateData(commodityBasicInfo.getId(), false, true);
			}
		});
		mSearchAdapter.setOnItemDeletedListener(new SearchCommodityAdapter.OnItemDeletedListener()
		{
			@Override
			public void onDeleted(int position)
			{
				// Only deleting the item at position 0 re-runs the search, by clearing the text;
				// mIsShowWait is cleared first so no wait label appears.
				if (position == 0)
				{
					mIsShowWait = false;
					mEdtCommodity.setText("");
				}
			}
		});
		mSearchAdapter.setOnClearListener(new SearchCommodityAdapter.OnClearListener()
		{
			@Override
			public void onClear()
			{
				// Clearing the text after the history is gone makes SearchTask fall back to
				// mAllList on the buy side.
				mSearchAdapter.clearHistory();
				mIsShowWait = false;
				mEdtCommodity.setText("");
			}
		});
		mLvSearch.setAdapter(mSearchAdapter);

		mSpUtils = new SharedPreferenceUtils(getActivity());
		// The guides run in order: ll_guide2 shows first, tapping it shows ll_guide1, and tapping
		// that hides it and saves the guide flag as false so it does not show again.
		if (mSpUtils.isOrderGuide())
		{
			if (!MemoryData.getInstance().isSupportBuy())
			{
				ImageView iv = (ImageView) mView.findViewById(R.id.iv_guide2);
				iv.setImageResource(R.drawable.sm6_order_guide3);
			}
			mLlGuide2.setVisibility(View.VISIBLE);
		}

		((AdjustSizeTextView) mTvCommodityID).setMaxTextSize(AutoUtils.getPercentWidthSize(32));
		((AdjustSizeTextView) mTvCommodityName).setMaxTextSize(AutoUtils.getPercentWidthSize(32));
		mEdtCommodity.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(32));

		// Runs before the layout pass, so the columns are measured by hand inside adjustUI.
		adjustUI();

		// Sets the side styling, then registers the reply listener; every reply handled below
		// arrives through this listener.
		changeBuySellType();
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return mView;
	}

	/**
	 * On the buy side the default commodity is chosen at once from the full list; on the sell side
	 * that waits for the holding reply started here.
	 */
	@Override
	public void initData()
	{
		super.initData();
		if (mCurBuySell == 1)
		{
			mAllList = CommodityInfoUtil.getCommodityList(false);
			showDefaultCommodity();
		}
		getHoldingCommodity(Task.DIALOG_TYPE_PROGRESS);
		getSellCommodityData();
	}

	/**
	 * Picks the commodity to show first: a one-shot ID left in MemoryData if the commodity map
	 * knows it, otherwise the last ID saved for this side. Nothing is chosen if both are empty.
	 */
	private void showDefaultCommodity()
	{
		String commodityID = MemoryData.getInstance().getCommodityID();
		// Cleared as soon as it is read, so later calls fall back to the saved last commodity.
		MemoryData.getInstance().setCommodityID(null);

		if (TextUtils.isEmpty(commodityID) || MemoryData.getInstance().getCommodityMap().get(commodityID) == null)
		{
			String lastCommodityID = null;
			switch (mCurBuySell)
			{
				case 1:
					lastCommodityID = mSpUtils.getLastBuyCommodityID();
					break;
				case 2:
					lastCommodityID = mSpUtils.getLastSellCommodityID();
					break;
			}

			if (!TextUtils.isEmpty(lastCommodityID))
			{
				// A pending sell-from-holding ID takes priority; updateWhenFormHolding chooses in
				// that case, so the saved ID is skipped here.
				if (MemoryData.getInstance().getCommodityIDForSell() == null)
				{
					updateData(lastCommodityID, false, true);
				}
			}
		}
		else
		{
			updateData(commodityID, false, true);
		}
	}

	/**
	 * Evens out the two columns by stretching the divider when their heights differ slightly. For
	 * example, with a left column of 310, a right column of 300 and a measured divider of 2, the
	 * divider is set to 12, provided the difference of 10 is below the scaled threshold.
	 */
	private void adjustUI()
	{
		LinearLayout llLeft = (LinearLayout) mView.findViewById(R.id.ll_left);
		LinearLayout llRight = (LinearLayout) mView.findViewById(R.id.ll_right);
		// measure(0, 0) passes UNSPECIFIED specs, so each column reports its natural content
		// height before any layout has happened.
		llLeft.measure(0, 0);
		llRight.measure(0, 0);
		int leftHeight = llLeft.getMeasuredHeight();
		int rightHeight = llRight.getMeasuredHeight();
		if (leftHeight != rightHeight)
		{
			int differ = leftHeight - rightHeight;
			if (Math.abs(differ) < AutoUtils.getPercentHeightSize(20))
			{
				View divider = mView.findViewById(R.id.divider);
				differ = differ + divider.getMeasuredHeight();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						differ);
				divider.setLayoutParams(lp);
			}
		}
	}

	/**
	 * 更新交易品种信息
	 *
	 * @param commodityID
	 * 		品种ID
	 * @param showInfo
	 * 		是否显示品种信息
	 */
	private void updateData(String commodityID, boolean force, boolean showInfo)
	{
		// force re-runs the lookup even when commodityID equals the current commodity, which
		// refresh uses to pick up changed limits without clearing the user's inputs.
		if (showInfo)
		{
			mRlSearch.setVisibility(View.GONE);
			mEdtCommodity.setVisibility(View.GONE);
			mTvCommodityID.setVisibility(View.VISIBLE);
			mTvCommodityName.setVisibility(View.VISIBLE);
		}

		// commodityID must be non-null, because equals is called on it. Re-selecting the same
		// commodity without force stops here after restoring the name display.
		if (mCurCommodity != null && commodityID.equals(mCurCommodity.getCommodityID()) && !force)
		{
			return;
		}

		// Both branches fall back to the first entry of their list when the requested commodity is
		// unusable, and set showInfo so the substitute's name is shown.
		switch (mCurBuySell)
		{
			case 1:
				mCurCommodity = MemoryData.getInstance().getCommodityMap().get(commodityID);
				if (mCurCommodity == null || mCurCommodity.getStatus() != 0)
				{
					// With no commodities at all the fields are cleared and the method stops
					// before the limits and queries.
					if (mAllList.size() == 0)
					{
						clearData();
						return;
					}
					// For example, asking for a commodity whose status is not 0 while mAllList is
					// [A, B] selects A.
					mCurCommodity = MemoryData.getInstance().getCommodityMap().get(mAllList.get(0).getId());
					showInfo = true;
				}
				// Saved so showDefaultCommodity can restore this choice the next time the screen
				// opens.
				mSpUtils.setLastBuyCommodityID(mCurCommodity.getCommodityID());
				break;
			case 2:
				// A commodity is accepted only if it is in mHoldingList, which holds only IDs
				// found in the commodity map with status 0, so while the map is unchanged this
				// lookup finds an entry.
				mCurCommodity = null;
				for (int i = 0; i < mHoldingList.size(); i++)
				{
					if (mHoldingList.get(i).getId().equals(commodityID))
					{
						mCurCommodity = MemoryData.getInstance().getCommodityMap().get(commodityID);
						break;
					}
				}
				if (mCurCommodity == null)
				{
					if (mHoldingList.size() == 0)
					{
						clearData();
						return;
					}
					mCurCommodity = MemoryData.getInstance().getCommodityMap().get(mHoldingList.get(0).getId());
					showInfo = true;
				}
				mSpUtils.setLastSellCommodityID(mCurCommodity.getCommodityID());
				break;
		}
		// clearData wipes the price, quantity and market cells before the new name is shown; calls
		// with showInfo false, such as a REFRESH, keep what the user typed.
		if (showInfo)
		{
			if (mRlSearch.getVisibility() == View.VISIBLE)
			{
				mRlSearch.setVisibility(View.GONE);
				mEdtCommodity.setVisibility(View.GONE);
				mTvCommodityID.setVisibility(View.VISIBLE);
				mTvCommodityName.setVisibility(View.VISIBLE);
			}
			clearData();
			mTvCommodityID.setText(mCurCommodity.getCommodityID());
			mTvCommodityName.setText(mCurCommodity.getCommodityName());
		}

		// Negative limits are shown as 0 only in the display; checkValidity and
		// queryBuyOrSellQuantity still compare against the raw getSpreadDown and getSpreadUp. For
		// example, -1.5 is shown as "0.00".
		double limitLow = mCurCommodity.getSpreadDown();
		double limitHigh = mCurCommodity.getSpreadUp();
		if (limitLow < 0)
		{
			limitLow = 0;
		}
		if (limitHigh < 0)
		{
			limitHigh = 0;
		}
		mTvLimitDown.setText(StrConvertTool.fmtDoublen(limitLow, 2));
		mTvLimitUp.setText(StrConvertTool.fmtDoublen(limitHigh, 2));

		// Shows the cached market summary at once, then asks for the available quantity; on the
		// sell side that query is sent even with an empty price.
		updateSellCommodityData();
		queryBuyOrSellQuantity(true);
	}

	/**
	 * 获取当前用户库存公式中设置的品种数据
	 */
	private void getSellCommodityData()
	{
		// Sends the counter kept in MemoryData; the reply handler stores the counter from each
		// successful reply for the next request.
		SellCommodityQueryReqVO reqVO = new SellCommodityQueryReqVO();
		reqVO.setCounter(MemoryData.getInstance().getCounter());
		CommunicateTask task = new CommunicateTask(this, reqVO, false);
		task.setDialogType(Task.DIALOG_TYPE_NONE);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * An empty commodity ID asks for all holdings; the update time is null until a non-empty reply
	 * has set it.
	 */
	private void getHoldingCommodity(int dialogType)
	{
		HoldingQueryReqVO reqVO = new HoldingQueryReqVO();
		reqVO.setCommodityID("");
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		reqVO.setUpdateTime(mHoldingLastUpdateTime);

		CommunicateTask task = new CommunicateTask(this, reqVO, false);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * Button matrix: without batch picking only the order button shows; with batch picking and
	 * buying supported, the pending and picking buttons show; with batch picking but no buying,
	 * the buy side shows only picking and the sell side shows only the order button, labelled as a
	 * pending order.
	 */
	public void changeBuySellType()
	{
		if (!MemoryData.getInstance().isSupportBuy())
		{
			mView.findViewById(R.id.ll_buy_data).setVisibility(View.GONE);
		}
		if (MemoryData.getInstance().isSupportBatchPicking())
		{
			if (MemoryData.getInstance().isSupportBuy())
			{
				mBtnOrder.setVisibility(View.GONE);
				mBtnPendingOrder.setVisibility(View.VISIBLE);
				mBtnPickingOrder.setVisibility(View.VISIBLE);
			}
			else
			{
				if (mCurBuySell == 1)
				{
					mBtnOrder.setVisibility(View.GONE);
					mBtnPendingOrder.setVisibility(View.GONE);
					mBtnPickingOrder.setVisibility(View.VISIBLE);
				}
				else
				{
					//显示挂单
					mBtnOrder.setVisibility(View.VISIBLE);
					mBtnPendingOrder.setVisibility(View.GONE);
					mBtnPickingOrder.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			mBtnOrder.setVisibility(View.VISIBLE);
			mBtnPendingOrder.setVisibility(View.GONE);
			mBtnPickingOrder.setVisibility(View.GONE);
		}
		// Side 1 uses the red drawables and the buy texts, side 2 the blue ones and the sell
		// texts. The picking button keeps its own background on both sides.
		switch (mCurBuySell)
		{
			case 1:

				mLlCommodity.setBackgroundResource(R.drawable.sm6_border_red);
				mEdtPrice.setBackgroundResource(R.drawable.sm6_border_red);
				mEdtPrice.setHint(getString(R.string.sm6_hint_buy_price));
				mEdtQuantity.setBackgroundResource(R.drawable.sm6_border_red);
				mEdtQuantity.setHint(getString(R.string.sm6_hint_buy_quantity));
				mBtnSubtractNum.setBackgroundResource(R.drawable.sm6_btn_bg_red);
				mBtnAddNum.setBackgroundResource(R.drawable.sm6_btn_bg_red);
				mBtnOrder.setBackgroundResource(R.drawable.sm6_btn_bg_red);
				mBtnPendingOrder.setBackgroundResource(R.drawable.sm6_btn_bg_red);
				mBtnOrder.setText(getResources().getString(R.string.sm6_buy));
				mTvAbleBuySell.setText(getResources().getString(R.string.sm6_able_buy));
				break;
			case 2:
				mLlCommodity.setBackgroundResource(R.drawable.sm6_border_blue);
				mEdtPrice.setBackgroundResource(R.drawable.sm6_border_blue);
				mEdtPrice.setHint(getString(R.string.sm6_hint_sell_price));
				mEdtQuantity.setBackgroundResource(R.drawable.sm6_border_blue);
				mEdtQuantity.setHint(getString(R.string.sm6_hint_sell_quantity));
				mBtnSubtractNum.setBackgroundResource(R.drawable.sm6_btn_bg_blue);
				mBtnAddNum.setBackgroundResource(R.drawable.sm6_btn_bg_blue);
				mBtnOrder.setBackgroundResource(R.drawable.sm6_btn_bg_blue);
				mBtnPendingOrder.setBackgroundResource(R.drawable.sm6_btn_bg_blue);
				if (!MemoryData.getInstance().isSupportBuy() && MemoryData.getInstance().isSupportBatchPicking())
				{
					mBtnOrder.setText(getResources().getString(R.string.sm6_pending_order));
				}
				else
				{
					mBtnOrder.setText(getResources().getString(R.string.sm6_sell));
				}
				mTvAbleBuySell.setText(getResources().getString(R.string.sm6_able_sell));
				break;
		}
	}

	/**
	 * 品种输入法软件盘消失
	 */
	private void showLastCommodity()
	{
		// Only acts while the commodity input is visible, and needs mCurCommodity to be non-null;
		// both callers check that first. The search panel is not hidden here.
		if (mEdtCommodity.getVisibility() == View.VISIBLE)
		{
			mEdtCommodity.setVisibility(View.GONE);
			mTvCommodityID.setVisibility(View.VISIBLE);
			mTvCommodityName.setVisibility(View.VISIBLE);

			mTvCommodityID.setText(mCurCommodity.getCommodityID());
			mTvCommodityName.setText(mCurCommodity.getCommodityName());
		}
	}

	/**
	 * 当前可买（卖）量 和 委托数量比较
	 */
	private void compareQuantity()
	{
		// Both texts must parse as long values. The field gets an error when the requested
		// quantity exceeds the available one, for example 150 against 100, and the error is
		// cleared only for a positive quantity of at most 6 digits, so 0 keeps any earlier error.
		String ableQuantity = mTvAbleQuantity.getText().toString();
		String sum = mEdtQuantity.getText().toString();
		if (!TextUtils.isEmpty(sum) && !TextUtils.isEmpty(ableQuantity))
		{
			String errorMsg = "";
			if (mCurBuySell == 1)
			{
				errorMsg = getResources().getString(R.string.sm6_et_error_balance_insufficient);
			}
			else
			{
				errorMsg = getResources().getString(R.string.sm6_et_error_holding_not_sum);
			}
			// A quantity error set here makes checkValidity refuse the order through its final
			// getError check.
			if (Long.parseLong(sum) > Long.parseLong(ableQuantity))
			{
				mEdtQuantity.setError(errorMsg);
			}
			else if (Long.parseLong(sum) > 0 && sum.length() <= 6)
			{
				mEdtQuantity.setError(null, null);
			}
		}
	}

	/**
	 * Asks for the existing orders matching commodity, side, price and quantity; the reply handler
	 * shows them in a popup, or goes straight to order() when the list is empty.
	 */
	private void queryOrderList()
	{
		if (!checkValidity())
		{
			return;
		}

		OrderListQueryReqVO reqVO = new OrderListQueryReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());

		reqVO.setCommodityID(mCurCommodity.getCommodityID());
		reqVO.setBuySell(mCurBuySell);
		reqVO.setPrice(Double.parseDouble(mEdtPrice.getText().toString()));
		reqVO.setQuantity(Integer.parseInt(mEdtQuantity.getText().toString()));

		reqVO.setTraderID(MemoryData.getInstance().getTraderID());
		// The customer ID is the trader ID with "00" appended, so a trader ID of "1234" becomes
		// "123400".
		reqVO.setCustomerID(MemoryData.getInstance().getTraderID() + "00");
		reqVO.setMarketID(MemoryData.getInstance().getMarketID());

		CommunicateTask task = new CommunicateTask(this, reqVO, true);

		MemoryData.getInstance().addTask(task);
	}

	/**
	 * 查询可买（卖）量
	 */
	protected void queryBuyOrSellQuantity(boolean isChangePrice)
	{
		// On the sell side a call with isChangePrice false does nothing, so tapping a price cell
		// or limit there does not re-query. The buy side needs a non-empty price within the raw
		// limits, otherwise the available quantity is blanked.
		if (mCurCommodity == null)
		{
			return;
		}
		if (!isChangePrice && mCurBuySell == 2)
		{
			return;
		}
		// Snapshot of the commodity at request time; the reply only updates the display if
		// mCurCommodity is still this same object.
		final CommodityQueryRepVO.M_CommodityInfo commodity = mCurCommodity;
		String price = mEdtPrice.getText().toString();
		if (mCurBuySell == 1)
		{
			if (TextUtils.isEmpty(price))
			{
				mTvAbleQuantity.setText("");
				return;
			}

			if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()
					|| StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp())
			{
				mTvAbleQuantity.setText("");
				return;
			}
		}
		final QueryBuyOrSellQuantityReqVO reqVO = new QueryBuyOrSellQuantityReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		reqVO.setCommodityID(commodity.getCommodityID());
		reqVO.setBuySell(mCurBuySell);
		reqVO.setPrice(price);

		// getResponseVO blocks, so it runs on its own thread; the result is posted back to the UI
		// thread and dropped if the activity is gone or the fragment is being removed or detached.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final QueryBuyOrSellQuantityRepVO repVO = (QueryBuyOrSellQuantityRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(reqVO);

				if (getActivity() != null)
				{
					getActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (OrderFragment.this.isRemoving() || OrderFragment.this.isDetached())
							{
								return;
							}
							if (repVO != null && repVO.getResult().getRetcode() == 0)
							{
								// A reply for an earlier selection is not shown, so a slow reply
								// cannot overwrite the quantity for a newly picked commodity.
								if (commodity == mCurCommodity)
								{
									mTvAbleQuantity.setText(StrConvertTool.fmtDoublen(repVO.getResult()
											.getQuantity(), 0));
									compareQuantity();
								}

								// The from-holding flag is consumed by the first successful reply
								// even when the commodity has changed; only the copy into the
								// quantity field is guarded.
								if (mIsFromHolding)
								{
									if (commodity == mCurCommodity)
									{
										mEdtQuantity.setText(StrConvertTool.fmtDoublen(repVO.getResult()
												.getQuantity(), 0));
									}
									mIsFromHolding = false;
								}
							}
							else
							{
								// A null reply or a non-zero return code blanks the available
								// quantity, which also disables the fill keys of the trade
								// keyboard.
								mTvAbleQuantity.setText("");
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 输入信息合法性检查
	 *
	 * @return 是否合法
	 */
	private boolean checkValidity()
	{
		// Checks run in a fixed order and stop at the first failure, which gets an error message
		// and focus: commodity input error, no commodity, empty price, price outside the limits,
		// price not passing divideExactly against the minimum price change, empty quantity, more
		// than 6 digits, zero or less, then any remaining quantity error.
		if (mEdtCommodity.getError() != null && mEdtCommodity.getVisibility() == View.VISIBLE)
		{
			mEdtCommodity.setError(mEdtCommodity.getError());
			mEdtCommodity.requestFocus();
			return false;
		}
		// Moving focus to the price first also fires the price focus listener; when no commodity
		// is chosen, that listener has already switched to the commodity input with its error
		// before the null check below returns false.
		mEdtPrice.requestFocus();
		if (mCurCommodity == null)
		{
			return false;
		}

		if (TextUtils.isEmpty(mEdtPrice.getText().toString()))
		{
			mEdtPrice.setError(getActivity().getString(R.string.sm6_is_not_empty));
			mEdtPrice.requestFocus();
			return false;
		}
		else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()
				|| StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp())
		{
			mEdtPrice.setError(getActivity().getString(R.string.sm6_et_error_correct_price));
			mEdtPrice.requestFocus();
			return false;
		}
		else if (!Arith.divideExactly(Double.parseDouble(mEdtPrice.getText().toString()), mCurCommodity.getMinPriceChange()))
		{
			mEdtPrice.setError(getActivity().getString(R.string.sm6_et_error_correct_price_spread));
			mEdtPrice.requestFocus();
			return false;
		}
		else if (TextUtils.isEmpty(mEdtQuantity.getText().toString()))
		{
			mEdtQuantity.setError(getActivity().getString(R.string.sm6_is_not_empty));
			mEdtQuantity.requestFocus();
			return false;
		}
		else if (mEdtQuantity.getText().toString().length() > 6)
		{
			mEdtQuantity.setError(getActivity().getString(R.string.sm6_et_error_sum_very_much));
			mEdtQuantity.requestFocus();
			return false;
		}
		else if (Long.parseLong(mEdtQuantity.getText().toString()) <= 0)
		{
			mEdtQuantity.setError(getActivity().getString(R.string.sm6_et_error_sum_zero));
			mEdtQuantity.requestFocus();
			return false;
		}

		// Catches the error compareQuantity leaves when the quantity exceeds the available amount;
		// setting the same error again shows its message.
		if (mEdtQuantity.getError() != null)
		{
			mEdtQuantity.setError(mEdtQuantity.getError());
			mEdtQuantity.requestFocus();
			return false;
		}

		// On success both the system input and the trade keyboard are hidden before the
		// confirmation dialog appears.
		View v = getActivity().getWindow().peekDecorView();
		if (v != null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

		if (mKeyBoard != null)
		{
			mKeyBoard.hideKeyboard();
		}

		return true;
	}

	/**
	 * 下单
	 */
	protected void order()
	{
		// Validation runs again even when reached from the counter-order popup, because the inputs
		// may have changed since queryOrderList.
		if (!checkValidity())
		{
			return;
		}

		// Built once; each call after that rewrites its texts and replaces the button listeners,
		// so only the latest listeners are attached.
		if (mDialogConfirm == null)
		{
			mConfirmView = LayoutInflater.from(mContext).inflate(R.layout.sm6_dialog_order_confirm, null);
			mDialogConfirm = new AlertDialog.Builder(mContext).setView(mConfirmView).setCancelable(false).create();
		}
		TextView tvTitle = ((TextView) mConfirmView.findViewById(R.id.tv_title));
		((TextView) mConfirmView.findViewById(R.id.tv_commodity_name))
				.setText(mCurCommodity.getCommodityName());
		((TextView) mConfirmView.findViewById(R.id.tv_commodity_id))
				.setText(mCurCommodity.getCommodityID());
		((TextView) mConfirmView.findViewById(R.id.tv_quantity))
				.setText(mEdtQuantity.getText().toString());
		((TextView) mConfirmView.findViewById(R.id.tv_price))
				.setText(StrConvertTool.fmtDoublen(Double.parseDouble(mEdtPrice.getText().toString()), 2));
		Button btnConfirm = (Button) mConfirmView.findViewById(R.id.btn_confirm);
		// mOrderType 1 gets a side-coloured pending-order title and button; any other type, set to
		// 2 by the picking button, gets the picking title with an orange button.
		if (mOrderType == 1)
		{
			if (mCurBuySell == 1)
			{
				tvTitle.setText(getString(R.string.sm6_dialog_pending_buy_order_affirm));
				btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_red);
				btnConfirm.setText(getString(R.string.sm6_dialog_confirm_buy));
			}
			else
			{
				tvTitle.setText(getString(R.string.sm6_dialog_pending_sell_order_affirm));
				btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_blue2);
				btnConfirm.setText(getString(R.string.sm6_dialog_confirm_sell));
			}
		}
		else
		{
			tvTitle.setText(getString(R.string.sm6_dialog_picking_affirm));
			btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_orange);
			btnConfirm.setText(getString(R.string.sm6_ok));
		}
		// Confirming does not send the order: it first asks for the system status, and
		// executeOrder only runs when that reply reports status 5.
		btnConfirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialogConfirm.dismiss();
				// 获取系统状态
				getSystemStatus();
			}
		});
		Button btnCancel = (Button) mConfirmView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialogConfirm.dismiss();
			}
		});
		mDialogConfirm.show();
	}

	private void getSystemStatus()
	{
		// The reply arrives in onReceiveRepVOListener, which decides whether executeOrder runs.
		SysStatusQueryReqVO reqVO = new SysStatusQueryReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		CommunicateTask task = new CommunicateTask(this, reqVO, true);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * Reads the inputs again at send time; the quantity is parsed as a long here but as an int in
	 * queryOrderList.
	 */
	private void executeOrder()
	{
		OrderReqVO reqVO = new OrderReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		reqVO.setCommodityID(mCurCommodity.getCommodityID());
		reqVO.setBuySell(mCurBuySell);
		// Selected counter orders are joined in reverse selection order, so a selection of [A, B,
		// C] is sent as "C,B,A". With nothing selected no pending number is set.
		if (mSelectedList.size() > 0)
		{
			StringBuilder sb = new StringBuilder();
			for (int i = mSelectedList.size() - 1; i >= 0; i--)
			{
				if (i < mSelectedList.size() - 1)
				{
					sb.append(",");
				}
				sb.append(mSelectedList.get(i).getOrderNO());
			}
			reqVO.setPendingNo(sb.toString());
		}
		// The counter-order list closes (and drops its selection) only once the order has read it.
		if (mPopupWindow != null)
		{
			mPopupWindow.dismiss();
		}
		// mOrderType was fixed by the button that started the flow, before validation and
		// confirmation.
		reqVO.setOrderType(mOrderType);
		reqVO.setOrderPrice(Double.parseDouble(mEdtPrice.getText().toString()));
		reqVO.setOrderQty(Long.parseLong(mEdtQuantity.getText().toString()));

		CommunicateTask task = new CommunicateTask(this, reqVO, true);
		MemoryData.getInstance().addTask(task);
	}

	private void showOrderInfoList(String name, List<OrderListQueryRepVO.OrderInfo> list)
	{
		// Each call builds a new popup. It is focusable and closes on an outside touch, which also
		// runs the dismiss listener.
		View view = getActivity().getLayoutInflater().inflate(R.layout.sm6_ppw_order_list, null);
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mPopupWindow = new PopupWindow(view, width, height, false);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// A transparent background is set so that outside touches reach the popup and dismiss it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.sm6_transparent)));
		mPopupWindow.setAnimationStyle(R.style.DialogAnimBottom);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// The dim is applied half a second later; setWindowAlpha drops it if the popup has already
		// closed by then.
		setWindowAlpha(0.6f, 500);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				setWindowAlpha(1.0f, 0);
				mSelectedList.clear();
			}
		});

		((TextView) view.findViewById(R.id.tv_commodity_name)).setText(name);

		ListView lv = (ListView) view.findViewById(R.id.lv_order_info);
		OrderListAdapter adapter = new OrderListAdapter(mContext, R.layout.sm6_item_order_list);
		lv.setAdapter(adapter);
		adapter.setDataList(list);

		view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				order();

			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Uses a Handler created on the calling thread, so it must be called on a thread with a
	 * looper; every call here is made on the UI thread. A dim below 1 reads mPopupWindow, so it is
	 * only requested after the popup exists.
	 */
	private void setWindowAlpha(final float alpha, long delay)
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Skipped once the screen has left its activity, and a dim that comes after its popup
				// has closed is dropped.
				if (getActivity() == null || alpha < 1f && !mPopupWindow.isShowing())
				{
					return;
				}
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = alpha;
				getActivity().getWindow().setAttributes(params);
			}
		}, delay);
	}

	/**
	 * Replaces each entry of to that has the same commodity ID as an entry of from, and appends
	 * the rest in from order. For example, to [A1, B1] merged with from [B2, C2] gives [A1, B2,
	 * C2].
	 */
	private synchronized void mergeHoldingInfoList(List<HoldingQueryRepVO.M_HoldingInfo> from, List<HoldingQueryRepVO.M_HoldingInfo> to)
	{
		for (int i = 0; i < from.size(); i++)
		{
			boolean have = false;
			for (int j = 0; j < to.size(); j++)
			{
				if (from.get(i).getCommodityID().equals(to.get(j).getCommodityID()))
				{
					to.set(j, from.get(i));
					have = true;
					break;
				}
			}
			if (!have)
			{
				to.add(from.get(i));
			}
		}
	}

	private void clearData()
	{
		// Clears the commodity and input fields and any errors on the price and quantity inputs.
		mTvCommodityID.setText("");
		mTvCommodityName.setText("");
		mTvLimitDown.setText("");
		mTvLimitUp.setText("");
		mEdtPrice.setText("");
		mEdtQuantity.setText("");
		mEdtPrice.setError(null, null);
		mEdtQuantity.setError(null, null);
		mTvAbleQuantity.setText("");

		// The same "--" placeholder that getPrice and getQuantity show for zero values.
		mTvSellLowest.setText("--");
		mTvSellHighest.setText("--");
		mTvSellLowestQTY.setText("--");
		mTvSellPendingQTY.setText("--");
		mTvBuyLowest.setText("--");
		mTvBuyHighest.setText("--");
		mTvBuyHighestQTY.setText("--");
		mTvBuyPendingQTY.setText("--");
	}

	private void updateSellCommodityData()
	{
		// Reads the shared sell-commodity cache that both the one-off sell replies and the
		// background query thread's listener refresh. Without an entry the cells keep their
		// current text.
		if (mCurCommodity == null)
		{
			return;
		}
		// The map key is the commodity ID, matching how the reply handler fills the cache.
		SellCommodityQueryRepVO.SellCommodityInfo info = MemoryData.getInstance().getSellCommodityMap().get(mCurCommodity.getCommodityID());
		if (info == null)
		{
			return;
		}
		mTvSellLowest.setText(getPrice(info.getSellLowestPrice()));
		mTvSellHighest.setText(getPrice(info.getSellHighestPrice()));
		mTvSellLowestQTY.setText(getQuantity(info.getSellLowestQuoteQTY()));
		mTvSellPendingQTY.setText(getQuantity(info.getSellQuantity()));
		mTvBuyLowest.setText(getPrice(info.getBuyLowestPrice()));
		mTvBuyHighest.setText(getPrice(info.getBuyHighestPrice()));
		mTvBuyHighestQTY.setText(getQuantity(info.getBuyHighestQuoteQTY()));
		mTvBuyPendingQTY.setText(getQuantity(info.getBuyQuantity()));
	}

	private String getPrice(double price)
	{
		// Zero is shown as "--", anything else with two decimals, so 12.5 becomes "12.50";
		// DecimalFormat uses the device locale's symbols.
		if (price == 0)
		{
			return "--";
		}
		else
		{
			DecimalFormat format = new DecimalFormat("0.00");
			return format.format(price);
		}
	}

	private String getQuantity(double quantity)
	{
		// Zero is shown as "--", anything else with no decimals.
		if (quantity == 0)
		{
			return "--";
		}
		else
		{
			return StrConvertTool.fmtDoublen(quantity, 0);
		}
	}

	/**
	 * 从库存界面卖货跳转过来时，相关数据的更新
	 */
	private void updateWhenFormHolding()
	{
		// The sell-from-holding ID is a one-shot value: it is cleared on every path through this
		// method.
		String commodityIDForSell = MemoryData.getInstance().getCommodityIDForSell();
		if (!TextUtils.isEmpty(commodityIDForSell))
		{
			mScrollView.fullScroll(ScrollView.FOCUS_UP);
			CommodityQueryRepVO.M_CommodityInfo commodity = MemoryData.getInstance()
					.getCommodityMap().get(commodityIDForSell);
			// An unknown commodity drops the request and falls back to the normal default choice.
			if (commodity == null)
			{
				MemoryData.getInstance().setCommodityIDForSell(null);
				showDefaultCommodity();
				return;
			}

			// For the commodity already shown only the quantity is queried again; otherwise
			// updateData switches commodity, and that also queries.
			if (mCurCommodity != null && commodityIDForSell.equals(mCurCommodity.getCommodityID()))
			{
				queryBuyOrSellQuantity(true);
			}
			else
			{
				updateData(commodityIDForSell, false, true);
			}
			// Set after the query has started, but the reply is posted to the UI thread, which
			// this method occupies, so the flag is always set before the reply is handled.
			mIsFromHolding = true;
			MemoryData.getInstance().setCommodityIDForSell(null);
		}
	}

	@Override
	public void refresh(ERefreshDataType dataType)
	{
		// SHOW and TRADE_DATA_CHANGE reload holdings with a progress dialog; REFRESH reloads
		// silently after re-applying the current commodity.
		switch (dataType)
		{
			case SHOW:
			case TRADE_DATA_CHANGE:
				getHoldingCommodity(Task.DIALOG_TYPE_PROGRESS);
				break;
			// The buy side re-reads the list and forces updateData with showInfo false, keeping
			// the user's inputs. The sell side clears mIsUpdateData so the next holding reply
			// chooses the commodity again.
			case REFRESH:
				if (mCurBuySell == 1)
				{
					mAllList = CommodityInfoUtil.getCommodityList(false);
				}
				if (mCurCommodity != null)
				{
					switch (mCurBuySell)
					{
						case 1:
							updateData(mCurCommodity.getCommodityID(), true, false);
							break;
						default:
							// With no commodity yet the flag is not reset, so the sell side keeps
							// whatever mIsUpdateData already holds.
							mIsUpdateData = false;
							break;
					}
				}
				getHoldingCommodity(Task.DIALOG_TYPE_NONE);
				break;
			default:
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		// Hiding pauses the polling thread, cancels a running search, closes the search panel and
		// restores the name display.
		if (hidden)
		{
			if (mSellCommodityQueryThread != null)
			{
				mSellCommodityQueryThread.pause();
			}
			if (mCurSearchTask != null)
			{
				mCurSearchTask.cancel(false);
			}
			mRlSearch.setVisibility(View.GONE);
			mEdtCommodity.setVisibility(View.GONE);
			mTvCommodityID.setVisibility(View.VISIBLE);
			mTvCommodityName.setVisibility(View.VISIBLE);

			if (mCurCommodity != null)
			{
				mTvCommodityID.setText(mCurCommodity.getCommodityID());
				mTvCommodityName.setText(mCurCommodity.getCommodityName());
			}

			// The price error is cleared only when both fields are empty, the quantity error
			// whenever the quantity is empty.
			if (TextUtils.isEmpty(mEdtPrice.getText()) && TextUtils.isEmpty(mEdtQuantity.getText()))
			{
				mEdtPrice.setError(null, null);
			}
			if (TextUtils.isEmpty(mEdtQuantity.getText()))
			{
				mEdtQuantity.setError(null, null);
			}
		}
		else
		{
			// On the sell side a pending from-holding request is handled first; when it set
			// mIsFromHolding, that call has already queried, so the extra query is skipped.
			if (mSellCommodityQueryThread != null)
			{
				mSellCommodityQueryThread.restore();
			}
			if (mCurBuySell == 2)
			{
				updateWhenFormHolding();
			}
			if (!mIsFromHolding)
			{
				queryBuyOrSellQuantity(true);
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Only when visible, since a hidden tab is resumed too and must not start querying.
		if (isVisible())
		{
			queryBuyOrSellQuantity(true);
			if (mSellCommodityQueryThread != null)
			{
				mSellCommodityQueryThread.restore();
			}
		}
	}

	@Override
	public void onPause()
	{
		// Pauses polling and drops errors left on empty fields, with the same rules as hiding.
		super.onPause();
		if (mSellCommodityQueryThread != null)
		{
			mSellCommodityQueryThread.pause();
		}

		if (TextUtils.isEmpty(mEdtPrice.getText()) && TextUtils.isEmpty(mEdtQuantity.getText()))
		{
			mEdtPrice.setError(null, null);
		}
		if (TextUtils.isEmpty(mEdtQuantity.getText()))
		{
			mEdtQuantity.setError(null, null);
		}
	}

	@Override
	public void onDestroy()
	{
		// Stops the polling thread for good, unlike the pause in onPause.
		if (mSellCommodityQueryThread != null)
		{
			mSellCommodityQueryThread.pleaseStop();
		}
		if (mKeyBoard != null)
		{
			// The trade keyboard comes from the framework interface, so its listener is detached
			// here.
			mKeyBoard.setOnCustomKeyListener(null);
		}
		// Dismissing runs the popup's dismiss listener, which clears the selection and posts the
		// alpha reset.
		if (mPopupWindow != null && mPopupWindow.isShowing())
		{
			mPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	private TradeKeyBoard.OnCustomKeyListener onCustomKeyListener = new TradeKeyBoard.OnCustomKeyListener()
	{
		@Override
		public void onCustomKey(int keyCode)
		{
			// The fill keys work from the displayed available quantity, so nothing happens while
			// it is blank.
			if (TextUtils.isEmpty(mTvAbleQuantity.getText()))
			{
				return;
			}

			Long quantity = Long.parseLong(mTvAbleQuantity.getText().toString());
			// Keys 1 to 4 fill the field with the whole, a half, a third or a quarter of the
			// available quantity, using integer division, so 10 with key 3 gives 3. Other codes
			// only move the cursor.
			switch (keyCode)
			{
				case 1:
					mEdtQuantity.setText(String.valueOf(quantity));
					break;
				case 2:
					quantity = quantity / 2;
					mEdtQuantity.setText(String.valueOf(quantity));
					break;
				case 3:
					quantity = quantity / 3;
					mEdtQuantity.setText(String.valueOf(quantity));
					break;
				case 4:
					quantity = quantity / 4;
					mEdtQuantity.setText(String.valueOf(quantity));
					break;
			}
			// Keeps the cursor at the end after the text is replaced.
			mEdtQuantity.setSelection(mEdtQuantity.getText().length());
		}
	};

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			switch (v.getId())
			{
				case R.id.edt_price:
					// Focusing the price without a commodity switches to the commodity input with
					// a select-commodity error; otherwise it clears that error and restores the
					// name display.
					if (hasFocus)
					{
						if (mCurCommodity == null)
						{
							mTvCommodityID.setVisibility(View.GONE);
							mTvCommodityName.setVisibility(View.GONE);
							mEdtCommodity.setVisibility(View.VISIBLE);
							mEdtCommodity.setError(getResources().getString(R.string.sm6_et_error_select_commodity));
							// The watcher is detached while the text is cleared so that this reset
							// does not start a search; the search starts when the user types.
							mEdtCommodity.removeTextChangedListener(etCommodityTextChangedListener);
							mEdtCommodity.setText("");
							mEdtCommodity.addTextChangedListener(etCommodityTextChangedListener);
							mEdtCommodity.requestFocus();
						}
						else
						{
							mEdtCommodity.setError(null, null);
							showLastCommodity();
						}
					}
					break;
				case R.id.edt_sum:
					// Quantity entry needs a commodity and a price within the limits. Otherwise
					// focus goes back to the price with an error and the cursor is hidden, so the
					// trade keyboard never opens for an invalid price.
					if (hasFocus)
					{
						if (mCurCommodity == null)
						{
							mEdtPrice.requestFocus();
							return;
						}
						showLastCommodity();

						mEdtQuantity.setCursorVisible(true);

						if (TextUtils.isEmpty(mEdtPrice.getText().toString()))
						{
							mEdtPrice.setError(getActivity().getString(R.string.sm6_is_not_empty));
							mEdtPrice.requestFocus();
							mEdtQuantity.setCursorVisible(false);
							return;
						}
						else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()
								|| StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp())
						{
							mEdtPrice.setError(getActivity().getString(R.string.sm6_et_error_correct_price));
							mEdtPrice.requestFocus();
							mEdtPrice.setSelection(mEdtPrice.getText().length());
							mEdtQuantity.setCursorVisible(false);
							return;
						}

						// The trade keyboard is shown and the available quantity queried only
						// after the price checks above have passed.
						if (mKeyBoard != null)
						{
							mKeyBoard.showKeyboard(mEdtQuantity);
						}

						queryBuyOrSellQuantity(true);
					}
					else
					{
						if (mKeyBoard != null)
						{
							mKeyBoard.hideKeyboard();
						}
					}
					break;
				// The system input is forced open on focus and hidden on focus loss, since the
				// trade keyboard serves only the quantity field.
				case R.id.edt_commodity:
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (hasFocus)
					{
						imm.showSoftInput(mEdtCommodity, InputMethodManager.SHOW_FORCED);
					}
					else
					{
						imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
					}
					break;
			}
		}
	};
	private TextWatcher etCommodityTextChangedListener = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Changes made before the inherited mIsInitData is set are ignored.
			if (!mIsInitData)
			{
				return;
			}
			mTvSearchHint.setVisibility(View.INVISIBLE);
			mTvCommodityNo.setVisibility(View.GONE);
			mSearchAdapter.clearData();
			// The wait label shows until SearchTask.onPostExecute hides it, unless mIsShowWait was
			// cleared for this one change.
			if (mIsShowWait)
			{
				mTvWait.setVisibility(View.VISIBLE);
			}

			else
			{
				mIsShowWait = true;
			}
			// Non-empty text opens the panel at once; for empty text SearchTask decides whether
			// there is anything to show.
			if (!TextUtils.isEmpty(s.toString()))
			{
				mRlSearch.setVisibility(View.VISIBLE);
			}

			// cancel(false) lets the running background work finish, but a cancelled AsyncTask
			// calls onCancelled instead of onPostExecute, so only the newest search updates the
			// list.
			if (mCurSearchTask != null)
			{
				mCurSearchTask.cancel(false);
				mCurSearchTask = null;
			}
			mCurSearchTask = new SearchTask();
			mCurSearchTask.execute(s.toString());
		}
	};
	/**
	 * Caps the number of digits after the decimal point, but only judges what is already in the
	 * field (dest), not the text after insertion. When dest already has more than 5 decimals, the
	 * inserted text is shortened from its end by the excess. For example, dest "1.1234567" has 7
	 * decimals, so a 3-character source keeps only its first 1 character; a source shorter than the
	 * excess is dropped.
	 */
	private InputFilter lengthFilter = new InputFilter()
	{
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart,
								   int dend)
		{
			// Deletions arrive as an empty source and are never trimmed.
			if ("".equals(source.toString()))
			{
				return null;
			}
			String dValue = dest.toString();
			String[] split = dValue.split("\\.");
			if (split.length > 1)
			{
				int dotLen = split[1].length();
				if (dotLen > 5)
				{
					return source.subSequence(start, Math.max(start, end - (dotLen - 5)));
				}
			}
			return null;
		}
	};
	private TextWatcher etQuantityTextChangedListener = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Every change, including changes made from code such as the fill keys, is checked
			// against the available quantity.
			compareQuantity();
		}
	};
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
	{
		@Override
		public void onReceiveRepVO(RepVO repVO)
		{
			// Replies are told apart by their runtime class; each branch checks its own result
			// before acting.
			if (repVO == null)
			{
				return;
			}
			if (repVO instanceof OrderRepVO)
			{
				OrderRepVO orderRepVO = (OrderRepVO) repVO;
				if (orderRepVO.getResult() == null)
				{
					return;
				}
				// Any return code of 0 or more counts as success; the message depends on whether
				// this was a pending order (type 1) or a picking order.
				if (orderRepVO.getResult().getRetcode() >= 0)
				{
					String message = mOrderType == 1 ? getString(R.string.sm6_pending_success)
							: getString(R.string.sm6_picking_success);
					AlertDialog dialog = DialogTool.createConfirmDialog(getActivity(),
							getActivity().getString(R.string.sm6_confirm_dialog_title),
							message,
							getActivity().getString(R.string.sm6_ok),
							"", null, null, -1);
					dialog.show();

					// The inputs are cleared and focus goes back to the price, and the market
					// summary is reloaded.
					mEdtPrice.setText("");
					mEdtQuantity.setText("");
					mTvAbleQuantity.setText("");
					mEdtPrice.requestFocus();

					// 获取当前用户库存公式中设置的品种数据
					getSellCommodityData();

					// One second later the available quantity is queried again and the other
					// screens are told that trade data changed.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							queryBuyOrSellQuantity(true);
							// 通知界面中其他单位的数据更新
							MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
						}
					}, 1000);
				}
				else
				{
					AlertDialog dialog = DialogTool.createConfirmDialog(getActivity(),
							getActivity().getString(R.string.sm6_confirm_dialog_title),
							orderRepVO.getResult().getRetMessage(),
							getActivity().getString(R.string.sm6_ok),
							"", null, null, -1);
					dialog.show();
				}
			}
			else if (repVO instanceof SysStatusQueryRepVO)
			{
				SysStatusQueryRepVO sysStatusRepVO = (SysStatusQueryRepVO) repVO;
				if (sysStatusRepVO.getResult() == null)
				{
					return;
				}
				if (sysStatusRepVO.getResult().getRetcode() >= 0)
				{
					// Only system status 5 lets the order go ahead; any other status shows the
					// no-trade-time message and nothing is sent.
					if (sysStatusRepVO.getResult().getSysStatus() == 5)
					{
						executeOrder();
					}
					else
					{
						AlertDialog dialog = DialogTool.createConfirmDialog(getActivity(),
								getString(R.string.sm6_confirm_dialog_title),
								getString(R.string.sm6_dialog_no_trade_time),
								getActivity().getString(R.string.sm6_ok),
								"", null, null, -1);
						dialog.show();
					}
				}
				else
				{
					AlertDialog dialog = DialogTool.createConfirmDialog(getActivity(),
							getString(R.string.sm6_confirm_dialog_title),
							sysStatusRepVO.getResult().getRetMessage(),
							getActivity().getString(R.string.sm6_ok),
							"", null, null, -1);
					dialog.show();
				}
			}
			else if (repVO instanceof SellCommodityQueryRepVO)
			{
				SellCommodityQueryRepVO sellCommodityRepVO = (SellCommodityQueryRepVO) repVO;
				if (sellCommodityRepVO.getResult() != null && sellCommodityRepVO.getResult().getRetcode() >= 0)
				{
					// The counter is saved from any successful reply, even one without commodity
					// records.
					MemoryData.getInstance().setCounter(sellCommodityRepVO.getResult().getCounter());
					SellCommodityQueryRepVO.SellCommodityQueryResultList resultList = sellCommodityRepVO.getResultList();
					if (resultList != null)
					{
						if (resultList.getSellCommodityInfoList() != null && resultList.getSellCommodityInfoList().size() > 0)
						{
							List<SellCommodityQueryRepVO.SellCommodityInfo> sellCommodityInfoList = resultList
									.getSellCommodityInfoList();
							for (int i = 0; i < sellCommodityInfoList.size(); i++)
							{
								SellCommodityQueryRepVO.SellCommodityInfo commodityInfo = sellCommodityInfoList.get(i);
								MemoryData.getInstance().getSellCommodityMap()
										.put(commodityInfo.getCommodityID(), commodityInfo);
							}
						}
					}
				}

				// The display is refreshed and the polling thread started whether or not this
				// reply succeeded.
				updateSellCommodityData();
				// The thread is created once per fragment; later replies of this type only update
				// the cache and display.
				if (mSellCommodityQueryThread == null)
				{
					mSellCommodityQueryThread = new SellCommodityQueryThread();
					mSellCommodityQueryThread.start();
					mSellCommodityQueryThread.setOnReceiveRepVOListener(new OnReceiveRepVOListener()
					{
						@Override
						public void onReceiveRepVO(RepVO repVO)
						{
							if (OrderFragment.this.isRemoving() || OrderFragment.this.isDetached())
							{
								return;
							}
							updateSellCommodityData();
						}
					});
				}
			}
			else if (repVO instanceof OrderListQueryRepVO)
			{
				OrderListQueryRepVO orderListRepVO = (OrderListQueryRepVO) repVO;
				OrderListQueryRepVO.OrderListQueryResult result = orderListRepVO.getResult();
				// A reply for a commodity other than the current one is ignored. mCurCommodity and
				// the result must be non-null here.
				if (!mCurCommodity.getCommodityID().equals(result.getCommodityID()))
				{
					return;
				}
				if (result.getRetcode() >= 0)
				{
					OrderListQueryRepVO.OrderListQueryResultList resultList = orderListRepVO.getResultList();
					if (resultList != null && resultList.getOderInfoList() != null && resultList.getOderInfoList().size() > 0)
					{
						List<OrderListQueryRepVO.OrderInfo> orderInfoList = resultList.getOderInfoList();
						// Buy orders are listed by ascending price and sell orders by descending
						// price, each with ties broken by order number.
						if (mCurBuySell == 1)
						{
							Collections.sort(orderInfoList, buyPageComparator);
						}
						else
						{
							Collections.sort(orderInfoList, sellPageComparator);
						}
						showOrderInfoList(mCurCommodity.getCommodityName() + "/" + mCurCommodity.getCommodityID(), orderInfoList);
					}
					else
					{
						// With no counter orders, the flow goes straight to the confirmation
						// dialog.
						order();
					}
				}
				else
				{
					AlertDialog dialog = DialogTool.createConfirmDialog(getActivity(),
							getActivity().getString(R.string.sm6_confirm_dialog_title),
							result.getRetMessage(),
							getActivity().getString(R.string.sm6_ok),
							"", null, null, -1);
					dialog.show();
				}
			}
			else if (repVO instanceof HoldingQueryRepVO)
			{
				// The previous rows are copied, then the new records are merged into that copy and
				// filtered, so a failed or empty reply restores the previous rows unchanged.
				List<HoldingQueryRepVO.M_HoldingInfo> origin = (List<HoldingQueryRepVO.M_HoldingInfo>) mHoldingDataList.clone();
				mHoldingDataList.clear();
				HoldingQueryRepVO holdingRepVO = (HoldingQueryRepVO) repVO;
				if (holdingRepVO.getResult() != null)
				{
					if (holdingRepVO.getResult().getRetcode() >= 0)
					{
						HoldingQueryRepVO.HoldingQueryResultList resultList = holdingRepVO.getResultList();
						if (resultList != null && resultList.getHoldingInfoList() != null && resultList.getHoldingInfoList().size() > 0)
						{
							// The update time is only advanced when the reply carried records.
							mHoldingLastUpdateTime = holdingRepVO.getResult().getUpdateTime();
							List<HoldingQueryRepVO.M_HoldingInfo> holdingInfoList = resultList.getHoldingInfoList();
							// For example, previous rows [A qty 5, B qty 3] and a reply [B qty 0
							// delivery 0, C qty 2] merge to [A, B, C], and the filter below keeps
							// A and C.
							mergeHoldingInfoList(holdingInfoList, origin);
							for (int i = 0; i < origin.size(); i++)
							{
								HoldingQueryRepVO.M_HoldingInfo holdingInfo = origin.get(i);
								double holdingQuantity = StrConvertTool.strToDouble(holdingInfo.getHoldingQty());
								double deliverQTY = StrConvertTool.strToDouble(holdingInfo.getDeliveryQTY());
								// A row is kept while either its holding quantity or its delivery
								// quantity is non-zero.
								if (holdingQuantity != 0 || deliverQTY != 0)
								{
									mHoldingDataList.add(holdingInfo);
								}
							}
							Collections.sort(mHoldingDataList, comparator);

							mHoldingList.clear();
							for (int i = 0; i < mHoldingDataList.size(); i++)
							{
								HoldingQueryRepVO.M_HoldingInfo info = mHoldingDataList.get(i);
								CommodityQueryRepVO.M_CommodityInfo commodity = MemoryData.getInstance()
										.getCommodityMap()
										.get(info.getCommodityID());
								// Only commodities known to the commodity map with status 0 enter
								// the sell pick list; a missing name falls back to the ID.
								if (commodity != null && commodity.getStatus() == 0)
								{
									String commodityName = commodity.getCommodityName();
									if (TextUtils.isEmpty(commodityName))
									{
										commodityName = info.getCommodityID();
									}
									CommodityBasicInfo basicInfo = new CommodityBasicInfo(info.getCommodityID(), commodityName);
									mHoldingList.add(basicInfo);
								}
							}
							// Sorted by CommodityBasicInfo's natural order, while the displayed
							// rows are sorted by commodity ID.
							Collections.sort(mHoldingList);
						}
						else
						{
							// An empty list restores the previous rows and leaves mHoldingList
							// untouched.
							mHoldingDataList.addAll(origin);
						}
					}
					else
					{
						AlertDialog dialog = DialogTool.createConfirmDialog(getActivity(),
								getActivity().getString(R.string.sm6_confirm_dialog_title),
								holdingRepVO.getResult().getRetMessage(),
								getActivity().getString(R.string.sm6_ok),
								"", null, null, -1);
						dialog.show();
						mHoldingDataList.addAll(origin);
					}
				}
				else
				{
					mHoldingDataList.addAll(origin);
				}

				// The empty-state view and the adapter are refreshed even when the query failed.
				// In that case the previous holdings were restored above.
				if (mHoldingDataList.size() == 0)
				{
					mLlEmpty.setVisibility(View.VISIBLE);
				}
				else
				{
					mLlEmpty.setVisibility(View.GONE);
				}
				mHoldingAdapter.setDataList(mHoldingDataList);

				// 从库存界面跳转过来卖出时，更新委托界面数据及相关UI
				if (mCurBuySell == 2 && !mIsUpdateData)
				{
					if (MemoryData.getInstance().getCommodityIDForSell() != null)
					{
						updateWhenFormHolding();
					}
					else
					{
						showDefaultCommodity();
					}
					// Later holding replies leave the sell-side selection alone until REFRESH
					// clears the flag again.
					mIsUpdateData = true;
				}
			}
		}
	};

	/**
	 * Filters commodities by keyword off the UI thread; it reads mAllList, mHoldingList and the
	 * adapter's history from the background thread.
	 */
	private class SearchTask extends AsyncTask<String, Void, List<CommodityBasicInfo>>
	{
		private String keyword;
		private boolean isHistory;

		@Override
		protected List<CommodityBasicInfo> doInBackground(String... params)
		{
			// Empty text lists the buy history, or all commodities when there is no history, on
			// the buy side, and the holdings on the sell side.
			List<CommodityBasicInfo> list = new ArrayList<>();
			keyword = params[0];
			// keyword and isHistory are kept for onPostExecute, which picks the panel hints from
			// them.
			if (TextUtils.isEmpty(keyword))
			{
				switch (mCurBuySell)
				{
					case 1:
						//  显示最近交易品种
						List<CommodityBasicInfo> history = mSearchAdapter.getHistory();
						if (history.size() > 0)
						{
							isHistory = true;
							list.addAll(history);
						}
						else
						{
							list.addAll(mAllList);
						}
						break;
					default:
						list.addAll(mHoldingList);
						break;
				}
			}
			else
			{
				ChineseSpelling chineseSpelling = ChineseSpelling.getInstance();
				if (!TextUtils.isEmpty(keyword))
				{
					// Typed text filters the same side-dependent source, keeping items the
					// adapter's contains accepts for the keyword's spelling.
					List<CommodityBasicInfo> src = mCurBuySell == 1 ? mAllList : mHoldingList;

					for (CommodityBasicInfo commodity : src)
					{
						// The keyword is converted again on each pass of the loop; the result is
						// the same every time.
						chineseSpelling.setResource(keyword);
						String keywordSpelling = chineseSpelling.getSpelling();
						if (mSearchAdapter.contains(commodity, keywordSpelling))
						{
							list.add(commodity);
						}
					}
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<CommodityBasicInfo> basicInfos)
		{
			super.onPostExecute(basicInfos);
			// Runs only for a task that was not cancelled, so only the newest search shows.
			mTvWait.setVisibility(View.GONE);
			// With empty text and no results the panel closes; with results its hint says history,
			// select commodity, or my holding.
			if (TextUtils.isEmpty(keyword))
			{
				if (basicInfos.size() > 0)
				{
					mRlSearch.setVisibility(View.VISIBLE);
					switch (mCurBuySell)
					{
						case 1:
							if (isHistory)
							{
								mSearchAdapter.setWhetherIsHistory(true);
								mTvSearchHint.setText(getString(R.string.sm6_search_history));
							}
							else
							{
								mSearchAdapter.setWhetherIsHistory(false);
								mTvSearchHint.setText(getString(R.string.sm6_please_select_commodity));
							}
							break;
						default:
							mSearchAdapter.setWhetherIsHistory(false);
							mTvSearchHint.setText(getString(R.string.sm6_my_holding));
							break;
					}

					mTvSearchHint.setVisibility(View.VISIBLE);
				}
				else
				{
					mRlSearch.setVisibility(View.GONE);
				}
			}
			else
			{
				mSearchAdapter.setWhetherIsHistory(false);
				mRlSearch.setVisibility(View.VISIBLE);
				// With typed text the panel always stays open, showing a side-specific not-found
				// message when nothing matched.
				if (basicInfos.size() == 0)
				{
					if (mCurBuySell == 1)
					{
						mTvCommodityNo.setText(getString(R.string.sm6_commodity_no));
					}
					else
					{
						mTvCommodityNo.setText(getString(R.string.sm6_holding_commodity_no));
					}
					mTvCommodityNo.setVisibility(View.VISIBLE);
				}
				else
				{
					mTvSearchHint.setText(getString(R.string.sm6_please_select_commodity));
					mTvSearchHint.setVisibility(View.VISIBLE);
				}
			}
			// The adapter gets the list in every case, so an empty result also clears the old
			// rows.
			mSearchAdapter.setDataList(basicInfos);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// Switches to the commodity input and clears it without a wait label; the clear
				// starts an empty-text search that lists history, all commodities or holdings.
				case R.id.ll_commodity:
					mScrollView.fullScroll(ScrollView.FOCUS_UP);
					mTvCommodityID.setVisibility(View.GONE);
					mTvCommodityName.setVisibility(View.GONE);
					mEdtCommodity.setVisibility(View.VISIBLE);
					mEdtCommodity.requestFocus();
					mIsShowWait = false;
					mEdtCommodity.setError(null, null);
					mEdtCommodity.setText("");
					break;

				// Tapping the input while it shows an error clears both the error and the text,
				// which starts a new search.
				case R.id.edt_commodity:
					if (mEdtCommodity.getError() != null)
					{
						mEdtCommodity.setError(null, null);
						mEdtCommodity.setText("");
					}
					break;

				// Copies the displayed, clamped two-decimal limit into the price. The query uses
				// false, so on the sell side no query follows.
				case R.id.ll_limit_down:
					if (!TextUtils.isEmpty(mTvLimitDown.getText().toString()))
					{
						mEdtPrice.requestFocus();
						mEdtPrice.setText(mTvLimitDown.getText());
						mEdtPrice.setSelection(mEdtPrice.getText().length());
						mEdtPrice.setError(null, null);
						queryBuyOrSellQuantity(false);
					}
					break;
				case R.id.ll_limit_up:
					if (!TextUtils.isEmpty(mTvLimitUp.getText().toString()))
					{
						mEdtPrice.requestFocus();
						mEdtPrice.setText(mTvLimitUp.getText());
						mEdtPrice.setSelection(mEdtPrice.getText().length());
						mEdtPrice.setError(null, null);
						queryBuyOrSellQuantity(false);
					}
					break;
				case R.id.edt_price:
					mEdtPrice.setError(null, null);
					break;

				// Both order buttons use type 1. In isNanFangMode the counter-order list is
				// fetched first, otherwise the confirmation opens directly.
				case R.id.btn_order:
					mOrderType = 1;
					if (MemoryData.getInstance().isNanFangMode())
					{
						queryOrderList();
					}
					else
					{
						order();
					}
					break;

				case R.id.btn_pending_order:
					mOrderType = 1;
					if (MemoryData.getInstance().isNanFangMode())
					{
						queryOrderList();
					}
					else
					{
						order();
					}
					break;

				// Picking always goes straight to validation and confirmation, without the
				// counter-order list.
				case R.id.btn_picking_order:
					mOrderType = 2;
					order();
					break;

				// If the focus listener bounces focus back to the price, for example with no
				// commodity, hasFocus is false and the quantity is left unchanged.
				case R.id.btn_add_num:
					mEdtQuantity.requestFocus();
					if (mEdtQuantity.hasFocus())
					{
						String etContent = mEdtQuantity.getText().toString();
						int num = 0;
						// An empty field counts as 0, so the first tap gives "1", and "9" becomes
						// "10".
						if (!TextUtils.isEmpty(etContent))
						{
							num = Integer.parseInt(etContent);
						}
						num++;
						mEdtQuantity.setText("" + num);
						mEdtQuantity.setSelection(mEdtQuantity.getText().length());
					}
					break;

				case R.id.btn_subtract_num:
					// Never goes below 1: "1" stays "1", and an empty field stays empty.
					mEdtQuantity.requestFocus();
					if (mEdtQuantity.hasFocus())
					{
						String etContent = mEdtQuantity.getText().toString().trim();
						if (!TextUtils.isEmpty(etContent))
						{
							int num = Integer.parseInt(etContent);
							if (num > 1)
							{
								num--;
								mEdtQuantity.setText("" + num);
								mEdtQuantity.setSelection(mEdtQuantity.getText().length());
							}
						}
					}
					break;

				case R.id.ll_main:
				case R.id.iv_close:
					// While a search is still running, the panel cannot be closed by these taps.
					if (mCurSearchTask != null)
					{
						if (mCurSearchTask.getStatus() != AsyncTask.Status.FINISHED)
						{
							break;
						}
					}
					mRlSearch.setVisibility(View.GONE);
					mEdtCommodity.setVisibility(View.GONE);
					mTvCommodityID.setVisibility(View.VISIBLE);
					mTvCommodityName.setVisibility(View.VISIBLE);
					if (mCurCommodity != null)
					{
						mTvCommodityID.setText(mCurCommodity.getCommodityID());
						mTvCommodityName.setText(mCurCommodity.getCommodityName());
					}
					break;

				// The last guide step is the only one that saves the guide flag as false.
				case R.id.ll_guide1:
					mLlGuide1.setVisibility(View.GONE);
					mSpUtils.setOrderGuide(false);
					break;

				// The first guide step just hands over to the second.
				case R.id.ll_guide2:
					mLlGuide2.setVisibility(View.GONE);
					mLlGuide1.setVisibility(View.VISIBLE);
					break;
				// Tapping a market cell copies its text into the price; a cell whose text converts
				// to 0, including an empty one, is ignored.
				case R.id.ll_sell_lowest:
				case R.id.ll_sell_highest:
				case R.id.ll_buy_lowest:
				case R.id.ll_buy_highest:
					String price = null;
					switch (v.getId())
					{
						case R.id.ll_sell_lowest:
							price = mTvSellLowest.getText().toString();
							break;
						case R.id.ll_sell_highest:
							price = mTvSellHighest.getText().toString();
							break;
						case R.id.ll_buy_lowest:
							price = mTvBuyLowest.getText().toString();
							break;
						case R.id.ll_buy_highest:
							price = mTvBuyHighest.getText().toString();
							break;
					}
					// The return leaves the whole click handler, which is the same as the break
					// for this last case.
					if (StrConvertTool.strToDouble(price) == 0)
					{
						return;
					}
					mEdtPrice.requestFocus();
					mEdtPrice.setText(price);
					mEdtPrice.setSelection(mEdtPrice.getText().length());
					mEdtPrice.setError(null, null);
					queryBuyOrSellQuantity(false);
					break;
			}
		}
	};
	/**
	 * 按价格升序排列，价格相同时按单号排列
	 */
	private Comparator<OrderListQueryRepVO.OrderInfo> buyPageComparator = new Comparator<OrderListQueryRepVO.OrderInfo>()
	{
		@Override
		public int compare(OrderListQueryRepVO.OrderInfo o1, OrderListQueryRepVO.OrderInfo o2)
		{
			// Prices are compared as doubles; equal prices fall to the order-number comparison.
			if (o1.getPrice() != o2.getPrice())
			{
				if (o1.getPrice() > o2.getPrice())
				{
					return 1;
				}
				else if (o1.getPrice() < o2.getPrice())
				{
					return -1;
				}
				else
				{
					return 0;
				}
			}
			else
			{
				// Ties are ordered by order number's own compareTo in both comparators.
				return o1.getOrderNO().compareTo(o2.getOrderNO());
			}
		}
	};
	/**
	 * 按价格降序排列，价格相同时按单号排列
	 */
	private Comparator<OrderListQueryRepVO.OrderInfo> sellPageComparator = new Comparator<OrderListQueryRepVO.OrderInfo>()
	{
		@Override
		public int compare(OrderListQueryRepVO.OrderInfo o1, OrderListQueryRepVO.OrderInfo o2)
		{
			if (o1.getPrice() != o2.getPrice())
			{
				if (o1.getPrice() < o2.getPrice())
				{
					return 1;
				}
				else if (o1.getPrice() > o2.getPrice())
				{
					return -1;
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return o1.getOrderNO().compareTo(o2.getOrderNO());
			}
		}
	};
	/**
	 * Always a prefix of the popup rows in row order; executeOrder reads it in reverse, and the
	 * popup's dismiss listener empties it.
	 */
	private List<OrderListQueryRepVO.OrderInfo> mSelectedList = new ArrayList<>();
	/**
	 * Sorts holding rows by commodity ID before they are shown.
	 */
	private Comparator<HoldingQueryRepVO.M_HoldingInfo> comparator = new Comparator<HoldingQueryRepVO.M_HoldingInfo>()
	{
		@Override
		public int compare(HoldingQueryRepVO.M_HoldingInfo o1, HoldingQueryRepVO.M_HoldingInfo o2)
		{
			return o1.getCommodityID().compareTo(o2.getCommodityID());
		}
	};

	/**
	 * Checking a row selects it and every row above it; unchecking a row drops it and every row
	 * below it.
	 */
	private class OrderListAdapter extends CommonAdapter<OrderListQueryRepVO.OrderInfo>
	{
		public OrderListAdapter(Context context, int layoutId)
		{
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder viewHolder, OrderListQueryRepVO.OrderInfo item, final int position)
		{
			viewHolder.setText(R.id.tv_order_no, getFormatResult(item.getOrderNO(), Format.NONE));
			viewHolder.setText(R.id.tv_customer_id, getFormatResult(item.getCustomerID(), Format.NONE));
			viewHolder.setText(R.id.tv_customer_name, getFormatResult(item.getCustomerName(), Format.NONE));
			viewHolder.setText(R.id.tv_price, getFormatResult(item.getPrice(), Format.YUAN));
			viewHolder.setText(R.id.tv_quantity, getFormatResult(item.getQuantity(), Format.INTEGER));

			// Rows are recycled, so each bind sets the box's state from mSelectedList rather than
			// from the view.
			final CheckBox checkBox = viewHolder.getView(R.id.cb_select);
			// The old listener is detached first so that setting the recycled box's state does not
			// run a stale listener.
			checkBox.setOnCheckedChangeListener(null);

			// contains uses the OrderInfo equals method to match rows against the selection.
			if (mSelectedList.contains(item))
			{
				checkBox.setChecked(true);
			}
			else
			{
				checkBox.setChecked(false);
			}
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// For example, checking row 2 with nothing selected selects rows 0, 1 and 2,
					// and then unchecking row 1 leaves only row 0.
					if (isChecked)
					{
						for (int i = 0; i <= position; i++)
						{
							if (!mSelectedList.contains(getItem(i)))
							{
								mSelectedList.add(getItem(i));
							}
						}
						notifyDataSetChanged();
					}
					else
					{
						// Because the selection is always a prefix in row order, list index i is
						// row i, so removing from the end down to position drops exactly that row
						// and those below it.
						for (int i = mSelectedList.size() - 1; i >= position; i--)
						{
							mSelectedList.remove(i);
						}
						notifyDataSetChanged();
					}
				}
			});

			viewHolder.getView(R.id.ll_order_info).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tapping anywhere on the row toggles the box, which runs the same selection
					// listener.
					if (checkBox.isEnabled())
					{
						if (!checkBox.isChecked())
						{
							checkBox.setChecked(true);
						}
						else
						{
							checkBox.setChecked(false);
						}
					}
				}
			});
		}
	}

	/**
	 * Shows holdings with computed available quantity and profit ratio, and lets a row switch the
	 * order form or open the commodity's quote.
	 */
	private class HoldingListAdapter extends CommonAdapter<HoldingQueryRepVO.M_HoldingInfo>
	{
		public HoldingListAdapter(Context context, int layoutId)
		{
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, final HoldingQueryRepVO.M_HoldingInfo info, int position)
		{
			AdjustSizeTextView adjustSizeTextView = holder.getView(R.id.tv_commodity_name);
			adjustSizeTextView.setMaxTextSize(AutoUtils.getPercentWidthSize(26));
			String commodityName = CommodityInfoUtil.getCommodityNameByID(info.getCommodityID());
			if (TextUtils.isEmpty(commodityName))
			{
				commodityName = info.getCommodityID();
			}
			adjustSizeTextView.setText(getFormatResult(commodityName, Format.NONE));
			holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
			holder.setText(R.id.tv_holding, getFormatResult(info.getHoldingQty(), Format.NONE));
			// Available quantity is the holding minus the order-frozen and limit-frozen
			// quantities, for example 100 - 20 - 5 = 75.
			double available = StrConvertTool.strToDouble(info.getHoldingQty()) - StrConvertTool.strToDouble(info.getOrderFrozenQTY()) - StrConvertTool.strToDouble(info.getLimitFrozenQTY());
			holder.setText(R.id.tv_available, getFormatResult(available, Format.DOUBLE3));
			holder.setText(R.id.tv_holding_sum, getFormatResult(info.getHoldingSum(), Format.YUAN));
			holder.setText(R.id.tv_mv, getFormatResult(info.getMV(), Format.YUAN));
			holder.setText(R.id.tv_new_price_lp, getFormatResult(info.getHoldingPL(), Format.YUAN))
					.setTextColor(R.id.tv_new_price_lp, getTextColor(info.getHoldingPL()));
			double newPriceRatio = 0;
			// The ratio is profit over holding sum times 100, so 50 over 1000 gives 5; with a sum
			// of 0 or less it stays 0.
			if (info.getHoldingSum() > 0)
			{
				newPriceRatio = info.getHoldingPL() / info.getHoldingSum() * 100;
			}
			holder.setText(R.id.tv_new_price_ratio, getFormatResult(newPriceRatio, Format.PERCENT))
					.setTextColor(R.id.tv_new_price_ratio, getTextColor(newPriceRatio));

			holder.setAutoLayout();

			holder.getConvertView().findViewById(R.id.ll_change_commodity).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String commodityID = info.getCommodityID();
					CommodityQueryRepVO.M_CommodityInfo commodity = MemoryData.getInstance()
							.getCommodityMap()
							.get(commodityID);
					// Only known commodities with status 0 switch the form; the scroll to the top
					// brings the form into view.
					if (commodity != null && commodity.getStatus() == 0)
					{
						mScrollView.fullScroll(ScrollView.FOCUS_UP);
						updateData(commodityID, false, true);
					}
				}
			});
			holder.getConvertView().findViewById(R.id.ll_go_quotaion).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Quote navigation is skipped when MemoryData reports no quotation, and any
					// exception is only logged.
					if (!MemoryData.getInstance().isHaveQuotation())
					{
						return;
					}
					try
					{
						CommodityQueryRepVO.M_CommodityInfo commodity = MemoryData.getInstance()
								.getCommodityMap()
								.get(info.getCommodityID());
						if (commodity != null && commodity.getStatus() == 0)
						{
							I_FrameworkInterface iFrameworkInterface = MemoryData.getInstance().getFrameworkInterface();
							if (iFrameworkInterface != null)
							{
								CommodityVO commodityVO = new CommodityVO();
								commodityVO.setCommodityId(info.getCommodityID());
								commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
								commodityVO.setTradeMode(10);
								iFrameworkInterface.getQuotationInterfaceDao().gotoCommodityQuote(mContext, commodityVO);
							}
						}
					}
					catch (Exception e)
					{
						GnntLog.e("errorMessage", e.getMessage());
					}
				}
			});
		}

		/**
		 * Red for positive values, green for negative ones, black for zero or an empty text; the
		 * value's toString must parse as a double.
		 */
		private int getTextColor(Object value)
		{
			if (!TextUtils.isEmpty(value.toString()))
			{
				if (Double.parseDouble(value.toString()) > 0)
				{
					return getResources().getColor(R.color.sm6_text_color_red);
				}
				else if (Double.parseDouble(value.toString()) < 0)
				{
					return getResources().getColor(R.color.sm6_text_color_green);
				}
			}
			return getResources().getColor(R.color.sm6_black);
		}
	}
}
