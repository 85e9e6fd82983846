/*
 * Lists the user's orders as either pending or picking orders, depending on the tag given to
 * newInstance, with an optional buy/sell filter picked from a popup. A query is sent on initData,
 * on pull-to-refresh, on a popup choice and on some refresh events. Each query is a
 * CommunicateTask queued on MemoryData that carries the last stored order update time. The
 * response handler merges returned orders into MemoryData's shared order list by order number,
 * advances the stored update time and removes duplicates. It then filters by buy/sell and by
 * operate type before handing the list to the adapter.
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
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderQueryFragment extends BaseFragment {
    /**
     * The tag chooses the title and the operate type kept: 1 for pending, 2 for picking. Any other
     * tag keeps orders of every operate type.
     */
    public static final String TAG_PENDING = "OrderQueryFragment_Pending";
    public static final String TAG_PICKING = "OrderQueryFragment_Picking";

    private PullToRefreshListView mLvCommodity;
    private LinearLayout mLlEmpty;
    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private LinearLayout mLlScreen;
    private TextView mTvScreen;
    private CommodityListAdapter mAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Comes from the "tag" argument; null without arguments, which leaves the title unset and
     * turns off operate-type filtering.
     */
    private String mTag;
    /**
     * Popup position chosen by the user. At 0 (the default) or below, orders of every buy/sell
     * value pass; any other value must equal the order's getBuySell.
     */
    private int mBuySellType;
    /**
     * Popup labels. A list position is used directly as the buy/sell code, so the array order has
     * to match those codes.
     */
    private String[] mTypeArray;
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_screen) {
                showPopupWindow();
            } else if (id == R.id.imgBtn_back) {
                // The back button pops only when the parent stack has an entry; otherwise the
                // click does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            mTag = arguments.getString("tag");
        }
    }

    public static OrderQueryFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        OrderQueryFragment fragment = new OrderQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_picking_query, container, false);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);
        mTvScreen = (TextView) view.findViewById(R.id.tv_screen);
        if (TAG_PENDING.equals(mTag)) {
            mTvTitle.setText(getActivity().getResources().getString(R.string.sm6_title_pending_order_info));
        } else if (TAG_PICKING.equals(mTag)) {
            mTvTitle.setText(getActivity().getResources().getString(R.string.sm6_title_picking_order_info));
        }
        mBtnBack.setVisibility(View.VISIBLE);
        // The filter control is made visible only when MemoryData reports that buying is
        // supported.
        if (MemoryData.getInstance().isSupportBuy()) {
            mLlScreen.setVisibility(View.VISIBLE);
        }
        mBtnBack.setOnClickListener(onClickListener);
        mLlScreen.setOnClickListener(onClickListener);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh queries without a dialog; the response handler calls
                // onRefreshComplete to close the pull indicator.
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_picking_query);
        mLvCommodity.setAdapter(mAdapter);
        mTypeArray = getResources().getStringArray(R.array.sm6_buy_sell_type);
        // Registers the response handler defined below through BaseFragment.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // ManagerFragment calls this after global data has loaded, so the first query shows a
        // progress dialog.
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    /**
     * 获取挂单申购信息
     */
    protected void updateData(int dialogType) {
        OrderQueryReqVO reqVO = new OrderQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // Sending the last stored update time makes the query incremental: the reply is merged
        // into the cached list rather than replacing it.
        reqVO.setUpdateTime(MemoryData.getInstance().getOrderLastUpdateTime());
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO iRepVO) {
            if (iRepVO instanceof OrderQueryRepVO) {
                // The pull indicator is reset for every order reply, whether it succeeds or fails.
                mLvCommodity.onRefreshComplete();
                List<OrderQueryRepVO.M_OrderInfo> filterList = new ArrayList<>();
                // Shared list held by MemoryData. It is changed in place below, so every other
                // reader of it sees the merge and the duplicate removal.
                List<OrderQueryRepVO.M_OrderInfo> orderInfoList = MemoryData.getInstance().getOrderInfoList();
                OrderQueryRepVO repVO = (OrderQueryRepVO) iRepVO;
                // A negative retcode leaves the cached list untouched and shows the server
                // message. filterList then stays empty, so the screen shows the empty placeholder.
                if (repVO.getResult().getRetcode() >= 0) {
                    // The update time advances only when the reply carries at least one order, so
                    // an empty reply keeps the old time for the next request.
                    if (repVO.getResultList() != null && repVO.getResultList().getOderInfoList() != null && repVO.getResultList().getOderInfoList().size() > 0) {
                        getMergeOrderInfoList(repVO.getResultList().getOderInfoList(), orderInfoList);
                        MemoryData.getInstance().setOrderLastUpdateTime(repVO.getResult().getUpdateTime());
                    }
                    // Walking backwards keeps the last copy of each order number and drops earlier
                    // ones. Removing at i never shifts entries not yet visited. Example: numbers
                    // A, B, A become B, A.
                    Set<String> orderNoSet = new HashSet<>();
                    for (int i = orderInfoList.size() - 1; i >= 0; i--) {
                        String orderNo = orderInfoList.get(i).getOrderNO();
                        if (orderNoSet.contains(orderNo)) {
                            orderInfoList.remove(i);
                        } else {
                            orderNoSet.add(orderNo);
                        }
                    }
                    // Example: with mBuySellType 0 and the pending tag, every order of operate
                    // type 1 is kept whatever its buy/sell value; with mBuySellType 2, only those
                    // orders whose getBuySell is 2.
                    for (int i = 0; i < orderInfoList.size(); i++) {
                        OrderQueryRepVO.M_OrderInfo orderInfo = orderInfoList.get(i);
                        if (mBuySellType <= 0 || mBuySellType == orderInfo.getBuySell()) {
                            if (TAG_PENDING.equals(mTag)) {
                                if (orderInfo.getOrderOperateType() == 1) {
                                    filterList.add(orderInfo);
                                }
                            } else if (TAG_PICKING.equals(mTag)) {
                                if (orderInfo.getOrderOperateType() == 2) {
                                    filterList.add(orderInfo);
                                }
                            } else {
                                filterList.add(orderInfo);
                            }
                        }
                    }
                } else {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), repVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                }
                // The placeholder follows the filtered list, so a filter that excludes everything
                // also shows it.
                if (filterList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                // The adapter's data is replaced as a whole on every reply.
                mAdapter.setDataList(filterList);
            }
        }
    };

    /**
     * 比较挂单申购列表，更新或则新增数据
     */
    public static synchronized void getMergeOrderInfoList(List<OrderQueryRepVO.M_OrderInfo> newOrderInfoList, List<OrderQueryRepVO.M_OrderInfo> oldOrderInfoList) {
        // Each new order replaces the old entry with the same order number in place, or is
        // appended when none matches. Only the first oldSize entries are searched, so new orders
        // appended in this call are not matched against one another; the caller's duplicate pass
        // handles those. Example: old A, B merged with new B', C gives A, B', C before sorting. A
        // null or empty new list leaves the old list unsorted and unchanged. Calls to this method
        // run one at a time because it is a static synchronized method.
        boolean isContain = false;
        if (null != newOrderInfoList && newOrderInfoList.size() > 0) {
            int oldSize = oldOrderInfoList.size();
            for (int ii = 0; ii < newOrderInfoList.size(); ii++) {
                for (int jj = 0; jj < oldSize; jj++) {
                    if (newOrderInfoList.get(ii).getOrderNO().equals(oldOrderInfoList.get(jj).getOrderNO())) {
                        oldOrderInfoList.set(jj, newOrderInfoList.get(ii));
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    oldOrderInfoList.add(newOrderInfoList.get(ii));
                }
                // Reset for the next new order.
                isContain = false;
            }
            // Sorted by M_OrderInfo's natural ordering.
            Collections.sort(oldOrderInfoList);
        }
    }

    @Override
    public void refresh(ERefreshDataType eRefreshDataType) {
        // Only REFRESH, SHOW and TRADE_DATA_CHANGE start a query, each with a progress dialog;
        // other refresh types are ignored.
        if (eRefreshDataType == ERefreshDataType.REFRESH || eRefreshDataType == ERefreshDataType.SHOW || eRefreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    private class CommodityListAdapter extends CommonAdapter<OrderQueryRepVO.M_OrderInfo> {
        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder vh, OrderQueryRepVO.M_OrderInfo orderInfo, int position) {
            String commodityName = CommodityInfoUtil.getCommodityNameByID(orderInfo.getCommodityID());
            // Falls back to the commodity ID when no name is known for it.
            if (TextUtils.isEmpty(commodityName)) {
                commodityName = orderInfo.getCommodityID();
            }
            vh.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            vh.setText(R.id.tv_commodity_id, getFormatResult(orderInfo.getCommodityID(), Format.NONE));
            TextView tvBuySell = vh.getView(R.id.tv_buy_sell);
            // Only the first character of the buy/sell label is shown. Buy/sell 1 gets the red
            // badge and any other value gets the blue one.
            tvBuySell.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, orderInfo.getBuySell()).substring(0, 1));
            if (orderInfo.getBuySell() == 1) {
                tvBuySell.setBackgroundResource(R.drawable.sm6_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.sm6_circle_bg_blue);
            }
            // Pending orders relabel the fields and show quantity and balance as
            // "quantity/balance", e.g. 10/4. Other tags keep the layout's labels and show only the
            // quantity.
            if (TAG_PENDING.equals(mTag)) {
                vh.setText(R.id.tv_price_label, getString(R.string.sm6_pending_price));
                vh.setText(R.id.tv_quantity_label, getString(R.string.sm6_pending_quantity_balance));
                vh.setText(R.id.tv_no_label, getString(R.string.sm6_pending_no));
                vh.setText(R.id.tv_time_label, getString(R.string.sm6_pending_time));
                vh.setText(R.id.tv_quantity, getFormatResult(orderInfo.getOrderQuantity(), Format.NONE) + "/" + getFormatResult(orderInfo.getBalance(), Format.NONE));
            } else {
                vh.setText(R.id.tv_quantity, getFormatResult(orderInfo.getOrderQuantity(), Format.NONE));
            }
            // The price uses Format.YUAN; every other field here uses Format.NONE.
            vh.setText(R.id.tv_price, getFormatResult(orderInfo.getOrderPrice(), Format.YUAN));
            vh.setText(R.id.tv_time, getFormatResult(orderInfo.getOrderTime(), Format.NONE));
            vh.setText(R.id.tv_status, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.ORDER_STATELIST, orderInfo.getOrderState()), Format.NONE));
            vh.setText(R.id.tv_no, getFormatResult(orderInfo.getOrderNO(), Format.NONE));
        }
    }

    private void showPopupWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sm6_ppw_commodity_type, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_type);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position becomes the buy/sell filter directly and a new query runs. The
                // popup is closed and dropped, so the next click builds a new one.
                mBuySellType = position;
                mTvScreen.setText(mTypeArray[position]);
                updateData(Task.DIALOG_TYPE_PROGRESS);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        listView.setAdapter(new CommodityTypeAdapter(getActivity(), mTypeArray));
        // 创建对象
        mPopupWindow = new PopupWindow(view, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics())), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置一些属性
        // 1. 设置点击外部可取消显示
        mPopupWindow.setOutsideTouchable(true);
        // 2. 设置聚集
        mPopupWindow.setFocusable(true);
        // 3. 设置背景透明
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 显示位置
        mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
    }
}
