/*
 * Shows the user's holdings as a pull-to-refresh list with totals for profit and loss, profit
 * ratio and market value. updateData queues a CommunicateTask in MemoryData that carries the last
 * update time. The reply reaches onReceiveRepVOListener, which merges the new rows into the
 * previous ones by commodity ID, drops rows whose holding and delivery quantities are both zero,
 * sorts the rest by ID and passes them to the adapter and to updateTotalPL. mDataList is the state
 * shared by the listener, the totals and the adapter. initData and refresh query with a progress
 * dialog, while pull-to-refresh queries without one and only after MemoryData reports that
 * initialization has finished.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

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
import gnnt.MEBS.Sale.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.HoldingQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each row also offers a sell button and a quotation button, and their visibility depends on the
 * commodity's status in MemoryData.
 */
public class HoldingFragment extends BaseFragment {
    public final static String TAG = "HoldingFragment";
    /**
     * 持仓列表数据
     */
    private ArrayList<HoldingQueryRepVO.M_HoldingInfo> mDataList = new ArrayList<>();
    /**
     * 刷新控制器
     */
    private PullToRefreshScrollView mSvRefresh;
    private ListView mLvCommodity;
    private TextView mTvTotalPL;
    private TextView mTvTotalPLRatio;
    private TextView mTvTotalMV;
    /**
     * Guide overlay, shown only while the stored preference asks for it; tapping it hides it and
     * clears that preference so it does not come back.
     */
    private LinearLayout mLlGuide;
    /**
     * Empty-state view, made visible whenever the list left after merging and filtering has no
     * rows.
     */
    private LinearLayout mLlEmpty;
    private CommodityListAdapter mAdapter;
    /**
     * Update time taken from the last reply that contained rows and sent with every query; it
     * stays null until such a reply arrives, and replies that are empty or fail leave it
     * unchanged.
     */
    private String mLastUpdateTime;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_holding, container, false);

        mSvRefresh = (PullToRefreshScrollView) view.findViewById(R.id.sv_refresh);
        mLvCommodity = (ListView) view.findViewById(R.id.lv_commodity);
        mTvTotalPL = (TextView) view.findViewById(R.id.tv_total_pl);
        mTvTotalPLRatio = (TextView) view.findViewById(R.id.tv_total_pl_ratio);
        mTvTotalMV = (TextView) view.findViewById(R.id.tv_total_mv);
        mLlGuide = (LinearLayout) view.findViewById(R.id.ll_guide1);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // Before initialization has finished, the spinner is ended at once instead of querying;
        // otherwise the reply listener ends it when the answer comes back.
        mSvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mSvRefresh.onRefreshComplete();
                    return;
                }
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });

        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_holding);
        mLvCommodity.setAdapter(mAdapter);

        // Declared final so the guide's click listener below can capture it and clear the
        // preference.
        final SharedPreferenceUtils spUtils = new SharedPreferenceUtils(getActivity());
        if (spUtils.isHoldingGuide()) {
            mLlGuide.setVisibility(View.VISIBLE);
        }
        mLlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlGuide.setVisibility(View.GONE);
                spUtils.setHoldingGuide(false);
            }
        });

        // Hands the reply handler to the base class so query replies reach the merge and display
        // code below.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

        // The first load shows a progress dialog, unlike a pull-to-refresh.
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    /**
     * The commodity ID is left empty and the stored update time is sent along; the task is only
     * queued here, and its reply arrives later at onReceiveRepVOListener.
     */
    private void updateData(int dialogType) {
        HoldingQueryReqVO holdingQueryReqVO = new HoldingQueryReqVO();
        holdingQueryReqVO.setCommodityID("");
        holdingQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        holdingQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        holdingQueryReqVO.setUpdateTime(mLastUpdateTime);
        CommunicateTask commTask = new CommunicateTask(HoldingFragment.this, holdingQueryReqVO);
        commTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(commTask);
    }

    /**
     * 设置盈亏等数据的颜色
     *
     * @param numberValue 盈亏等数据
     * @return 对应的文字颜色
     */
    private int getTextColor(Object numberValue) {
        // The value is read through toString, so it must be empty or parse as a double; for
        // example 12.5 gives red, -3 gives green, and 0 or an empty string falls through to black.
        if (!TextUtils.isEmpty(numberValue.toString())) {
            if ((Double.parseDouble(numberValue.toString()) > 0.0))
                return getResources().getColor(R.color.sm6_text_color_red);
            else if (Double.parseDouble(numberValue.toString()) < 0.0)
                return getResources().getColor(R.color.sm6_text_color_green);
        }
        return getResources().getColor(R.color.sm6_black);
    }

    /**
     * Orders rows by commodity ID using plain string comparison, so "10" sorts before "9".
     */
    private Comparator<HoldingQueryRepVO.M_HoldingInfo> comparator = new Comparator<HoldingQueryRepVO.M_HoldingInfo>() {

        public int compare(HoldingQueryRepVO.M_HoldingInfo lhs,
                           HoldingQueryRepVO.M_HoldingInfo rhs) {
            return lhs.getCommodityID().compareTo(rhs.getCommodityID());
        }

    };

    /**
     * 更新持仓信息
     *
     * @param newList 新接收的信息
     * @param holdingList 已有持仓信息
     */
    private synchronized void mergeHoldingInfoList(
            List<HoldingQueryRepVO.M_HoldingInfo> newList, List<HoldingQueryRepVO.M_HoldingInfo> holdingList) {

        // Works in place on holdingList: each new row replaces the first old row with the same ID
        // or is appended. For example, old [A, B] merged with new [B', C] gives [A, B', C]. If two
        // new rows share an ID, the second one replaces the first.
        for (int i = 0; i < newList.size(); i++) {
            boolean isExist = false;
            for (int j = 0; j < holdingList.size(); j++) {
                if (newList.get(i).getCommodityID()
                        .equals(holdingList.get(j).getCommodityID())) {
                    holdingList.set(j, newList.get(i));
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                holdingList.add(newList.get(i));
            }
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        public void onReceiveRepVO(RepVO repVO) {
            // Ends the refresh spinner before any checks, so it also stops for null replies and
            // for replies of other types.
            mSvRefresh.onRefreshComplete();
            if (repVO == null) {
                return;
            }
            if (repVO instanceof HoldingQueryRepVO) {
                // The shallow copy keeps the previous rows, so they can be merged into or put back
                // after mDataList is cleared.
                List<HoldingQueryRepVO.M_HoldingInfo> oldList = (List<HoldingQueryRepVO.M_HoldingInfo>) mDataList.clone();
                mDataList.clear();

                HoldingQueryRepVO holdingQueryRepVO = (HoldingQueryRepVO) repVO;
                // With no result object or an error the previous rows are restored.
                if (holdingQueryRepVO.getResult() != null) {
                    // A non-negative return code counts as success; a negative one shows the
                    // server's message in a dialog and puts the previous rows back.
                    if (holdingQueryRepVO.getResult().getRetcode() >= 0L) {
                        HoldingQueryRepVO.HoldingQueryResultList resultList = holdingQueryRepVO.getResultList();
                        // Only a reply with at least one row advances mLastUpdateTime and merges;
                        // an empty reply puts the old rows back unfiltered and unsorted.
                        if (resultList != null && resultList.getHoldingInfoList() != null && resultList.getHoldingInfoList().size() > 0) {
                            mLastUpdateTime = holdingQueryRepVO.getResult().getUpdateTime();
                            ArrayList<HoldingQueryRepVO.M_HoldingInfo> holdingNewList = resultList.getHoldingInfoList();//新持仓
                            mergeHoldingInfoList(holdingNewList, oldList);//合并
                            // Keeps a merged row only when its holding quantity or its delivery
                            // quantity is non-zero. A commodity that arrives with holding 0 and
                            // delivery 0 therefore disappears from the list, even though the merge
                            // just stored it.
                            for (int i = 0; i < oldList.size(); i++) {
                                HoldingQueryRepVO.M_HoldingInfo info = oldList.get(i);
                                if (StrConvertTool.strToDouble(info.getHoldingQty()) != 0
                                        || StrConvertTool.strToDouble(info.getDeliveryQTY()) != 0) {
                                    mDataList.add(info);
                                }
                            }
                            // Sorting runs only after a merge, so rows that are put back keep
                            // their previous order.
                            Collections.sort(mDataList, comparator);
                        } else {
                            mDataList.addAll(oldList);
                        }
                    } else {    //交易系统返回错误信息
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                holdingQueryRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.sm6_ok),
                                "",
                                null, null, -1).show();
                        mDataList.addAll(oldList);
                    }
                } else {
                    mDataList.addAll(oldList);
                }

                if (mDataList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                // The adapter gets the list first and the totals are computed after it, both from
                // the same mDataList.
                mAdapter.setDataList(mDataList);
                updateTotalPL();
            }
        }
    };

    /**
     * 计算持仓汇总信息
     */
    private void updateTotalPL() {
        // Sums PL, holding sum and market value over all rows. The ratio is totalPL /
        // totalHoldingSum * 100, so a PL of 50 on a sum of 1000 gives 5.0, and a zero sum leaves
        // it at 0. The ratio takes the same color as the total PL, and an empty list shows "--"
        // with no ratio.
        if (mDataList.size() > 0) {
            double totalPL = 0;
            double totalHoldingSum = 0;
            double totalMV = 0;
            for (int i = 0; i < mDataList.size(); i++) {
                totalPL += mDataList.get(i).getHoldingPL();
                totalHoldingSum += mDataList.get(i).getHoldingSum();
                totalMV+=mDataList.get(i).getMV();
            }
            double totalPLRatio = 0;
            if(totalHoldingSum != 0){
                totalPLRatio = totalPL / totalHoldingSum * 100;
            }
            int color = getTextColor(totalPL);
            mTvTotalPL.setTextColor(color);
            mTvTotalPL.setText(StrConvertTool.fmtDouble2(totalPL));
            mTvTotalMV.setText(StrConvertTool.fmtDouble2(totalMV));
            mTvTotalPLRatio.setTextColor(color);
            mTvTotalPLRatio.setText(String.format(Format.PERCENT.getInfo(), totalPLRatio));
        } else {
            mTvTotalPL.setTextColor(getResources().getColor(R.color.sm6_black));
            mTvTotalPL.setText("--");
            mTvTotalMV.setText("--");
            mTvTotalPLRatio.setText("");
        }
    }

    @Override
    public void refresh(ERefreshDataType refreshType) {
        // Only these three refresh types query again; every other type is ignored.
        if (refreshType == ERefreshDataType.REFRESH
                || refreshType == ERefreshDataType.SHOW
                || refreshType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    private class CommodityListAdapter extends CommonAdapter<HoldingQueryRepVO.M_HoldingInfo> {

        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final HoldingQueryRepVO.M_HoldingInfo info, int position) {
            // Color chosen from this row's PL and reused for the commodity name and the PL text.
            int textColor = getTextColor(info.getHoldingPL());	//持仓颜色
            String commodityName = CommodityInfoUtil.getCommodityNameByID(info.getCommodityID());
            // Falls back to the commodity ID when no name is found for it.
            if (TextUtils.isEmpty(commodityName)) {
                commodityName = info.getCommodityID();
            }
            holder.setText(R.id.tv_commodity_name, this.getFormatResult(commodityName, Format.NONE));
            holder.setTextColor(R.id.tv_commodity_name, textColor).
                    setToastWhenTooLong(R.id.tv_commodity_name, getActivity());		//不能完全显示，则使用Toast
            holder.setText(R.id.tv_commodity_id, this.getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_holding_qty, this.getFormatResult(info.getHoldingQty(), Format.NONE));
            double availableQTY;
            // Sellable quantity is the holding minus the order-frozen and limit-frozen quantities,
            // for example 100 - 20 - 10 = 70.
            availableQTY = StrConvertTool.strToDouble(info.getHoldingQty())
                    - StrConvertTool.strToDouble(info.getOrderFrozenQTY())
                    - StrConvertTool.strToDouble(info.getLimitFrozenQTY());
            holder.setText(R.id.tv_available_qty, this.getFormatResult(availableQTY, Format.DOUBLE3));		//可卖数量
            holder.setText(R.id.tv_holding_average_price, this.getFormatResult(info.getHoldingAveragePrice(), Format.YUAN));		//持仓均价
            holder.setText(R.id.tv_mv, this.getFormatResult(info.getMV(), Format.YUAN));	//市值
            holder.setText(R.id.tv_holding_sum, this.getFormatResult(info.getHoldingSum(), Format.YUAN));
            holder.setText(R.id.tv_order_frozen_qty, this.getFormatResult(info.getOrderFrozenQTY(), Format.NONE));
            holder.setText(R.id.tv_limit_frozen_qty, this.getFormatResult(info.getLimitFrozenQTY(), Format.NONE));
            holder.setText(R.id.tv_delivery_qty, this.getFormatResult(info.getDeliveryQTY(), Format.NONE));

            holder.setText(R.id.tv_holding_pl, this.getFormatResult(info.getHoldingPL(), Format.YUAN))
                    .setTextColor(R.id.tv_holding_pl, textColor);

            holder.setText(R.id.tv_force_quantity, this.getFormatResult(info.getFQuantity(), Format.DOUBLE0));		//强减
            // Computed only when the holding sum is positive, whereas the total ratio checks for
            // non-zero; for example a PL of -30 on 600 gives -5.0, shown in green.
            double plRatio = 0;
            if (info.getHoldingSum() > 0) {
                plRatio = info.getHoldingPL() / info.getHoldingSum() * 100;
            }
            holder.setText(R.id.tv_new_price_ratio, this.getFormatResult(plRatio, Format.PERCENT))
                    .setTextColor(R.id.tv_new_price_ratio,getTextColor(plRatio));
            // Status 0 shows the order button, and the quotation button also needs quotation
            // support in MemoryData. Otherwise both are INVISIBLE, which keeps their layout space.
            // Visibility is set on every branch because row views are reused.
            CommodityQueryRepVO.M_CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(info.getCommodityID());
            if (commodityInfo != null && commodityInfo.getStatus() == 0) {					//合约可交易
                holder.getView(R.id.tv_order).setVisibility(View.VISIBLE);
                if (!MemoryData.getInstance().isHaveQuotation()) {
                    holder.getView(R.id.tv_quotation).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.tv_quotation).setVisibility(View.VISIBLE);
                }
            } else {
                holder.getView(R.id.tv_order).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_quotation).setVisibility(View.INVISIBLE);
            }
            // Switches the parent fragment to its sell tab and stores this commodity ID for
            // selling there; the cast requires the parent fragment to be a MainFragment.
            holder.getView(R.id.tv_order).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RadioButton rdBtn_sell = (RadioButton) ((MainFragment) HoldingFragment.this.getParentFragment()).getView().findViewById(R.id.rdBtn_sell);
                    rdBtn_sell.setChecked(true);
                    MemoryData.getInstance().setCommodityIDForSell(info.getCommodityID());
                }
            });
            // Opens the quote page through the framework's quotation interface with this commodity
            // and the current market ID. Nothing happens when either interface is null, and
            // exceptions are only logged.
            holder.getView(R.id.tv_quotation).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                        if (frameworkInterface != null) {
                            I_QuotationInterface quotationInterface = frameworkInterface.getQuotationInterfaceDao();
                            if (quotationInterface != null) {
                                CommodityVO commodityVO = new CommodityVO();
                                commodityVO.setCommodityId(info.getCommodityID());
                                commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
                                // Trade mode 10 is passed unchanged, as the code sets it.
                                commodityVO.setTradeMode(10);

                                quotationInterface.gotoCommodityQuote(mContext, commodityVO);
                            }
                        }
                    } catch (Exception e) {
                        GnntLog.e("errorMessage", e.getMessage());
                    }


                }
            });
        }
    }

}
