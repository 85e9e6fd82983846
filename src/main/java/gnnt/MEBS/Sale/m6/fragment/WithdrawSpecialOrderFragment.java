/*
 * Shows a pull-to-refresh list of the user's orders that can still be withdrawn and lets each one
 * be cancelled. Order queries are built by updateData and queued on MemoryData as CommunicateTask
 * objects from initData, pull-to-refresh and refresh(). Replies come back through the listener
 * registered in onCreateView, which filters the orders, toggles the empty view and replaces the
 * adapter's rows. A row's cancel button confirms, then queues a cancel request. Its reply shows a
 * dialog and later signals TRADE_DATA_CHANGE, one of the types refresh() answers with a new query.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderCancelReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderCancelRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WithdrawSpecialOrderFragment extends BaseFragment {
    public static final String TAG = "WithdrawSpecialOrderFragment";

    private PullToRefreshListView mLvCommodity;
    private LinearLayout mLlEmpty;
    /**
     * Holds only the filtered orders, and each query reply replaces its whole list through
     * setDataList.
     */
    private CommodityListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_order_no, container, false);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until MemoryData reports its init finished, a pull sends no query, but the
                // spinner is still closed here so the list does not stay in the refreshing state.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvCommodity.onRefreshComplete();
                    return;
                }
                // No progress dialog for a pull, because the pull spinner is closed by
                // onRefreshComplete when the query reply arrives.
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_order_no);
        mLvCommodity.setAdapter(mAdapter);

        // Replies to tasks created with this fragment are routed to this listener, so it must be
        // set before any query or cancel reply can arrive.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    private void updateData(int dialogType) {
        OrderQueryReqVO reqVO = new OrderQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // The update time is always "0", so every query is the same request and each reply
        // rebuilds the list from scratch.
        reqVO.setUpdateTime("0");

        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType eRefreshDataType) {
        // Any other refresh type is ignored and keeps the current list.
        if (eRefreshDataType == ERefreshDataType.REFRESH || eRefreshDataType == ERefreshDataType.SHOW || eRefreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {

            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Only cancel and query replies are handled here, and any other reply type is dropped.
            if (repVO instanceof OrderCancelRepVO) {
                OrderCancelRepVO orderCancelRepVO = (OrderCancelRepVO) repVO;
                // A cancel reply with no result shows nothing and triggers no reload.
                if (orderCancelRepVO.getResult() != null) {
                    String msg = "";
                    // A return code of zero or more counts as success, including 0.
                    if (orderCancelRepVO.getResult().getRetcode() >= 0) {
                        msg = getString(R.string.sm6_order_cancel_success);
                    } else {
                        // A failed cancel carries its error code in the apply-result text: the
                        // part after the first ":" inside the first comma-separated field, used as
                        // the key into the shared message map. A result without ":" in that field
                        // shows the reply's message.
                        String[] code = String.valueOf(orderCancelRepVO.getResult().getApplyResult()).split(",")[0].split(":");
                        // For example, an apply result of "A:12,B" gives code ["A","12"] and looks
                        // up "12", while "A,B" gives ["A"] and falls back. A null apply result
                        // becomes the string "null", which has no ":" and so also falls back.
                        msg = code.length > 1 ? HttpCommunicateMemoryData.getInstance().getMessageMap(code[1])
                                : orderCancelRepVO.getResult().getRetMessage();
                    }
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                            msg, getActivity().getString(R.string.sm6_ok), "", null, null, -1);
                    dialog.show();

                    // The TRADE_DATA_CHANGE signal is posted 1000 ms after the dialog is shown,
                    // and it goes out for failed cancels as well as successful ones.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                        }
                    }, 1000L);
                }

            } else if (repVO instanceof OrderQueryRepVO) {
                // The spinner is ended on every query reply, whether it succeeded, failed or had
                // no result.
                mLvCommodity.onRefreshComplete();

                // Starts empty, so a failed query, a null result or an empty order list clears the
                // rows and shows the empty view.
                List<OrderQueryRepVO.M_OrderInfo> t = new ArrayList<OrderQueryRepVO.M_OrderInfo>();
                OrderQueryRepVO orderQueryRepVO = (OrderQueryRepVO) repVO;
                if (orderQueryRepVO.getResult() != null) {
                    if (orderQueryRepVO.getResult().getRetcode() >= 0) {
                        OrderQueryRepVO.OrderQueryResultList orderQueryResultList = orderQueryRepVO.getResultList();
                        if (orderQueryResultList != null && orderQueryResultList.getOderInfoList() != null
                                && orderQueryResultList.getOderInfoList().size() > 0) {
                            List<OrderQueryRepVO.M_OrderInfo> list = orderQueryRepVO.getResultList().getOderInfoList();
                            for (int i = 0; i < list.size(); i++) {
                                OrderQueryRepVO.M_OrderInfo m_orderInfo = list.get(i);
                                // Keeps only orders with operate type 1 whose state is 1 or 2. For
                                // example, an order with type 1 and state 3 is skipped, as is one
                                // with type 2 and state 1.
                                if (m_orderInfo.getOrderOperateType() == 1 && (m_orderInfo.getOrderState() == 1 || m_orderInfo.getOrderState() == 2)) {
                                    t.add(m_orderInfo);
                                }
                            }

                        }
                    } else {
                        // A failed query shows the server's message, and the list is still emptied
                        // below.
                        Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                orderQueryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1);
                        dialog.show();
                    }
                }

                // The empty view follows the number of filtered orders, not the number returned,
                // so a reply full of non-matching orders still shows it.
                if (t.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }

                mAdapter.setDataList(t);
            }
        }
    };

    /**
     * Binds one order per row: name, ID, side, price, quantity with balance, order number and
     * time, plus cancel and quotation actions.
     */
    private class CommodityListAdapter extends CommonAdapter<OrderQueryRepVO.M_OrderInfo> {
        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final OrderQueryRepVO.M_OrderInfo data, int position) {
            String cn = CommodityInfoUtil.getCommodityNameByID(data.getCommodityID());
            // TextUtils.isEmpty covers both null and "", so a missing name falls back to the
            // commodity ID.
            cn = TextUtils.isEmpty(cn) ? data.getCommodityID() : cn;
            holder.setText(R.id.tv_commodity_name, getFormatResult(cn, Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(data.getCommodityID(), Format.NONE));

            TextView tvBuySell = holder.getView(R.id.tv_buy_sell);
            // Shows only the first character of the label looked up for the buy/sell code.
            tvBuySell.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, data.getBuySell()).substring(0,1));
            // Code 1 gets the red circle and any other value gets the blue one.
            if (data.getBuySell() == 1) {
                tvBuySell.setBackgroundResource(R.drawable.sm6_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.sm6_circle_bg_blue);
            }

            holder.setText(R.id.tv_order_price, getFormatResult(data.getOrderPrice(), Format.YUAN));
            // Quantity and balance share one field, each formatted with DOUBLE0 and joined by "/".
            // For example, 10 and 4 are shown as "10/4".
            holder.setText(R.id.tv_order_quantity_and_balance, getFormatResult(data.getOrderQuantity(), Format.DOUBLE0) + "/" + getFormatResult(data.getBalance(), Format.DOUBLE0));

            holder.setText(R.id.tv_order_no, getFormatResult(data.getOrderNO(), Format.NONE));
            // The order time must be in "yyyy-MM-dd HH:mm:ss" form, and fmtOnlyTime reduces the
            // parsed date to its time part for display.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            {
                try {
                    holder.setText(R.id.tv_time, getFormatResult(StrConvertTool.fmtOnlyTime(sdf.parse(data.getOrderTime())), Format.NONE));
                } catch (ParseException e) {
                    // On a parse failure the time text is not set by this call and the error is
                    // only printed.
                    e.printStackTrace();
                }
            }

            // The row's order is captured as final data, so the cancel request below always
            // carries the order number of the row whose button was pressed.
            holder.getView(R.id.tv_order_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                            getActivity().getString(R.string.sm6_order_cancel_confirm), getActivity().getString(R.string.sm6_ok),
                            getActivity().getString(R.string.sm6_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This runs only from the dialog's confirm button, because the
                                    // cancel button has a null listener and sends nothing.
                                    OrderCancelReqVO reqVO = new OrderCancelReqVO();
                                    reqVO.setUserID(MemoryData.getInstance().getUserID());
                                    reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                                    reqVO.setOrderNO(data.getOrderNO());

                                    CommunicateTask task = new CommunicateTask(WithdrawSpecialOrderFragment.this, reqVO, false);
                                    MemoryData.getInstance().addTask(task);
                                }
                            }, null, -1);
                    dialog.show();
                }
            });

            // The quotation link is shown only when the commodity is in the shared map, its status
            // is 0 and quotations are available. INVISIBLE rather than GONE keeps the row layout
            // the same.
            CommodityQueryRepVO.M_CommodityInfo commodityInfo = (CommodityQueryRepVO.M_CommodityInfo) MemoryData.getInstance().getCommodityMap().get(data.getCommodityID());
            if (commodityInfo != null && commodityInfo.getStatus() == 0 && MemoryData.getInstance().isHaveQuotation()) {
                holder.getView(R.id.tv_quotation).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_quotation).setVisibility(View.INVISIBLE);
            }
            holder.getView(R.id.tv_quotation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // When either the framework or the quotation interface is null, the click
                        // does nothing, and any exception thrown while opening the quote is logged
                        // instead of propagated.
                        I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                        if (frameworkInterface != null) {
                            I_QuotationInterface iQuotationInterface = frameworkInterface.getQuotationInterfaceDao();
                            if (iQuotationInterface != null) {
                                CommodityVO commodityVO = new CommodityVO();
                                commodityVO.setCommodityId(data.getCommodityID().toString());
                                commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
                                commodityVO.setTradeMode(10);
                                iQuotationInterface.gotoCommodityQuote(WithdrawSpecialOrderFragment.this.mContext, commodityVO);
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
