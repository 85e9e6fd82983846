/*
 * Shows other traders' pending orders for one commodity in a pull-to-refresh list and lets the
 * user take one of them. updatePendingData sends a query for the record range mStartNo..mEndNo
 * plus a snapshot time, and onReceiveRepVOListener merges the returned JSON rows into the
 * adapter's list by position. PendingOrderQueryThread re-sends a query for the current window at a
 * fixed interval. Scrolling, hiding, pausing and initial or load-more requests pause that thread,
 * and mIsScrolling and mIsOnInitOrLoading make the listener drop responses that arrive during
 * those states. Picking a row opens a bottom popup that queries the available quantity, checks the
 * entered amount and, after a confirm dialog, submits an order in the opposite direction.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.Config;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.PendingOrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.QueryBuyOrSellQuantityReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingOrderQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.QueryBuyOrSellQuantityRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挂单列表（PendingOrderMainFragment 的买入/卖出页）：其他交易商对一个商品的挂单，分页加载、定时刷新可见的行；
 * 选一条挂单摘单（下单方向与挂单相反）。tag 为 TAG_BUY 时列出买挂单，TAG_SELL 时列出卖挂单。
 */
public class PendingOrderFragment extends BaseFragment {

    public static final String TAG_BUY = "PendingOrderFragment_Buy";
    public static final String TAG_SELL = "PendingOrderFragment_Sell";
    private PullToRefreshListView mLvPendingInfo;
    private CommodityListAdapter mAdapter;
    /**
     * 1-based, inclusive record range for the next query. It starts as the first page 1..20, is
     * reset by INITIALIZE, is moved forward by LOAD_MORE and is narrowed to the visible rows by
     * calculateStartAndEndNO.
     */
    private int mStartNo = 1;
    private int mEndNo = PAGE_NUM;
    /**
     * Last values reported by onScroll. calculateStartAndEndNO builds the refresh window from
     * them, and the listener moves mFirstVisibleItem back when the server total shrinks.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private static final int PAGE_NUM = 20;
    private String mTag;
    private String mCommodityID;
    private LinearLayout mLlEmpty;
    /**
     * Snapshot time taken from the last changed result and sent with the next query. It is set to
     * null whenever the range is reset or recomputed.
     */
    private String mSnapshotTime;
    private PendingOrderQueryThread mPendingOrderQueryThread;
    /**
     * True from an INITIALIZE or LOAD_MORE request until its response is handled. Meanwhile the
     * listener drops query responses with any other tag, and handling the awaited response clears
     * the flag and resumes polling.
     */
    private boolean mIsOnInitOrLoading;
    /**
     * Set while the list is dragged or flung; every query response that arrives while it is true
     * is ignored.
     */
    private boolean mIsScrolling;
    /**
     * Request kinds for updatePendingData. INITIALIZE and LOAD_MORE are also passed as the task
     * tag, and the listener compares result.getTag() with them.
     */
    private static final String INITIALIZE = "initialize";
    private static final String LOAD_MORE = "load_more";
    private static final String REFRESH_CUR = "refresh_cur";
    /**
     * Popup for the row being picked, replaced on each pick. The listener reads it to show the
     * available quantity and to dismiss it after an order.
     */
    private PopupWindow mPopupWindow;
    /**
     * Order confirm dialog, built on the first valid submit and then reused; mConfirmView keeps
     * its content view so each submit can rebind the texts and buttons.
     */
    private Dialog mDialogConfirm;
    private View mConfirmView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Both values come from newInstance. mTag picks the list side and so also the
            // direction of any order placed from it.
            mTag = args.getString("tag");
            mCommodityID = args.getString("commodityID");
        }
    }

    /**
     * Builds the fragment with its list side (TAG_BUY or TAG_SELL) and commodity stored in the
     * arguments, which onCreate reads back.
     */
    public static PendingOrderFragment newInstance(String tag, String commodityID) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("commodityID", commodityID);
        PendingOrderFragment fragment = new PendingOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_pending_order, container, false);

        mLvPendingInfo = (PullToRefreshListView) view.findViewById(R.id.lv_pending_info);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // BOTH enables pull-down, which reloads from the first page, and pull-up, which loads the
        // next page.
        mLvPendingInfo.setMode(PullToRefreshBase.Mode.BOTH);
        mLvPendingInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updatePendingData(Task.DIALOG_TYPE_NONE, INITIALIZE, INITIALIZE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                updatePendingData(Task.DIALOG_TYPE_NONE, LOAD_MORE, LOAD_MORE);
            }
        });
        mLvPendingInfo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only recorded here; the range is recomputed when scrolling stops, not on every
                // scroll event.
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // A drag or fling pauses polling and sets mIsScrolling, so query responses are
                    // dropped until the list settles.
                    case SCROLL_STATE_FLING:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        if (mPendingOrderQueryThread != null) {
                            mPendingOrderQueryThread.pause();
                        }
                        mIsScrolling = true;
                        break;
                    // Once the list is idle, the range is narrowed to the visible rows, those rows
                    // are refreshed once at once and polling resumes on the same window.
                    case SCROLL_STATE_IDLE:
                        calculateStartAndEndNO();
                        updatePendingData(Task.DIALOG_TYPE_NONE, REFRESH_CUR, null);
                        if (mPendingOrderQueryThread != null) {
                            mPendingOrderQueryThread.restore();
                        }
                        mIsScrolling = false;
                        break;
                }
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_pending_order);
        mLvPendingInfo.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        // The first load uses REFRESH_CUR with the default range 1..20, so mIsOnInitOrLoading
        // stays false and its response is accepted; that response also starts the polling thread.
        updatePendingData(Task.DIALOG_TYPE_PROGRESS, REFRESH_CUR, null);
        return view;
    }

    /**
     * Narrows the range to roughly the visible rows, clamped to the loaded list. Example: first
     * visible 10, 8 visible, 40 loaded gives 9..17. With first visible 0, 8 visible and only 5
     * loaded: start 1, end 9 is clamped to 5 and then raised to 8, so the end is never below the
     * visible count.
     */
    private void calculateStartAndEndNO() {
        mSnapshotTime = null;
        mStartNo = Math.max(mFirstVisibleItem - 1, 1);
        mEndNo = mStartNo + mVisibleItemCount;
        int size = mAdapter.getDataList().size();
        if (mEndNo > size)
            mEndNo = size;
        if (mEndNo < mVisibleItemCount)
            mEndNo = mVisibleItemCount;
    }

    /**
     * Builds and queues a pending-order query for the current range. tag decides how the range
     * changes first; purpose is set as the task's tag. The polling thread also calls this with
     * REFRESH_CUR, which only reads the range fields.
     */
    private void updatePendingData(int dialogType, String tag, String purpose) {
        // REFRESH_CUR keeps the range and leaves polling alone; the other two kinds pause polling
        // until their response is handled.
        if (!REFRESH_CUR.equals(tag)) {
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.pause();
            }
            if (INITIALIZE.equals(tag)) {
                mStartNo = 1;
                mEndNo = PAGE_NUM;
                mSnapshotTime = null;
                // A pull-down discards every loaded row, so the response rebuilds the list from
                // record 1.
                mAdapter.clearDataList();
            } else if (LOAD_MORE.equals(tag)) {
                // Moves to the next page boundary. Example: end 17 gives start 18 and end (0 + 2)
                // * 20 = 40; end 20 gives start 21 and end 40.
                mStartNo = mEndNo + 1;
                if (mEndNo % PAGE_NUM != 0) {
                    mEndNo = (mEndNo / PAGE_NUM + 2) * PAGE_NUM;
                } else {
                    mEndNo += PAGE_NUM;
                }
                mSnapshotTime = null;
            }
            mIsOnInitOrLoading = true;
        }
        PendingOrderQueryReqVO reqVO = new PendingOrderQueryReqVO();
        reqVO.setCommodityID(mCommodityID);
        // 1 asks for buy pending orders and 2 for sell, matching this list's side.
        if (TAG_BUY.equals(mTag))   //买入清单
            reqVO.setBuySell(1);
        else
            reqVO.setBuySell(2);
        reqVO.setSnapshotTime(mSnapshotTime);
        reqVO.setStartNo(mStartNo);
        reqVO.setEndNo(mEndNo);
        CommunicateTask communicateTask = new CommunicateTask(PendingOrderFragment.this, reqVO, false);
        communicateTask.setDialogType(dialogType);
        // purpose is INITIALIZE or LOAD_MORE for those loads, null for one-off refreshes and the
        // thread's class name for polling.
        communicateTask.setTag(purpose);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * Copies one JSON row into a PendingInfo. An empty object changes nothing, and each missing
     * key keeps the current value; any exception is only printed.
     */
    private void setValue(PendingInfo pendingInfo, JSONObject object) {
        try {
            if (object.length() == 0)
                return;
            pendingInfo.setPendingNo(object.optString("ON", pendingInfo.getPendingNo()));
            // The fallback for numeric fields is the parsed value turned back into text, so a kept
            // price "12.50" is stored again as "12.5".
            pendingInfo.setPendingPrice(object.optString("OP", String.valueOf(pendingInfo.getPendingPrice())));
            pendingInfo.setPendingSum(object.optString("OQ", String.valueOf(pendingInfo.getPendingSum())));
            pendingInfo.setSurplusPendingSum(object.optString("SQ", String.valueOf(pendingInfo.getSurplusPendingSum())));
            pendingInfo.setSellerCode(object.optString("BI", pendingInfo.getSellerCode()));
            pendingInfo.setPendingTime(object.optString("OT", pendingInfo.getPendingTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One pending-order row. Fields hold the raw strings from the server, and the numeric getters
     * parse them on every read.
     */
    private class PendingInfo implements Cloneable {
        String pendingNo;
        String commodityID;
        String commodityName;
        String pendingPrice;
        String pendingSum;
        String surplusPendingSum;
        String sellerCode;
        String pendingTime;

        public String getPendingNo() {
            return pendingNo;
        }

        public void setPendingNo(String pendingNo) {
            this.pendingNo = pendingNo;
        }

        public String getCommodityID() {
            return commodityID;
        }

        public void setCommodityID(String commodityID) {
            this.commodityID = commodityID;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public double getPendingPrice() {
            return StrConvertTool.strToDouble(pendingPrice);
        }

        public void setPendingPrice(String pendingPrice) {
            this.pendingPrice = pendingPrice;
        }

        public int getPendingSum() {
            return StrConvertTool.strToInt(pendingSum);
        }

        public void setPendingSum(String pendingSum) {
            this.pendingSum = pendingSum;
        }

        public int getSurplusPendingSum() {
            return StrConvertTool.strToInt(surplusPendingSum);
        }

        public void setSurplusPendingSum(String surplusPendingSum) {
            this.surplusPendingSum = surplusPendingSum;
        }

        public String getSellerCode() {
            return sellerCode;
        }

        public void setSellerCode(String sellerCode) {
            this.sellerCode = sellerCode;
        }

        public String getPendingTime() {
            return pendingTime;
        }

        public void setPendingTime(String pendingTime) {
            this.pendingTime = pendingTime;
        }

        /**
         * Shallow copy; since setValue replaces the String fields rather than changing them, later
         * polls that update the list row leave the copy unchanged. Returns null only if cloning
         * fails.
         */
        @Override
        public Object clone() {
            PendingInfo copy = null;
            try {
                copy = (PendingInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return copy;
        }
    }

    /**
     * Binds each PendingInfo to a row view and wires its pick button.
     */
    private class CommodityListAdapter extends CommonAdapter<PendingInfo> {

        public CommodityListAdapter(Context context, int layoutID) {
            super(context, layoutID);
        }

        @Override
        public void convert(ViewHolder holder, final PendingInfo pendingInfo, int position) {
            holder.setText(R.id.tv_commodity_id, getFormatResult(pendingInfo.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_commodity_name, getFormatResult(pendingInfo.getCommodityName(), Format.NONE));
            holder.setText(R.id.tv_pending_price, getFormatResult(pendingInfo.getPendingPrice(), Format.DOUBLE2));
            holder.setText(R.id.tv_surplus_pending_qty, getFormatResult(pendingInfo.getSurplusPendingSum(), Format.INTEGER));
            holder.setText(R.id.tv_seller_code, getFormatResult(pendingInfo.getSellerCode(), Format.NONE));
            holder.setText(R.id.tv_pending_no, getFormatResult(pendingInfo.getPendingNo(), Format.NONE));
            holder.setText(R.id.tv_pending_qty, getFormatResult(pendingInfo.getPendingSum(), Format.INTEGER));
            holder.setText(R.id.tv_pending_time, getFormatResult(pendingInfo.getPendingTime(), Format.NONE));
            holder.getView(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a pick popup is open, the button only closes it, so a second popup is
                    // not stacked.
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        // The popup works on a copy, so its values stay fixed while polling keeps
                        // updating the row.
                        executeOrder((PendingInfo) pendingInfo.clone());
                    }
                }
            });
        }
    }

    /**
     * Handles the three response types this fragment sends: pending-order queries, orders and
     * available-quantity queries.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO mRepVO) {
            if (mRepVO != null) {
                if (mRepVO instanceof PendingOrderQueryRepVO) {
                    PendingOrderQueryRepVO repVO = (PendingOrderQueryRepVO) mRepVO;
                    PendingOrderQueryRepVO.PendingOrderQueryResult result = repVO.getResult();
                    // Responses during a drag or fling are dropped; the refresh sent when
                    // scrolling stops replaces them.
                    if (mIsScrolling)
                        return;
                    // While an initial or load-more request is pending, poll and one-off refresh
                    // responses are skipped, so only the awaited page updates the list.
                    if (mIsOnInitOrLoading && !INITIALIZE.equals(result.getTag()) && !LOAD_MORE.equals(result.getTag()))
                        return;
                    // Ends the pull indicator for any response that gets this far, successful or
                    // not.
                    mLvPendingInfo.onRefreshComplete();
                    List<PendingInfo> list = mAdapter.getDataList();
                    if (result != null && result.getRetcode() >= 0) {
                        String info = result.getData();
                        // Rows are merged only when the result reports a change; otherwise the
                        // list stays as it is.
                        if (result.isChange() == 1) {
                            mSnapshotTime = result.getSnapshotTime();
                            int totalRecordNum = result.getTotalRecordNum();
                            // If the range reached the end of the list and the server total
                            // shrank, the first visible row is moved back by the difference.
                            // Example: 40 loaded, 35 total and end 40 move it back by 5 and trim
                            // the list to 35.
                            if (mEndNo >= list.size() && list.size() > totalRecordNum) {
                                int differenceNum = list.size() - totalRecordNum;
                                mFirstVisibleItem -= differenceNum;
                            }
                            while (list.size() > totalRecordNum) {
                                list.remove(list.size() - 1);
                            }
                            // Recomputed after trimming so the next poll stays within the shorter
                            // list.
                            calculateStartAndEndNO();
                            if (info != null) {
                                try {
                                    JSONArray ja = new JSONArray(info);
                                    PendingInfo pendingInfo;
                                    // Row i maps to list index startNO - 1 + i. Example with
                                    // startNO 21: if at least 21 rows are loaded, index 20 is
                                    // updated in place, otherwise a new row carrying the result's
                                    // commodity ID and name is appended.
                                    for (int i = 0, size = ja.length(); i < size; i++) {
                                        if (list.size() >= i + result.getStartNO())
                                            pendingInfo = list.get(i + result.getStartNO() - 1);
                                        else {
                                            pendingInfo = new PendingInfo();
                                            pendingInfo.setCommodityID(result.getCommodityID());
                                            pendingInfo.setCommodityName(result.getCommodityName());
                                            list.add(pendingInfo);
                                        }
                                        setValue(pendingInfo, ja.getJSONObject(i));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // After a page load the range shrinks back to the visible rows, so polling
                    // does not keep fetching the whole page.
                    if (INITIALIZE.equals(result.getTag()) || LOAD_MORE.equals(result.getTag()))
                        calculateStartAndEndNO();
                    // The empty placeholder shows only when no row is loaded, also after a failed
                    // response.
                    if (list.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    mAdapter.setDataList(list);
                    // The first handled query response starts polling; a later initial or
                    // load-more response clears the flag and resumes the polling paused when that
                    // request was sent.
                    if (mPendingOrderQueryThread == null) {
                        mPendingOrderQueryThread = new PendingOrderQueryThread();
                        mPendingOrderQueryThread.start();
                    } else if (mIsOnInitOrLoading) {
                        mIsOnInitOrLoading = false;
                        mPendingOrderQueryThread.restore();
                    }
                } else if (mRepVO instanceof OrderRepVO) {
                    OrderRepVO orderRepVO = (OrderRepVO) mRepVO;
                    if (orderRepVO.getResult() != null) {
                        String message = orderRepVO.getResult().getRetMessage();
                        // A successful order closes the pick popup and replaces the server message
                        // with the success text; a failure keeps the popup open behind the server
                        // message.
                        if (orderRepVO.getResult().getRetcode() >= 0) {
                            mPopupWindow.dismiss();
                            message = getString(R.string.sm6_picking_success);
                        }
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                message, getActivity().getString(R.string.sm6_ok), "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After the message is acknowledged the visible rows are
                                        // reloaded with a progress dialog, so the taken quantity
                                        // shows up.
                                        updatePendingData(Task.DIALOG_TYPE_PROGRESS, REFRESH_CUR, null);
                                        mPopupWindow.dismiss();
                                    }
                                }, null, -1).show();
                    }
                } else if (mRepVO instanceof QueryBuyOrSellQuantityRepVO) {
                    QueryBuyOrSellQuantityRepVO repVO = (QueryBuyOrSellQuantityRepVO) mRepVO;
                    // On success the amount is written into the open popup, where the submit check
                    // reads it back; if the popup has closed, the value is discarded.
                    if (repVO.getResult().getRetcode() >= 0) {
                        if (mPopupWindow.isShowing()) {
                            TextView tvQuantity = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_available_quantity);
                            tvQuantity.setText(StrConvertTool.fmtDouble2WithoutSparator(repVO.getResult().getQuantity()));
                        }
                    } else {
                        // A failed quantity query closes the popup, so no order can be submitted
                        // without an available quantity.
                        if (mPopupWindow.isShowing())
                            mPopupWindow.dismiss();
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                repVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "",
                                null, null, -1).show();
                    }
                }
            }
        }
    };

    /**
     * Polling thread that requests the current window at a fixed interval. The flags are volatile
     * because the UI thread sets them while this thread reads them.
     */
    private class PendingOrderQueryThread extends Thread {
        private String mTag;
        private volatile boolean mIsStop = false;
        private volatile boolean mIsPause = false;

        public PendingOrderQueryThread() {
            // Used as the log tag and as the request purpose. That purpose is neither INITIALIZE
            // nor LOAD_MORE, so poll responses are dropped during an initial or load-more request.
            mTag = getClass().getName();
        }

        public void pause() {
            mIsPause = true;
        }

        public void restore() {
            mIsPause = false;
        }

        /**
         * Sets the stop flag and interrupts the thread, so a running sleep ends early and the loop
         * exits on its next check.
         */
        public void pleaseStop() {
            GnntLog.d(mTag, "stop PendingOrderQueryThread");
            mIsStop = true;
            try {
                interrupt();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            super.run();
            // While paused the loop keeps sleeping and checking, so restore takes effect within
            // one interval.
            while (!mIsStop) {
                try {
                    if (!mIsPause)
                        updatePendingData(Task.DIALOG_TYPE_NONE, REFRESH_CUR, mTag);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getMessage() != null)
                        GnntLog.e(mTag, e.getMessage());
                } finally {
                    try {
                        // Sleeps after every pass, paused or not and even when the request threw;
                        // an interrupt only cuts the current sleep short.
                        sleep(Config.QUOTATIONQUERY_TIMESPACE);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Pauses polling while hidden. When shown again it resumes polling, and first reloads from
     * page one if nothing is loaded and the empty placeholder is not showing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.pause();
            }
        } else {
            // An empty list with a visible placeholder means the last load found no rows, so no
            // reload is sent then.
            if (mAdapter.getDataList().size() == 0 && mLlEmpty.getVisibility() == View.GONE) {
                updatePendingData(Task.DIALOG_TYPE_PROGRESS, INITIALIZE, INITIALIZE);
            }
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.restore();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Resumes polling only when the fragment is visible, so a hidden page stays paused after the
     * activity returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.restore();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPendingOrderQueryThread != null) {
            mPendingOrderQueryThread.pause();
        }
    }

    /**
     * Stops the polling thread for good and closes any open pick popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPendingOrderQueryThread != null) {
            mPendingOrderQueryThread.pleaseStop();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    /**
     * Opens the pick popup for one row. It queues the available-quantity query first; the listener
     * fills the quantity into whatever mPopupWindow is showing when the response is handled, which
     * here is the popup built just below.
     */
    private void executeOrder(final PendingInfo info) {
        queryAvailableQuantity(info);

        View view = getActivity().getLayoutInflater().inflate(R.layout.sm6_ppw_pending_order, null);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.sm6_transparent)));
        mPopupWindow.setAnimationStyle(R.style.DialogAnimBottom);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to 0.6 after 500 ms; the dismiss listener sets it back to
        // 1.0 at once.
        setWindowAlpha(0.6f, 500);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f, 0);
            }
        });

        TextView tvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
        TextView tvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_pending_price);
        TextView tvOrderSum = (TextView) view.findViewById(R.id.tv_surplus_pending_qty);
        TextView tvSellID = (TextView) view.findViewById(R.id.tv_seller_code);
        TextView tvPendingNO = (TextView) view.findViewById(R.id.tv_pending_no);
        TextView tvPendingTime = (TextView) view.findViewById(R.id.tv_pending_time);

        tvCommodityID.setText(info.getCommodityID());
        tvCommodityName.setText(info.getCommodityName());
        tvPrice.setText(StrConvertTool.fmtDouble2(info.getPendingPrice()));
        tvOrderSum.setText(String.valueOf(info.getSurplusPendingSum()));
        tvSellID.setText(info.getSellerCode());
        tvPendingNO.setText(info.getPendingNo());
        tvPendingTime.setText(String.valueOf(info.getPendingTime()));

        SellCommodityQueryRepVO.SellCommodityInfo commodityInfo =
                MemoryData.getInstance().getSellCommodityMap().get(info.getCommodityID());
        // Falls back to a step of 1 when the commodity is not in the sell-commodity map.
        final int minChangeQTY = commodityInfo == null ? 1 : commodityInfo.getMinChangeQTY();
        TextView unit = (TextView) view.findViewById(R.id.tv_min_change_qty);
        unit.setText(String.valueOf(minChangeQTY));

        final EditText edtSum = (EditText) view.findViewById(R.id.edt_sum);
        final TextView tvAvailableQuantity = (TextView) view.findViewById(R.id.tv_available_quantity);

        view.findViewById(R.id.btn_pick_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills in the whole remaining quantity and puts the cursor at its end.
                edtSum.setText(String.valueOf(info.getSurplusPendingSum()));
                edtSum.setSelection(edtSum.getText().length());
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, showing a message and
                // focusing the input: empty, zero or less, above the remaining quantity, above the
                // available quantity, not a multiple of the step.
                if (TextUtils.isEmpty(edtSum.getText().toString())) {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            getString(R.string.sm6_picking_qty_is_empty), getString(R.string.sm6_ok), "",
                            null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }
                if (Integer.parseInt(edtSum.getText().toString()) <= 0) {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            getString(R.string.sm6_picking_qty_is_zero), getString(R.string.sm6_ok), "",
                            null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }
                if (Integer.parseInt(edtSum.getText().toString()) > info.getSurplusPendingSum()) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                            getString(R.string.sm6_picking_qty_is_too_big), getActivity().getString(R.string.sm6_ok), "",
                            null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }
                // The available quantity is parsed from the popup text with 0 as the fallback, so
                // if that text does not parse, any positive amount is rejected.
                if (Integer.parseInt(edtSum.getText().toString()) > StrConvertTool.strToDouble(tvAvailableQuantity.getText().toString(), 0)) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                            "摘单数量不能超过可摘单量", getActivity().getString(R.string.sm6_ok), "",
                            null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }
                // Example: with a step of 5, an amount of 12 leaves 2 and is rejected, while 15
                // passes.
                if (Integer.parseInt(edtSum.getText().toString()) % minChangeQTY != 0) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                            getString(R.string.sm6_picking_qty_is_aliquant), getActivity().getString(R.string.sm6_ok), "",
                            null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }
                // Built once and reused; the texts and both button listeners are set again on
                // every submit, so they always refer to the current row and amount.
                if (mDialogConfirm == null) {
                    mConfirmView = LayoutInflater.from(mContext).inflate(R.layout.sm6_dialog_order_confirm,
                            null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                            .setView(mConfirmView)
                            .setCancelable(false);
                    mDialogConfirm = builder.create();
                }
                TextView tvTitle = (TextView) mConfirmView.findViewById(R.id.tv_title);
                TextView tvCommodityName = (TextView) mConfirmView.findViewById(R.id.tv_commodity_name);
                TextView tvCommodityID = (TextView) mConfirmView.findViewById(R.id.tv_commodity_id);
                TextView tvNumber = (TextView) mConfirmView.findViewById(R.id.tv_quantity);
                TextView tvPrice = (TextView) mConfirmView.findViewById(R.id.tv_price);
                Button btnConfirm = (Button) mConfirmView.findViewById(R.id.btn_confirm);
                tvCommodityName.setText(info.getCommodityName());
                tvCommodityID.setText(info.getCommodityID());
                tvNumber.setText(edtSum.getText().toString());
                tvPrice.setText(StrConvertTool.fmtDoublen(info.getPendingPrice(), 2));
                tvTitle.setText(getString(R.string.sm6_dialog_picking_affirm));
                // The confirm button shows the opposite side: sell on the buy list and buy on the
                // sell list, with matching colors.
                if (TAG_BUY.equals(mTag)) {
                    btnConfirm.setText(getString(R.string.sm6_dialog_confirm_sell));
                    btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_blue2);
                } else {
                    btnConfirm.setText(getString(R.string.sm6_dialog_confirm_buy));
                    btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_red);
                }
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request uses the row's price and pending number and the typed
                        // amount; order type 2 is sent for every pick.
                        mDialogConfirm.dismiss();
                        OrderReqVO vo = new OrderReqVO();
                        vo.setUserID(MemoryData.getInstance().getUserID());
                        vo.setSessionID(MemoryData.getInstance().getSessionID());
                        vo.setCommodityID(info.getCommodityID());
                        vo.setOrderPrice(info.getPendingPrice());
                        vo.setOrderQty(StrConvertTool.strToLong(edtSum.getText().toString()));
                        vo.setPendingNo(info.getPendingNo());
                        // 2 sells into a buy order and 1 buys from a sell order, the same
                        // direction as the quantity query.
                        if (TAG_BUY.equals(mTag))     //买入清单摘卖委托单
                            vo.setBuySell((short) 2);
                        else
                            vo.setBuySell((short) 1);
                        vo.setOrderType(2);
                        CommunicateTask task = new CommunicateTask(PendingOrderFragment.this, vo);
                        task.setDialogType(Task.DIALOG_TYPE_SUBMIT);
                        MemoryData.getInstance().addTask(task);
                    }
                });
                Button btnCancel = (Button) mConfirmView.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogConfirm.dismiss();
                    }
                });
                mDialogConfirm.show();
            }
        });
    }


    /**
     * Queues the available-quantity query for the row's commodity at its price, in the same
     * direction the order would take.
     */
    private void queryAvailableQuantity(PendingInfo info) {
        QueryBuyOrSellQuantityReqVO reqVO = new QueryBuyOrSellQuantityReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setCommodityID(info.commodityID);
        // On the buy list the user would sell (2), on the sell list buy (1).
        reqVO.setBuySell((short) (TAG_BUY.equals(mTag) ? 2 : 1));
        reqVO.setPrice(String.valueOf(info.getPendingPrice()));
        CommunicateTask task = new CommunicateTask(this, reqVO, true);
        task.setDialogType(Task.DIALOG_TYPE_SUBMIT);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Posts an alpha change for the activity window after delay ms, through a Handler created on
     * the calling thread's looper.
     */
    private void setWindowAlpha(final float alpha, long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once the screen has left its activity, and a dim that comes after its popup
                // has closed is dropped.
                if (getActivity() == null || alpha < 1f && !mPopupWindow.isShowing()) {
                    return;
                }
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = alpha;
                getActivity().getWindow().setAttributes(params);
            }
        }, delay);
    }
}
