/*
 * Lists the user's orders from an order query, filtered either to operation type 1 or 2 according
 * to the tag, and optionally by buy/sell side. Loading starts in initData, on pull-to-refresh, on
 * some refresh events, or when a side is picked; each path goes through updateData, which queues a
 * CommunicateTask carrying an OrderQueryReqVO. The OrderQueryRepVO reply is handled by
 * onReceiveRepVOListener, which filters the orders, switches the empty view on or off and replaces
 * the adapter data. CommodityListAdapter then renders each order, using different labels and
 * quantity text in pending mode.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 提货查询fragment
 * <p>
 */
public class PickQueryFragment extends BaseFragment {
    /**
     * These tags select the operation-type filter: TAG_PENDING keeps orders whose operate type is
     * 1, and TAG_PICKING keeps those whose type is 2.
     */
    public final static String TAG_PENDING = "PickQueryFragment_Pending";
    public final static String TAG_PICKING = "PickQueryFragment_Picking";
    private String mTag;
    private PullToRefreshListView mLvCommodity;
    private LinearLayout mLlEmpty;
    private CommodityListAdapter mAdapter;
    /**
     * Zero, the default, disables the side filter; a positive value keeps only orders whose
     * getBuySell equals it.
     */
    private int mBuySellType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If no tag is given, neither operation-type filter applies, so orders of every
            // operate type are listed.
            mTag = bundle.getString("tag");
        }
    }

    public static PickQueryFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);

        PickQueryFragment fragment = new PickQueryFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_market_pick_query, container, false);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh reloads without a dialog, because the list's own refresh
                // indicator is the feedback; the response handler stops that indicator.
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });

        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_picking_query);
        mLvCommodity.setAdapter(mAdapter);

        // Registering the listener here routes query responses to onReceiveRepVOListener, where
        // the list is rebuilt.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        return view;
    }

    private final OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof OrderQueryRepVO) {
                // The refresh indicator is stopped for every order-query reply, failed ones
                // included.
                mLvCommodity.onRefreshComplete();
                List<OrderQueryRepVO.M_OrderInfo> list = new ArrayList<>();
                OrderQueryRepVO orderQueryRepVO = (OrderQueryRepVO) repVO;
                // A non-negative retcode counts as success. A negative one shows the server
                // message in a dialog and leaves the list empty, so the empty view appears and the
                // adapter is cleared.
                if (orderQueryRepVO.getResult().getRetcode() >= 0) {
                    OrderQueryRepVO.OrderQueryResultList resultList = orderQueryRepVO.getResultList();
                    if (resultList != null && resultList.getOderInfoList() != null
                            && resultList.getOderInfoList().size() > 0) {
                        List<OrderQueryRepVO.M_OrderInfo> oderInfoList = orderQueryRepVO.getResultList().getOderInfoList();
                        for (int i = 0; i < oderInfoList.size(); i++) {
                            OrderQueryRepVO.M_OrderInfo orderInfo = oderInfoList.get(i);
                            // Filters run in order: side, then operate type. For example, an order
                            // with buySell 2 and operate type 1 is kept under TAG_PENDING when
                            // mBuySellType is 0, dropped under TAG_PICKING, and dropped when
                            // mBuySellType is 1.
                            if (mBuySellType > 0 && mBuySellType != orderInfo.getBuySell()) {
                                continue;
                            }

                            if (TAG_PENDING.equals(mTag)
                                    && orderInfo.getOrderOperateType() != 1) {
                                continue;
                            }

                            if (TAG_PICKING.equals(mTag)
                                    && orderInfo.getOrderOperateType() != 2) {
                                continue;
                            }
                            list.add(orderInfo);
                        }
                    }
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.sm6_confirm_dialog_title),
                            orderQueryRepVO.getResult().getRetMessage(),
                            getActivity().getString(R.string.sm6_ok),
                            "", null, null, -1).show();
                }

                if (list.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }

                // The adapter data is always replaced, even by an empty list, so stale rows never
                // remain after a reload.
                mAdapter.setDataList(list);
            }
        }
    };

    @Override
    public void initData() {
        super.initData();
        // The first load shows a progress dialog, unlike pull-to-refresh.
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    protected void updateData(int dialogType) {
        // Each call builds a fresh request from the stored user and session IDs with update time
        // "0", and queues it through MemoryData; the reply is processed by onReceiveRepVOListener.
        OrderQueryReqVO orderQueryReq = new OrderQueryReqVO();

        orderQueryReq.setUserID(MemoryData.getInstance().getUserID());
        orderQueryReq.setSessionID(MemoryData.getInstance().getSessionID());
        orderQueryReq.setUpdateTime("0");

        CommunicateTask communicateTask = new CommunicateTask(this, orderQueryReq, false);
        communicateTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(communicateTask);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        // Only REFRESH, SHOW and TRADE_DATA_CHANGE reload the list, with a progress dialog; every
        // other refresh type is ignored.
        if (type == ERefreshDataType.REFRESH
                || type == ERefreshDataType.SHOW
                || type == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    private void showPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.sm6_ppw_commodity_type, null);
        ListView lvType = (ListView) view.findViewById(R.id.lv_type);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position becomes the side filter, so position 0 clears it because
                // only positive values filter. The list is then reloaded.
                mBuySellType = position;
                updateData(Task.DIALOG_TYPE_PROGRESS);
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // ll_screen opens the side list; back pops the outer back stack only when it is not
            // empty.
            if (id == R.id.ll_screen) {
                showPopupWindow();
            } else if (id == R.id.imgBtn_back) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    /**
     * Renders one order per row, reading mTag from the enclosing fragment to choose between
     * pending and picking labels.
     */
    private class CommodityListAdapter extends CommonAdapter<OrderQueryRepVO.M_OrderInfo> {

        /**
         * 构造函数
         *
         * @param context  上下文
         * @param layoutId 列表可用的布局
         */
        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OrderQueryRepVO.M_OrderInfo orderInfo, int pos) {

            // 取不到商品名称时显示商品代码
            String commodityName = CommodityInfoUtil
                    .getCommodityNameByID(orderInfo.getCommodityID());
            if (TextUtils.isEmpty(commodityName)) {
                commodityName = orderInfo.getCommodityID();
            }
            holder.setText(R.id.tv_commodity_name,
                    getFormatResult(commodityName, Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id,
                    getFormatResult(orderInfo.getCommodityID(),Format.NONE));

            TextView tvBuySell = holder.getView(R.id.tv_buy_sell);

            // Only the first character of the side label from BS_STATELIST is shown inside the
            // circle.
            tvBuySell.setText(CommodityInfoUtil
                    .getValueByID(CommodityInfoUtil.BS_STATELIST,
                            orderInfo.getBuySell()).substring(0, 1));

            // buySell 1 gets the red circle, and any other value gets the blue one.
            if (orderInfo.getBuySell() == 1) {
                tvBuySell.setBackgroundResource(R.drawable.sm6_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.sm6_circle_bg_blue);
            }

            // Pending rows replace the layout's labels and show the quantity as order/balance, for
            // example 10 and 4 give "10/4"; other rows show only the order quantity.
            if (PickQueryFragment.TAG_PENDING.equals(mTag)) {
                holder.setText(R.id.tv_price_label, getString(R.string.sm6_pending_price));
                holder.setText(R.id.tv_quantity_label, getString(R.string.sm6_pending_quantity_balance));
                holder.setText(R.id.tv_no_label, getString(R.string.sm6_pending_no));
                holder.setText(R.id.tv_time_label, getString(R.string.sm6_pending_time));

                holder.setText(R.id.tv_quantity,
                        getFormatResult(orderInfo.getOrderQuantity(), Format.NONE)
                                + "/" + getFormatResult(orderInfo.getBalance(), Format.NONE));
            } else {
                holder.setText(R.id.tv_quantity, getFormatResult(orderInfo.getOrderQuantity(), Format.NONE));
            }

            // The price alone uses Format.YUAN, while all other fields use Format.NONE.
            holder.setText(R.id.tv_price, getFormatResult(orderInfo.getOrderPrice(), Format.YUAN));
            holder.setText(R.id.tv_time, getFormatResult(orderInfo.getOrderTime(), Format.NONE));
            // orderState 对应的字符串
            String statusString = CommodityInfoUtil.getValueByID(
                    CommodityInfoUtil.ORDER_STATELIST,
                    orderInfo.getOrderState());

            holder.setText(R.id.tv_status,
                    getFormatResult(statusString,Format.NONE));
            holder.setText(R.id.tv_no, getFormatResult(orderInfo.getOrderNO(),Format.NONE));
        }
    }
}
