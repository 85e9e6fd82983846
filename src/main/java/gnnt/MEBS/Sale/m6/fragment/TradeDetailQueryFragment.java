/*
 * Shows the user's trade details as a pull-to-refresh list. Queries are built as TradeQueryReqVO
 * objects and queued on MemoryData as CommunicateTask jobs; replies reach onReceiveRepVOListener,
 * which merges the returned records by trade number into the list from
 * MemoryData.getTradeInfoList(), filters that list by the buy/sell type chosen in the popup, and
 * hands the result to the adapter. A full query runs on initData and on some refresh events.
 * Pulling down or up asks for 20 records on either side of a trade number taken from the ends of
 * the merged list. The filter is applied only on the client, after each reply, so changing it
 * always triggers a fresh query before the list is rebuilt.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 成交明细
 */

public class TradeDetailQueryFragment extends BaseFragment{

    public static final String TAG ="TradeDetailQueryFragment";
    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private PullToRefreshListView mLvCommodity;
    private LinearLayout mLlEmpty;
    private TextView mTvScreen;
    private LinearLayout mLlScreen;
    private String[] mTypeArray;
    /**
     * Holds the open filter popup; it is set back to null after a choice so a dismissed window is
     * not reused.
     */
    private PopupWindow mPopupWindow;
    private CommodityListAdapter mAdapter;
    private int mBuySellType;//买卖类型（若想查看全部，那么值是 0， 若要买入，那么值是 1， 若要卖出，那么值是 2 ）

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_trade_detail_query, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mTvScreen = (TextView) view.findViewById(R.id.tv_screen);
        mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);
        mTvTitle.setText(getActivity().getResources().getString(R.string.sm6_title_trade_info));
        mBtnBack.setVisibility(View.VISIBLE);
        // BOTH enables pull-down and pull-up, which the listener below maps to
        // onRefreshOrMore(true) and onRefreshOrMore(false).
        mLvCommodity.setMode(PullToRefreshBase.Mode.BOTH);
        mLlScreen.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(onClickListener);
        mLlScreen.setOnClickListener(onClickListener);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefreshOrMore(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefreshOrMore(false);
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_trade_detail_query);
        mLvCommodity.setAdapter(mAdapter);
        mTypeArray = getResources().getStringArray(R.array.sm6_buy_sell_type);
        // Routes replies to the tasks queued by this fragment into onReceiveRepVOListener; without
        // it the list would never fill.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The first load uses the same request as a full refresh, with no trade number as an
        // anchor.
        updateData();
    }

    private void updateData() {
        // No last trade ID is set and the record count is 20, so this asks for the latest page.
        // The default dialog type is kept, unlike the silent pull requests.
        TradeQueryReqVO reqVO = new TradeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setRecordCount(20);
        CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * 合并交易信息列表  将旧的TradeInfoList和新的List合并去重
     * @param sourceList 新获取的列表
     * @param resultList 合并到的列表
     */
    private synchronized void mergeTradeInfoList(List<TradeQueryRepVO.M_TradeInfo> sourceList, final List<TradeQueryRepVO.M_TradeInfo> resultList){
        // Each incoming record is matched by trade number against the existing list and replaces
        // it in place, or is appended if unmatched. Example: existing [A, B] with source [B', C]
        // gives [A, B', C] before sorting. The cost is the product of the two sizes.
        for (int i = 0 ; i < sourceList.size() ; i ++) {
            boolean isNew = true;
            for (int j = 0 ; j < resultList.size() ; j ++) {
               if (sourceList.get(i).getTradeNO().equals(resultList.get(j).getTradeNO())) {
                   //更新
                   resultList.set(j, sourceList.get(i));
                   isNew =false;
                   break;
               }
            }
            //added
            if (isNew) {
                resultList.add(sourceList.get(i));
            }
        }
        // Sorting relies on M_TradeInfo's own ordering, so the first and last elements read by
        // getLastTradeID and onRefreshOrMore depend on it.
        Collections.sort(resultList);
    }

    public String getLastTradeID(){
        List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
        if (tradeInfoList != null && tradeInfoList.size() > 0) {
            // The first element after sorting serves as the anchor for pull-down requests.
            return tradeInfoList.get(0).getTradeNO();
        }
        return  null;
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Only these three event types trigger a reload; all others are ignored.
        if (refreshDataType == ERefreshDataType.REFRESH ||
                refreshDataType == ERefreshDataType.SHOW ||
                refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            //查询成交明细
            updateData();

        }
    }

    /**
     *查询成交明细
     * @param isRefresh 区分下拉和上拉
     */
    private boolean onRefreshOrMore(boolean isRefresh) {
        // The sign of the record count gives the direction. Pull-down sends +20 anchored on the
        // first record; pull-up sends -20 anchored on the last. With an empty list both send a
        // null anchor.
        int trendDirection = isRefresh ? 20 : -20;
        String lastTradeID = getLastTradeID();
        //下拉获取的记录数是20条
        if (!isRefresh) {
            // 如果是上拉加载，那么lastTradeID为当前列表中最后一条数据的tradeNo
            List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
            if (tradeInfoList != null && tradeInfoList.size() > 0) {
                lastTradeID = tradeInfoList.get(tradeInfoList.size() - 1).getTradeNO();
            }
        }
        TradeQueryReqVO reqVO = new TradeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setLastTradeID(lastTradeID);
        reqVO.setRecordCount(trendDirection);
        CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
        // Pull requests show no dialog, because the pull-to-refresh header already shows progress.
        communicateTask.setDialogType(Task.DIALOG_TYPE_NONE);
        MemoryData.getInstance().addTask(communicateTask);
        // The result is always false and is not read by the refresh listener.
        return false;
    }

    private class CommodityListAdapter extends CommonAdapter<TradeQueryRepVO.M_TradeInfo> {

        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final TradeQueryRepVO.M_TradeInfo tradeInfo,int position) {
            final LinearLayout llExtra = holder.getView(R.id.ll_other_info);
            ImageView ivPrompt = holder.getView(R.id.iv_prompt);
            //点击条目显示更多信息
            setClickToShowExtraInfo(position, holder.getConvertView(), llExtra, ivPrompt);
            String commodityName = CommodityInfoUtil.getCommodityNameByID(tradeInfo.getCommodityID());
            // Falls back to the raw commodity ID when no name is known for it.
            commodityName = TextUtils.isEmpty(commodityName) ? tradeInfo.getCommodityID() : commodityName;
            holder.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            TextView tvBuySell = holder.getView(R.id.tv_buy_sell);
            //若BuyType是1，那么说明是买，红色，否则是卖，蓝色
            tvBuySell.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST,tradeInfo.getBuySell()).substring(0,1));
            // A value of 1 picks red; any other value, including unexpected ones, picks blue.
            if (tradeInfo.getBuySell() == 1) {
                tvBuySell.setBackgroundResource(R.drawable.sm6_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.sm6_circle_bg_blue);
            }
            holder.setText(R.id.tv_commodity_id, getFormatResult(tradeInfo.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_trade_price, getFormatResult(tradeInfo.getTradePrice(), Format.YUAN));
            holder.setText(R.id.tv_trade_qty, getFormatResult(tradeInfo.getTradeQuantity(), Format.NONE));
            holder.setText(R.id.tv_trade_hk, getFormatResult(tradeInfo.getTradeHK(), Format.YUAN));
            holder.setText(R.id.tv_trade_fee, getFormatResult(tradeInfo.getTradeFee(), Format.YUAN));
            holder.setText(R.id.tv_transfer_pl, getFormatResult(tradeInfo.getSellPL(), Format.YUAN))
                    .setTextColor(R.id.tv_transfer_pl, getTextColor(tradeInfo.getSellPL()));
            holder.setText(R.id.tv_sell_cat, getFormatResult(tradeInfo.getSellCAT(), Format.YUAN));
            holder.setText(R.id.tv_charge_fees, getFormatResult(tradeInfo.getChargeFees(), Format.YUAN));
            holder.setText(R.id.tv_storage_fee, getFormatResult(tradeInfo.getStorageFee(), Format.YUAN));
            holder.setText(R.id.tv_insurance_fee, getFormatResult(tradeInfo.getInsuranceFee(), Format.YUAN));
            holder.setText(R.id.tv_trust_fee, getFormatResult(tradeInfo.getTrusteeFee(), Format.YUAN));
            holder.setText(R.id.tv_order_no, getFormatResult(tradeInfo.getOrderNO(), Format.NONE));
            holder.setText(R.id.tv_trade_no, getFormatResult(tradeInfo.getTradeNO(), Format.NONE));
            try {
                // Expects a full date-time string but shows only the time part; if parsing fails,
                // the exception is printed and the time field is left as it was.
                Date tradeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tradeInfo.getTradeTime());
                holder.setText(R.id.tv_trade_time, getFormatResult(StrConvertTool.fmtOnlyTime(tradeTime), Format.NONE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_screen) {
                showPopupWindow();
            } else if (id == R.id.imgBtn_back) {
                // Pops only when this fragment was added to the back stack; otherwise the back
                // button does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    private void showPopupWindow() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.sm6_ppw_commodity_type, null);
        ListView lvType = (ListView) popView.findViewById(R.id.lv_type);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //筛选类型， 查询成交买卖类型，status 0表示全部，1买入，2卖出
                mBuySellType = position;
                mTvScreen.setText(mTypeArray[position]);
                // Re-queries rather than filtering the current adapter data, because the filter is
                // applied in onReceiveRepVOListener.
                updateData();
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        lvType.setAdapter(new CommodityTypeAdapter(getActivity(), mTypeArray));
        // The width is 90dp converted to pixels for the current screen; for example, at density
        // 2.0 it becomes 180 pixels.
        mPopupWindow = new PopupWindow(popView, Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics())), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置好参数之后再show
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // With a background set and outside touches enabled, a tap outside the popup closes it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchors the popup under the filter control, shifted 5 pixels to the left.
        mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
    }

    /**
     * 根据数值正负 设置字体颜色
     * @param value 数值
     * @return 颜色值
     */
    private int getTextColor(Object value) {
        // An empty string falls through to black, as does zero. For example, "12.5" gives red,
        // "-3" gives green and "0" gives black.
        if (!TextUtils.isEmpty(value.toString())) {
            if(Double.parseDouble(value.toString()) > 0) {
                return getResources().getColor(R.color.sm6_red);
            } else if (Double.parseDouble(value.toString()) < 0) {
                return getResources().getColor(R.color.sm6_green);
            }
        }
        return getResources().getColor(R.color.sm6_black);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Stops the pull indicator first, so it also ends on error replies and on other reply
            // types.
            mLvCommodity.onRefreshComplete();
            if(repVO instanceof TradeQueryRepVO){
                List<TradeQueryRepVO.M_TradeInfo> resultList = new ArrayList<>();
                List<TradeQueryRepVO.M_TradeInfo> rawList = MemoryData.getInstance().getTradeInfoList();
                TradeQueryRepVO tradeQueryRepVO = (TradeQueryRepVO) repVO;
                // With a null result no list is built, so the empty view is shown and the adapter
                // is cleared.
                if(tradeQueryRepVO.getResult() != null ){
                    // A non-negative return code means success; a negative one shows the server
                    // message in a dialog and leaves the list empty.
                    if(tradeQueryRepVO.getResult().getRetcode() >= 0) {
                        //  获取交易信息列表
                        TradeQueryRepVO.TradeQueryResultList tradeQueryResultList = tradeQueryRepVO.getResultList();
                        if (tradeQueryResultList != null && tradeQueryResultList.getTradeInfoList() != null && tradeQueryResultList.getTradeInfoList().size() > 0) {
                            ArrayList<TradeQueryRepVO.M_TradeInfo> tradeInfoList = tradeQueryResultList.getTradeInfoList();
                            //合并list，将旧的TradeInfoList和新的List合并去重
                            mergeTradeInfoList(tradeInfoList, rawList);
                        }
                        // The list is rebuilt from all merged records even when this reply carried
                        // none, so a filter change still takes effect.
                        for (int i = 0 ;i < rawList.size() ; i ++) {
                            TradeQueryRepVO.M_TradeInfo tradeInfo = rawList.get(i);
                            // A value of 0 or below keeps every record; otherwise only matching
                            // records stay. For example, with the filter at 2, a record whose
                            // buy/sell value is 1 is skipped.
                            if (mBuySellType <= 0 || mBuySellType == tradeInfo.getBuySell()) {
                                resultList.add(tradeInfo);
                            }
                        }
                    }else {
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title)
                                , tradeQueryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }
                // The empty view reflects the filtered list, so a filter that matches nothing
                // shows it even when records exist.
                if(resultList.size() == 0){
                    mLlEmpty.setVisibility(View.VISIBLE);
                }else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mAdapter.setDataList(resultList);
            }
        }
    };
}
