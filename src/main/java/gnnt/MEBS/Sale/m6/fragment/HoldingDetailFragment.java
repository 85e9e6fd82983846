/*
 * Shows the user's holding-detail records in a pull-to-refresh list. updateData queues a
 * CommunicateTask on MemoryData, and onReceiveRepVOListener handles each reply: it merges the
 * returned records into mHoldingDetailInfoList by holding number, filters them by the searched
 * commodity code and by whether each holding still matters today, and hands the filtered copy to
 * the adapter. The search button narrows the display to one commodity code. The adapter renders
 * each record and shows a quotation link when the commodity's status is 0 and quotations are
 * available.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.HoldingDetailReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.HoldingDetailRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.HoldingDetailRepVO.M_HoldingDetailInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
* 持仓明细
* */
public class HoldingDetailFragment extends BaseFragment {

	public static final String TAG = "HoldingDetailFragment";
	private PullToRefreshListView mLvCommodity;
	private TextView mTvTitle;
	private ImageButton mBtnBack, mBtnSearch;
	private CommodityListAdapter mAdapter;
	private LinearLayout mLlEmpty;
	/**
	 * Sent with each request; it stays null until a successful reply carries at least one record,
	 * and replies without records leave it unchanged.
	 */
	private String mLastUpdateTime;
	/**
	 * Null means every commodity is shown; once a search sets it, it stays until another search
	 * result replaces it.
	 */
	private String mCommodityCode;
	/**
	 * Accumulates records across replies and is the merge target; the adapter only ever receives a
	 * filtered copy, not this list.
	 */
	private List<M_HoldingDetailInfo> mHoldingDetailInfoList = new ArrayList<M_HoldingDetailInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sm6_fragment_holding_detail, container, false);
		mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
		mBtnSearch = (ImageButton) view.findViewById(R.id.btn_search);
		mTvTitle.setText(getActivity().getResources().getString(R.string.sm6_title_holding_detail));
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnSearch.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(btnOnClickListener);
		mBtnSearch.setOnClickListener(btnOnClickListener);
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull gesture requests without a progress dialog, since the list header already
				// shows progress.
				updateData(Task.DIALOG_TYPE_NONE);
			}
		});
		mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_holding_detail);
		mLvCommodity.setAdapter(mAdapter);
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		updateData(Task.DIALOG_TYPE_PROGRESS);
	}

	protected void updateData(final int dialogType) {
		HoldingDetailReqVO reqVO = new HoldingDetailReqVO();
		// The server query is never narrowed by commodity, so a search filters the accumulated
		// list locally instead.
		reqVO.setCommodityID("");
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		reqVO.setUpdateTime(mLastUpdateTime);
		CommunicateTask task = new CommunicateTask(this, reqVO);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	@Override
	public void refresh(ERefreshDataType refreshType) {
		// Other refresh types are ignored and trigger no request.
		if (refreshType == ERefreshDataType.REFRESH || refreshType == ERefreshDataType.SHOW
				|| refreshType == ERefreshDataType.TRADE_DATA_CHANGE) {
			updateData(Task.DIALOG_TYPE_PROGRESS);
		}
	}

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_search) {
				CommoditySearchFragment.show(getFragmentManager(), false, TAG).setOnResultListener(new CommoditySearchFragment.OnResultListener() {
					@Override
					public void onResult(String commodityCode) {
						// Clearing rows and hiding the empty view first keeps rows from the
						// previous filter out of sight while the new request is pending.
						mAdapter.clearDataList();
						mLlEmpty.setVisibility(View.GONE);
						mCommodityCode = commodityCode;
						updateData(Task.DIALOG_TYPE_PROGRESS);
					}
				});
			} else if (id == R.id.imgBtn_back) {
				// Back only pops when there is a back-stack entry, so an empty stack leaves the
				// fragment in place.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				}
			}
		}
	};

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO vo) {
			// The pull animation is ended for every reply, including null or unrelated reply
			// types, so the header never stays spinning.
			mLvCommodity.onRefreshComplete();
			if (vo != null && vo instanceof HoldingDetailRepVO) {
				List<M_HoldingDetailInfo> dataList = new ArrayList<M_HoldingDetailInfo>();
				HoldingDetailRepVO response = (HoldingDetailRepVO) vo;
				if (response.getResult() != null) {
					// A negative retcode skips merging and filtering and shows the server message
					// instead; dataList then stays empty, so the empty view appears.
					if (response.getResult().getRetcode() >= 0) {//请求成功,合并返回的持仓明细
						HoldingDetailRepVO.HoldingDetailResultList holdingDetailResultList = response.getResultList();
						if (holdingDetailResultList != null && holdingDetailResultList.getHoldingDetailInfoList() != null
								&& holdingDetailResultList.getHoldingDetailInfoList().size() > 0) {
							// The update time is taken only when records arrived, alongside the
							// merge that uses them.
							mLastUpdateTime = response.getResult().getUpdateTime();
							// The field is the merge target and is reached through
							// HoldingDetailFragment.this.
							ArrayList<M_HoldingDetailInfo> receivedInfoList = holdingDetailResultList.getHoldingDetailInfoList();
							mergeHoldingDetailInfoList(receivedInfoList, HoldingDetailFragment.this.mHoldingDetailInfoList);
						}

						/**过滤出需要显示的持仓记录*/
						for (int i = 0; i < HoldingDetailFragment.this.mHoldingDetailInfoList.size(); i++) {
							M_HoldingDetailInfo info = HoldingDetailFragment.this.mHoldingDetailInfoList.get(i);
							// A null mCommodityCode passes every record; otherwise only records
							// whose commodity ID equals it are kept.
							if (mCommodityCode == null || mCommodityCode.equals(info.getCommodityID())) {
								String curTradeDay = MemoryData.getInstance().getCurTradeDay();
								try {
									// The holding time is parsed as "yyyy-MM-dd HH:mm:ss" and
									// re-formatted as yyyyMMdd so it can be compared with the
									// current trade day string.
									Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(info.getHoldingTime());
									SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CANADA);
									String holdingDay = sdf.format(date);
									// A record is hidden only when its holding quantity and
									// delivery quantity are both 0 and it was not opened on the
									// current trade day. For example, quantities 0 and 0 opened on
									// an earlier day are skipped, while the same record opened
									// today is shown.
									if (StrConvertTool.strToDouble(info.getHoldingQTY()) == 0
											&& info.getDeliveryQuantity() == 0
											&& !curTradeDay.equals(holdingDay)) {
										continue;
									}
								} catch (ParseException e) {
									// If the time cannot be parsed, the record is still shown
									// because the add below runs after the catch.
									e.printStackTrace();
								}
								dataList.add(info);
							}
						}
					} else {
						DialogTool.createConfirmDialog(getActivity(),
								getActivity().getString(R.string.sm6_confirm_dialog_title), response.getResult().getRetMessage(),
								getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
					}
				}

				// The empty view covers no records, everything filtered out, a failed request and
				// a null result alike.
				if (dataList.size() == 0) {
					mLlEmpty.setVisibility(View.VISIBLE);
				} else {
					mLlEmpty.setVisibility(View.GONE);
				}
				// Each reply replaces the adapter's whole data list with the freshly filtered
				// list.
				mAdapter.setDataList(dataList);
			}
		}
	};

	/**
	 * Binds one holding record per row; the quotation listener reads MemoryData when clicked, not
	 * when bound.
	 */
	private class CommodityListAdapter extends CommonAdapter<M_HoldingDetailInfo> {
		public CommodityListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, final M_HoldingDetailInfo info, int position) {
			String commodityName = CommodityInfoUtil.getCommodityNameByID(info.getCommodityID());
			// When no name is known for the ID, the commodity ID itself is displayed as the name.
			commodityName = TextUtils.isEmpty(commodityName) ? info.getCommodityID() : commodityName;
			holder.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE))
					.setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
			holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
			holder.setText(R.id.tv_holding_qty, getFormatResult(info.getHoldingQTY(), Format.NONE));
			holder.setText(R.id.tv_holding_no, getFormatResult(info.getHoldingNO(), Format.NONE));
			holder.setText(R.id.tv_price, getFormatResult(info.getPrice(), Format.YUAN));
			holder.setText(R.id.tv_open_qty, getFormatResult(info.getOpenQuantity(), Format.NONE));
			holder.setText(R.id.tv_delivery_qty, getFormatResult(info.getDeliveryQuantity(), Format.NONE));
			holder.setText(R.id.tv_holding_sum, getFormatResult(info.getHoldingSum(), Format.YUAN));
			holder.setText(R.id.tv_time, getFormatResult(info.getHoldingTime(), Format.NONE));
			holder.setText(R.id.tv_force_quantity, getFormatResult(info.getFQuantity(), Format.NONE));
			// Only the value "1" reads as forced delivery; every other value, null included, reads
			// as normal delivery.
			holder.setText(R.id.tv_delivery_type, "1".equals(info.getHDeliveryType()) ? "强制交收" : "普通交收");
			holder.setText(R.id.tv_hold_type, getFormatResult(getHoldType(info.getHoldType()), Format.NONE));
			CommodityQueryRepVO.M_CommodityInfo commodity = MemoryData.getInstance()
					.getCommodityMap().get(info.getCommodityID());
			// INVISIBLE rather than GONE keeps the row layout the same whether or not the link
			// shows.
			if (commodity != null && commodity.getStatus() == 0 && MemoryData.getInstance().isHaveQuotation()) {
				holder.getView(R.id.tv_quotation).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.tv_quotation).setVisibility(View.INVISIBLE);
			}
			// The listener is reassigned on every bind because rows are recycled, and each one
			// captures this row's info.
			holder.getView(R.id.tv_quotation).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Any failure while opening the quotation is only logged, and the user sees
					// nothing.
					try {
						I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
						if (frameworkInterface != null) {
							I_QuotationInterface quotationInterfaceDao = frameworkInterface.getQuotationInterfaceDao();
							if (quotationInterfaceDao != null) {
								CommodityVO vo = new CommodityVO();
								vo.setCommodityId(info.getCommodityID());
								vo.setMarketId(MemoryData.getInstance().getMarketID());
								vo.setTradeMode(10);
								quotationInterfaceDao.gotoCommodityQuote(HoldingDetailFragment.this.mContext, vo);
							}
						}
					} catch (Exception e) {
						GnntLog.e("errorMessage", e.getMessage());
					}
				}
			});
		}

		/**
		 * Maps hold-type codes 1, 2 and 3 to their labels; any other code yields an empty string.
		 */
		private String getHoldType(int value) {
			String label = "";
			if (value == 1) {
				label = "零售仓单";
			} else if (value == 2) {
				label = "特价仓单";
			} else if (value == 3) {
				label = "批发仓单";
			}
			return label;
		}
	}

	/**
	 * For each incoming record, finds an accumulated record with the same holding number and
	 * replaces it in place, or appends the record when none matches. For example, accumulated {A,
	 * B} merged with incoming {B', C} becomes {A, B', C} before sorting. The cost is incoming size
	 * times accumulated size comparisons, and the method is synchronized on the fragment.
	 */
	private synchronized void mergeHoldingDetailInfoList(List<M_HoldingDetailInfo> incomingList, List<M_HoldingDetailInfo> accumulatedList) {
		for (int n = 0; n < incomingList.size(); n++) {
			boolean isReplaced = false;
			for (int m = 0; m < accumulatedList.size(); m++) {
				if (incomingList.get(n).getHoldingNO().equals(accumulatedList.get(m).getHoldingNO())) {
					accumulatedList.set(m, incomingList.get(n));
					isReplaced = true;
					break;
				}
			}
			if (isReplaced == false) {
				accumulatedList.add(incomingList.get(n));
			}
		}
		// Sorting uses the records' natural ordering, so the list order is fixed here rather than
		// by arrival order.
		Collections.sort(accumulatedList);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// MemoryData is updated only when the fragment becomes visible, never when it is hidden.
		if (!hidden) {
			MemoryData.getInstance().setCurFragment(this);
		}
	}
}
