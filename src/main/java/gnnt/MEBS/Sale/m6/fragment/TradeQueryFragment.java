/*
 * Shows one of two lists of completed trades, chosen by the tag passed to newInstance: the
 * pending-trade list or the picking-trade list. Initial load, refresh, filter changes and pull
 * gestures each build a TradeQueryReqVO and queue a CommunicateTask in MemoryData. The response
 * handler merges the returned records into the trade list held by MemoryData and sorts it. It then
 * filters that list by the chosen buy/sell type and by the order type the tag needs, and hands the
 * result to the tag's adapter. The tag must be read in onCreate before onCreateView, because
 * onCreateView picks the title and adapter from it.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommodityTypeAdapter;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.TradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeQueryRepVO.M_TradeInfo;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeQueryRepVO.TradeQueryResultList;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已成交查询和提货成交查询
 * 
 */
public class TradeQueryFragment extends BaseFragment
{
	/**
	 * Pending keeps only records with order type 1 and picking keeps only order type 2; any tag
	 * other than TAG_PENDING gets the picking title and adapter.
	 */
	public static final String TAG_PENDING = "TradeQueryFragment_Pending";
	public static final String TAG_PICKING = "TradeQueryFragment_Picking";

	// views
	private TextView mTvTitle;
	private ImageButton mBtnBack;
	private PullToRefreshListView mLvCommodity;
	private LinearLayout mLlEmpty;
	/**
	 * Shows the label of the buy/sell filter currently chosen in the popup.
	 */
	private TextView mTvScreen;
	/**
	 * Opens the filter popup when tapped and anchors it; onCreateView makes it visible only when
	 * MemoryData reports that buying is supported.
	 */
	private LinearLayout mLlScreen;

	/**
	 * Holds the filter popup while it is shown; a list choice dismisses it and sets it back to
	 * null.
	 */
	private PopupWindow mPopupWindow;

	// data
	private CommonAdapter mAdapter;
	/** 买卖类型数组 _当点击筛选时展示 */
	private String[] mTypeArray;
	/** 筛选的买卖类型，0及以下为全部 */
	private int mBuySellType;
	/** 该Fragment根据传入的tag不同而展示不同内容 */
	private String mTag;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A missing arguments bundle leaves mTag null, which falls into the picking branch of
		// onCreateView with no order-type filter.
		Bundle bundle = getArguments();
		if (null != bundle)
		{
			mTag = bundle.getString("tag");
		}
	}

	public static TradeQueryFragment newInstance(String tag)
	{
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		TradeQueryFragment fragment = new TradeQueryFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.sm6_fragment_pending_trade_query, container, false);

		// views
		mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		mBtnBack = (ImageButton) rootView.findViewById(R.id.imgBtn_back);
		mLvCommodity = (PullToRefreshListView) rootView.findViewById(R.id.lv_commodity);
		mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
		mTvScreen = (TextView) rootView.findViewById(R.id.tv_screen);
		mLlScreen = (LinearLayout) rootView.findViewById(R.id.ll_screen);

		// settings
		mBtnBack.setVisibility(View.VISIBLE);
		// Both pull directions are enabled: pull-down calls onRefreshOrMore(true) and pull-up
		// calls onRefreshOrMore(false).
		mLvCommodity.setMode(Mode.BOTH);
		// 支持买入时才显示筛选
		if (MemoryData.getInstance().isSupportBuy())
		{
			mLlScreen.setVisibility(View.VISIBLE);
		}

		mBtnBack.setOnClickListener(onClickListener);
		mLlScreen.setOnClickListener(onClickListener);
		mLvCommodity.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				onRefreshOrMore(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				onRefreshOrMore(false);
			}
		});

		if(TradeQueryFragment.TAG_PENDING.equals(mTag)) {
			mTvTitle.setText(getActivity().getResources().getString(R.string.sm6_title_pending_trade_detail));
			mAdapter = new PendingTradeListAdapter(getActivity(), R.layout.sm6_item_pending_trade_query);
		} else{
			mTvTitle.setText(getActivity().getResources().getString(R.string.sm6_title_picking_trade_detail));
			mAdapter = new PickingTradeListAdapter(getActivity(), R.layout.sm6_item_picking_trade_query);
		}

		mLvCommodity.setAdapter(mAdapter);
		// The popup list and mTvScreen both index this array by the popup position, so it must be
		// loaded before the filter can be opened.
		mTypeArray = getResources().getStringArray(R.array.sm6_buy_sell_type);
		// Registers the handler that receives the TradeQueryRepVO answers to the tasks this
		// fragment queues.
		setOnReceiveRepVOListener(onReceiveRepVOListener);

		return rootView;
	}

	@Override
	public void initData()
	{
		super.initData();
		updateData();
	}

	/** 更新数据 */
	private void updateData()
	{
		// Asks for 20 records starting from the first trade number in the shared list, or from
		// null when that list is empty; unlike onRefreshOrMore, it keeps the task's default dialog
		// type.
		TradeQueryReqVO tradeQueryReqVO = new TradeQueryReqVO();
		tradeQueryReqVO.setUserID(MemoryData.getInstance().getUserID());// 用户名
		tradeQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());// sessionID
		tradeQueryReqVO.setLastTradeID(getLastTradeID());// 最后一条记录编号
		tradeQueryReqVO.setRecordCount(20);// 记录数
		CommunicateTask task = new CommunicateTask(this, tradeQueryReqVO, false);
		MemoryData.getInstance().addTask(task);
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
	{

		@SuppressWarnings("unchecked")
		@Override
		public void onReceiveRepVO(RepVO repVO)
		{
			// Stops the pull indicator first, so it ends even for other response types or failed
			// results.
			mLvCommodity.onRefreshComplete();
			if (repVO instanceof TradeQueryRepVO)
			{
				List<M_TradeInfo> dataList = new ArrayList<M_TradeInfo>();
				// This is the shared list in MemoryData, and merging changes it in place, so
				// records build up across every request rather than being replaced.
				List<M_TradeInfo> infoList = MemoryData.getInstance().getTradeInfoList();

				TradeQueryRepVO response = (TradeQueryRepVO) repVO;
				if (null != response.getResult())
				{
					if (response.getResult().getRetcode() == 0)
					{
						TradeQueryResultList tradeQueryResultList = response.getResultList();
						if (tradeQueryResultList != null
								&& tradeQueryResultList.getTradeInfoList() != null
								&& tradeQueryResultList.getTradeInfoList().size() > 0)
						{
							mergeTradeInfoList(tradeQueryResultList.getTradeInfoList(), infoList);
						}

						// Filters the whole merged list, not just the new page. Example: with
						// mBuySellType 2 and the pending tag, a record with buySell 2 and
						// orderType 1 is kept, while buySell 1 or orderType 2 is dropped.
						for (int i = 0; i < infoList.size(); i++)
						{
							M_TradeInfo info = infoList.get(i);
							if ((mBuySellType <= 0 || mBuySellType == info
									.getBuySell()) && (!TAG_PENDING.equals(mTag) || info.getOrderType() == 1) && (!TAG_PICKING.equals(mTag) || info.getOrderType() == 2))
							{
								dataList.add(info);
							}
						}
					}
					else
					{
						// On a non-zero retcode only the message dialog is shown; dataList stays
						// empty, so the empty view appears even if the shared list holds records.
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
								response.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
					}
				}
				// A null result also reaches here with an empty dataList.
				if (dataList.size() == 0)
				{
					mLlEmpty.setVisibility(View.VISIBLE);
				}
				else
				{
					mLlEmpty.setVisibility(View.GONE);
				}
				// Resets the unfolded row to -1 so an expanded position from the old list is not
				// applied to the new one.
				mAdapter.setUnfoldedPos(-1);
				mAdapter.setDataList(dataList);
			}
		}
	};

	/** 合并成交列表，重复的为替换，新的为添加，合并后排序 */
	public static synchronized void mergeTradeInfoList(List<M_TradeInfo> tradeInfoListNew,
			List<M_TradeInfo> tradeInfoListOri)
	{
		// Matches records by trade number with a nested scan. A match replaces the old record at
		// its index and anything unmatched is appended. Example: existing [A, B] and new [B', C]
		// give [A, B', C] before sorting. The method is static synchronized, so concurrent merges
		// lock on the class.
		for (int i = 0; i < tradeInfoListNew.size(); i++)
		{
			boolean isAdd = true;
			for (int j = 0; j < tradeInfoListOri.size(); j++)
			{
				// equals is called on the new record's trade number, so every incoming record
				// needs a non-null trade number.
				if (tradeInfoListNew.get(i).getTradeNO().equals(tradeInfoListOri.get(j).getTradeNO()))
				{
					tradeInfoListOri.set(j, tradeInfoListNew.get(i));
					isAdd = false;
					break;
				}
			}
			if (isAdd)
			{
				tradeInfoListOri.add(tradeInfoListNew.get(i));
			}
		}
		// getLastTradeID and onRefreshOrMore read the first and last elements after this sort, so
		// M_TradeInfo's natural ordering decides which records bound the next request.
		Collections.sort(tradeInfoListOri);
	}

	/**
	 * 获取当前列表中第一条成交记录的编号(最新记录)
	 */
	public static String getLastTradeID()
	{
		List<M_TradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
		String lastTradeID = null;
		// Returns null when the shared list is null or empty, and the request is then sent without
		// a starting trade number.
		if (tradeInfoList != null && tradeInfoList.size() > 0)
		{
			lastTradeID = tradeInfoList.get(0).getTradeNO();
		}

		return lastTradeID;
	}

	@Override
	public void refresh(ERefreshDataType eRefreshDataType)
	{
		// Only these three refresh types reload the list; every other type is ignored.
		if (eRefreshDataType == ERefreshDataType.REFRESH
				|| eRefreshDataType == ERefreshDataType.SHOW
				|| eRefreshDataType == ERefreshDataType.TRADE_DATA_CHANGE)
		{
			updateData();
		}
	}

	public View.OnClickListener onClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			int id = view.getId();
			if (id == R.id.ll_screen)
			{
				showPopupWindow();
			}
			else if (id == R.id.imgBtn_back)
			{
				// Pops only when there is a back-stack entry, so with an empty back stack the
				// button does nothing.
				if (getFragmentManager().getBackStackEntryCount() > 0)
				{
					getFragmentManager().popBackStack();
				}
			}
		}
	};


	/** 刷新 与 加载更多 */
	private boolean onRefreshOrMore(boolean isForward)
	{
		// Pull-down starts from the first element with a count of 20. Pull-up starts from the last
		// element with a count of -20; for example, with 40 records it sends the 40th record's
		// trade number and -20. If the list is empty, pull-up keeps the null from getLastTradeID.
		// The boolean returned is always false and is unused here.
		String lastTradeID = getLastTradeID();
		int recordCount = 20;
		if (!isForward)
		{
			recordCount = -20;// 记录数
			List<M_TradeInfo> TradeInfoList = MemoryData.getInstance().getTradeInfoList();
			if (TradeInfoList != null && TradeInfoList.size() > 0)
			{
				lastTradeID = TradeInfoList.get(TradeInfoList.size() - 1).getTradeNO();
			}
		}

		TradeQueryReqVO tradeQueryReqVO = new TradeQueryReqVO();
		tradeQueryReqVO.setUserID(MemoryData.getInstance().getUserID());// 用户名
		tradeQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());// sessionID
		tradeQueryReqVO.setLastTradeID(lastTradeID);
		tradeQueryReqVO.setRecordCount(recordCount);
		CommunicateTask task = new CommunicateTask(this, tradeQueryReqVO, false);
		// No task dialog is used for pulls, which differs from updateData.
		task.setDialogType(Task.DIALOG_TYPE_NONE);
		MemoryData.getInstance().addTask(task);

		return false;
	}

	/** 展示买卖类型筛选窗口 */
	private void showPopupWindow()
	{
		// A new popup view and adapter are built on every tap.
		View parentView = LayoutInflater.from(getActivity()).inflate(R.layout.sm6_ppw_commodity_type, null);
		ListView lvType = (ListView) parentView.findViewById(R.id.lv_type);
		lvType.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> view, View v, int position, long id)
			{
				// The list position is stored as the buy/sell type, so position n matches records
				// whose getBuySell() equals n, and position 0 means all.
				mBuySellType = position;
				mTvScreen.setText(mTypeArray[position]);

				// Filtering happens in the response handler, so the new filter shows only after
				// this request's answer arrives.
				updateData();

				if (mPopupWindow != null)
				{
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});
		lvType.setAdapter(new CommodityTypeAdapter(getActivity(), mTypeArray));

		// The width is 90dp converted to pixels and rounded; at a density of 2.0 that is 180
		// pixels.
		mPopupWindow = new PopupWindow(parentView,
				Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics())),
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// Together with outside-touchable and focusable, a background drawable lets a touch
		// outside the popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Drops the popup below the filter area, shifted 5 pixels to the left.
		mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
	}

	private int getTextColor(Object numberValue)
	{
		// Parses the value's text. A positive value gets red, a negative value gets green, and
		// zero or empty text gets black; for example "12.5" is red and "-3" is green. Non-numeric
		// text throws NumberFormatException, and a null argument fails on toString.
		if(!TextUtils.isEmpty(numberValue.toString())) {
			if(Double.parseDouble(numberValue.toString()) > 0) {
				return getResources().getColor(R.color.sm6_text_color_red);
			} else if (Double.parseDouble(numberValue.toString()) < 0) {
				return getResources().getColor(R.color.sm6_text_color_green);
			}
		}

		return getResources().getColor(R.color.sm6_black);
	}

	/** 成交列表Adapter */
	private class PendingTradeListAdapter extends CommonAdapter<M_TradeInfo>
	{

		public PendingTradeListAdapter(Context context, int layoutResId)
		{
			super(context, layoutResId);
		}

		@Override
		public void convert(ViewHolder holder, M_TradeInfo t, int position)
		{
			// Passes the row position, the row view, the extra-info container and the prompt icon
			// together, so the row's hidden details can be toggled.
			LinearLayout other = holder.getView(R.id.ll_other_info);
			ImageView imageView = holder.getView(R.id.iv_prompt);
			setClickToShowExtraInfo(position, holder.getConvertView(), other, imageView);

			// Falls back to the commodity ID when no name is found for it.
			String commodityName = CommodityInfoUtil.getCommodityNameByID(t.getCommodityID());
			if (TextUtils.isEmpty(commodityName))
			{
				commodityName = t.getCommodityID();
			}

			holder.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
			TextView tvBS = holder.getView(R.id.tv_buy_sell);
			// Shows only the first character of the buy/sell label, so the label looked up for
			// getBuySell() must be non-empty.
			tvBS.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, t.getBuySell()).substring(0, 1));
			// A buySell of 1 gets the red badge and every other value gets the blue badge.
			if (t.getBuySell() == 1)
			{
				tvBS.setBackgroundResource(R.drawable.sm6_circle_bg_red);
			}
			else
			{
				tvBS.setBackgroundResource(R.drawable.sm6_circle_bg_blue);
			}
			holder.setText(R.id.tv_commodity_id, getFormatResult(t.getCommodityID(), Format.NONE));
			holder.setText(R.id.tv_trade_price, getFormatResult(t.getTradePrice(), Format.YUAN));
			holder.setText(R.id.tv_trade_qty, getFormatResult(t.getTradeQuantity(), Format.NONE));
			holder.setText(R.id.tv_trade_hk, getFormatResult(t.getTradeHK(), Format.YUAN));
			holder.setText(R.id.tv_trade_fee, getFormatResult(t.getTradeFee(), Format.YUAN));
			// Profit or loss is coloured by its sign through getTextColor.
			holder.setText(R.id.tv_transfer_pl, getFormatResult(t.getSellPL(), Format.YUAN)).setTextColor(R.id.tv_transfer_pl, getTextColor(t.getSellPL()));
			holder.setText(R.id.tv_sell_cat, getFormatResult(t.getSellCAT(), Format.YUAN));
			holder.setText(R.id.tv_charge_fees, getFormatResult(t.getChargeFees(), Format.YUAN));
			holder.setText(R.id.tv_storage_fee, getFormatResult(t.getStorageFee(), Format.YUAN));
			holder.setText(R.id.tv_insurance_fee, getFormatResult(t.getInsuranceFee(), Format.YUAN));
			holder.setText(R.id.tv_trust_fee, getFormatResult(t.getTrusteeFee(), Format.YUAN));

			// The pending layout shows the order number in the order-number field.
			holder.setText(R.id.tv_order_no, getFormatResult(t.getOrderNO(), Format.NONE));
			holder.setText(R.id.tv_trade_no, getFormatResult(t.getTradeNO(), Format.NONE));
			holder.setText(R.id.tv_trade_time, getFormatResult(t.getTradeTime(), Format.NONE));
			holder.setText(R.id.tv_trader_code, getFormatResult(t.getPendingPersonID(), Format.NONE));

		}
	}

	/** 提货成交列表Adapter */
	private class PickingTradeListAdapter extends CommonAdapter<M_TradeInfo>
	{

		public PickingTradeListAdapter(Context context, int layoutResId)
		{
			super(context, layoutResId);
		}

		@Override
		public void convert(ViewHolder holder, M_TradeInfo t, int position)
		{
			LinearLayout other = holder.getView(R.id.ll_other_info);
			ImageView imageView = holder.getView(R.id.iv_prompt);
			// Wires the expandable extra-info section exactly as the pending adapter does.
			setClickToShowExtraInfo(position, holder.getConvertView(), other, imageView);

			String commodityName = CommodityInfoUtil.getCommodityNameByID(t.getCommodityID());
			if (TextUtils.isEmpty(commodityName))
			{
				commodityName = t.getCommodityID();
			}

			holder.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
			TextView tvBS = holder.getView(R.id.tv_buy_sell);
			tvBS.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, t.getBuySell()).substring(0, 1));
			if (t.getBuySell() == 1)
			{
				tvBS.setBackgroundResource(R.drawable.sm6_circle_bg_red);
			}
			else
			{
				tvBS.setBackgroundResource(R.drawable.sm6_circle_bg_blue);
			}
			holder.setText(R.id.tv_commodity_id, getFormatResult(t.getCommodityID(), Format.NONE));
			holder.setText(R.id.tv_trade_price, getFormatResult(t.getTradePrice(), Format.YUAN));
			holder.setText(R.id.tv_trade_qty, getFormatResult(t.getTradeQuantity(), Format.NONE));
			holder.setText(R.id.tv_trade_hk, getFormatResult(t.getTradeHK(), Format.YUAN));
			holder.setText(R.id.tv_trade_fee, getFormatResult(t.getTradeFee(), Format.YUAN));
			holder.setText(R.id.tv_transfer_pl, getFormatResult(t.getSellPL(), Format.YUAN)).setTextColor(R.id.tv_transfer_pl, getTextColor(t.getSellPL()));
			holder.setText(R.id.tv_sell_cat, getFormatResult(t.getSellCAT(), Format.YUAN));
			holder.setText(R.id.tv_charge_fees, getFormatResult(t.getChargeFees(), Format.YUAN));
			holder.setText(R.id.tv_storage_fee, getFormatResult(t.getStorageFee(), Format.YUAN));
			holder.setText(R.id.tv_insurance_fee, getFormatResult(t.getInsuranceFee(), Format.YUAN));
			holder.setText(R.id.tv_trust_fee, getFormatResult(t.getTrusteeFee(), Format.YUAN));
		
			// Unlike the pending adapter, this one puts the pending number in the order-number
			// field and moves the order number to the picking-number field.
			holder.setText(R.id.tv_order_no, getFormatResult(t.getPendingNo(), Format.NONE));
			holder.setText(R.id.tv_trade_no, getFormatResult(t.getTradeNO(), Format.NONE));
			holder.setText(R.id.tv_trade_time, getFormatResult(t.getTradeTime(), Format.NONE));
			holder.setText(R.id.tv_trader_code, getFormatResult(t.getPendingPersonID(), Format.NONE));
			holder.setText(R.id.tv_picking_no, getFormatResult(t.getOrderNO(), Format.NONE));

		}
	}
}
