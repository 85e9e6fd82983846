/*
 * Shows one commodity's pending orders for the buy or sell side as a paged, pull-to-refresh list.
 * It lets the user take an order through a bottom popup, and it toggles a cached history-price
 * chart. Every server call is queued as a CommunicateTask on MemoryData, and replies are handled
 * in onReceiveRepVOListener, which branches on the reply type. The list is fetched by a 1-based
 * record window (mStartNo..mEndNo) that updatePendingData resets, extends or recomputes from the
 * visible rows. A PendingOrderQueryThread, started on the first list reply, re-requests that
 * window on a timer. Scrolling, hiding, onPause and page loads pause that thread, and the matching
 * idle, show, resume or reply restores it.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import gnnt.MEBS.Sale.m6.util.QuotationSerialization;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityHistoryPriceQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.PendingOrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.QueryBuyOrSellQuantityReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityHistoryPriceQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingOrderQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.QueryBuyOrSellQuantityRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.Widget.QuotationView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialPendingOrderFragment extends BaseFragment {

    /**
     * Values for the tag argument. Anything other than TAG_BUY, including null, is treated as the
     * sell list.
     */
    public static final String TAG_BUY = "PendingOrderFragment_Buy";
    public static final String TAG_SELL = "PendingOrderFragment_Sell";
    private PullToRefreshListView mLvPendingInfo;
    private CommodityListAdapter mAdapter;
    /**
     * 1-based record range sent with every list request. It starts as the first page, 1..20, and
     * is reset, extended or recomputed by updatePendingData and calculateStartAndEndNO.
     */
    private int mStartNo = 1;
    private int mEndNo = PAGE_NUM;
    /**
     * Written by onScroll on every scroll callback. calculateStartAndEndNO turns these two values
     * into the refresh window.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private static final int PAGE_NUM = 20;
    private String mTag;
    private String mCommodityID;
    private String mKey;
    private LinearLayout mLlEmpty;
    /**
     * Value from the last reply whose isChange was 1, echoed back on the next request. It is reset
     * to null whenever the requested range changes.
     */
    private String mSnapshotTime;
    /**
     * Created and started by the first list reply. It is only paused and restored after that,
     * until onDestroy stops it.
     */
    private PendingOrderQueryThread mPendingOrderQueryThread;
    /**
     * Set when an initialize or load-more is sent. While set, the listener drops other list
     * replies. It is cleared by the page reply once the poller exists.
     */
    private boolean mIsOnInitOrLoading;
    /**
     * True between the start of a touch scroll or fling and the next idle state. While true, the
     * listener ignores refresh replies.
     */
    private boolean mIsScrolling;
    /**
     * INITIALIZE restarts at page one, LOAD_MORE extends to the next page, and REFRESH_CUR
     * re-fetches the current window. The first two are also sent as the task tag and come back as
     * result.getTag().
     */
    private static final String INITIALIZE = "initialize";
    private static final String LOAD_MORE = "load_more";
    private static final String REFRESH_CUR = "refresh_cur";
    private EditText mEdtSearch;
    private PopupWindow mPopupWindow;
    private LinearLayout mLlHistoryQuotation;
    private RadioGroup mRgTimeRange;
    private ImageButton mImgBtnHistoryQuotation;
    private QuotationView mQuotationView;
    /**
     * Caps both the number of history entries requested and the number kept in the saved cache.
     */
    private static final int QUOTATION_MAX_NUM = 367;
    /**
     * Null means history is not loaded for the current commodity. Empty means a load found
     * nothing, and non-empty means it is ready to chart.
     */
    private List<QuotationView.Quotation> mQuotationList;
    /**
     * Built on the first submit and reused for every later one. Its view is refilled each time.
     */
    private Dialog mDialogConfirm;
    private View mConfirmView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mTag = args.getString("tag");
            mCommodityID = args.getString("commodityID");
        }
    }

    /**
     * Puts the side (TAG_BUY or TAG_SELL) and the commodity ID into the arguments bundle, where
     * onCreate reads them.
     */
    public static SpecialPendingOrderFragment newInstance(String tag, String commodityID) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("commodityID", commodityID);
        SpecialPendingOrderFragment fragment = new SpecialPendingOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wires the search, history, pull and scroll handlers, then sends a first REFRESH_CUR for
        // records 1..20. The reply to that request starts the poller.
        View view = inflater.inflate(R.layout.sm6_fragment_special_pending_order, container, false);

        mLvPendingInfo = (PullToRefreshListView) view.findViewById(R.id.lv_pending_info);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mEdtSearch = (EditText) view.findViewById(R.id.edt_search);
        mLlHistoryQuotation = (LinearLayout) view.findViewById(R.id.ll_history_quotation);
        mRgTimeRange = (RadioGroup) view.findViewById(R.id.rg_time_range);
        mImgBtnHistoryQuotation = (ImageButton) view.findViewById(R.id.imgBtn_history_quotation);
        mQuotationView = (QuotationView) view.findViewById(R.id.quotation_view);
        mRgTimeRange.setOnCheckedChangeListener(onCheckedChangeListener);
        mImgBtnHistoryQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening goes through queryHistoryPrice, which either shows cached data or
                // queries the server. Closing only hides the panel and resets the icon.
                if (mLlHistoryQuotation.getVisibility() == View.GONE) {
                    queryHistoryPrice(Task.DIALOG_TYPE_PROGRESS);
                } else {
                    mLlHistoryQuotation.setVisibility(View.GONE);
                    mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_open);
                }

            }
        });
        mEdtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter stores the typed text as the trader filter used by every later list
                // request, reloads from the first page, and hides the keyboard.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    mKey = mEdtSearch.getText().toString();
                    // 加载数据
                    updatePendingData(Task.DIALOG_TYPE_PROGRESS, INITIALIZE, INITIALIZE);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // Pull down reloads from the first page. Pull up fetches the next page.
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
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Polling pauses while the list moves, and refresh replies that arrive meanwhile
                // are ignored. On idle, the window is rebuilt from the visible rows and refreshed
                // once, then polling resumes.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        if (mPendingOrderQueryThread != null) {
                            mPendingOrderQueryThread.pause();
                        }
                        mIsScrolling = true;
                        break;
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
        // Uses the default window 1..20 with a progress dialog. The reply to it starts
        // PendingOrderQueryThread.
        updatePendingData(Task.DIALOG_TYPE_PROGRESS, REFRESH_CUR, null);
        return view;
    }

    /**
     * 刷新数据的起始位置
     */
    private void calculateStartAndEndNO() {
        // Start is one less than the first visible position, floored at 1. End is start plus the
        // visible count, capped at the loaded row count but never below the visible count. For
        // example, first visible 10, 8 visible and 40 loaded gives 9..17. First visible 0, 8
        // visible and 3 loaded gives start 1, end 9 capped to 3, then raised back to 8.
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
     * Builds and queues one pending-order query for the current window. tag picks the mode.
     * purpose becomes the task tag, so the listener can tell page loads from refreshes.
     * REFRESH_CUR leaves the window and flags unchanged, which the poller and scroll-idle rely on.
     */
    private void updatePendingData(int dialogType, String tag, String purpose) {
        // Initialize and load-more pause polling first and set the loading flag. Timed refreshes
        // of the old range stop, and their replies are dropped until the page arrives.
        if (!REFRESH_CUR.equals(tag)) {
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.pause();
            }
            if (INITIALIZE.equals(tag)) {
                mStartNo = 1;
                mEndNo = PAGE_NUM;
                mSnapshotTime = null;
                mAdapter.clearDataList();
            } else if (LOAD_MORE.equals(tag)) {
                // The next page starts just after the current end. An end on a page boundary grows
                // by one page, for example 20 becomes 21..40. An end left mid-page by
                // calculateStartAndEndNO is rounded up to the boundary after the next, for example
                // 33 becomes 34..60.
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
        reqVO.setTraderID(mKey);
        if (TAG_BUY.equals(mTag))   //买入清单
            reqVO.setBuySell(1);
        else
            //卖出清单
            reqVO.setBuySell(2);
        reqVO.setSnapshotTime(mSnapshotTime);
        reqVO.setStartNo(mStartNo);
        reqVO.setEndNo(mEndNo);
        // REFRESH_CUR callers pass a null purpose, or the poller's class-name tag. Replies to both
        // count as plain refreshes.
        CommunicateTask communicateTask = new CommunicateTask(SpecialPendingOrderFragment.this, reqVO, false);
        communicateTask.setDialogType(dialogType);
        communicateTask.setTag(purpose);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * For a null list, reads the cache and then either shows it or queries for more. For an empty
     * list, shows the no-data dialog without querying again. Otherwise it just opens the panel.
     */
    private void queryHistoryPrice(int dialogType) {
        if (mQuotationList == null) {
            readBufferQuotation();
            CommodityHistoryPriceQueryReqVO reqVO = new CommodityHistoryPriceQueryReqVO();
            reqVO.setCommodityID(mCommodityID);
            if (mQuotationList != null && mQuotationList.size() > 0) {
                String lastDate = mQuotationList.get(mQuotationList.size() - 1).getDate();
                // A cache whose newest date is not before today, by string comparison, needs no
                // request, so the panel opens straight from the cache.
                if (lastDate.compareTo(StrConvertTool.fmtDate(new Date())) >= 0) {
                    int rdBtnID = mRgTimeRange.getCheckedRadioButtonId();
                    // Clearing and then re-checking makes RadioGroup fire onCheckedChanged even
                    // when the same button stays selected, so the chart is redrawn from
                    // mQuotationList. With nothing selected, the first button is chosen.
                    mRgTimeRange.clearCheck();
                    if (rdBtnID != -1) {
                        ((RadioButton) mRgTimeRange.findViewById(rdBtnID)).setChecked(true);
                    } else {
                        RadioButton rdBtn = (RadioButton) mRgTimeRange.getChildAt(0);
                        rdBtn.setChecked(true);
                    }
                    mLlHistoryQuotation.setVisibility(View.VISIBLE);
                    mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_close);
                    return;
                }
                // With a cache, the request starts at the last cached date with ForwardBackward 2.
                // Without one, it starts at today with ForwardBackward 1.
                reqVO.setForwardBackward(2);
                reqVO.setStartDate(lastDate);
            } else {
                reqVO.setForwardBackward(1);
                reqVO.setStartDate(StrConvertTool.fmtDate(new Date()));
            }
            reqVO.setQueryNum(QUOTATION_MAX_NUM);
            CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
            communicateTask.setDialogType(dialogType);
            MemoryData.getInstance().addTask(communicateTask);
        } else if (mQuotationList.size() == 0) {
            mLlHistoryQuotation.setVisibility(View.GONE);
            mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_open);
            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                    getString(R.string.sm6_is_not_history_data), getString(R.string.sm6_ok), "",
                    null, null, -1).show();
        } else {
            mLlHistoryQuotation.setVisibility(View.VISIBLE);
            mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_close);
        }
    }

    /**
     * Drops entries from the front until at most QUOTATION_MAX_NUM remain. It then writes the list
     * under a key of market ID, commodity ID and a fixed suffix, the same key readBufferQuotation
     * reads. A null or empty list is not written.
     */
    private void saveHistoryPrice() {
        if (mQuotationList != null && mQuotationList.size() > 0) {
            while (mQuotationList.size() > QUOTATION_MAX_NUM) {
                mQuotationList.remove(0);
            }
            QuotationSerialization qs = new QuotationSerialization();
            qs.writeTradeBuffer(mQuotationList, MemoryData.getInstance().getMarketID() + mCommodityID
                    + "saleM6quotationBuffer");
        }
    }


    /**
     * Appends the cached entries for the current commodity to mQuotationList, creating the list if
     * null, and sorts the result. queryHistoryPrice calls this only while the list is null, so the
     * cache is not added twice.
     */
    private void readBufferQuotation() {
        if (mQuotationList == null) {
            mQuotationList = new ArrayList<>();
        }
        QuotationSerialization qs = new QuotationSerialization();
        List<QuotationView.Quotation> cachedQuotationList = qs.readTradeBuffer(
                MemoryData.getInstance().getMarketID() + mCommodityID + "saleM6quotationBuffer");
        if (cachedQuotationList != null && cachedQuotationList.size() > 0) {
            for (QuotationView.Quotation quotation : cachedQuotationList) {
                mQuotationList.add(quotation);
            }
        }
        Collections.sort(mQuotationList);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
    }

    /**
     * Each optString falls back to the field's current value, so keys absent from the row leave
     * that field unchanged. An empty object is skipped. Price and quantity fall back through their
     * parsed value, re-stringified.
     */
    private void setValue(PendingInfo pendingInfo, JSONObject object) {
        try {
            if (object.length() == 0)
                return;
            pendingInfo.setPendingNo(object.optString("ON", pendingInfo.getPendingNo()));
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
     * One list row, kept as the raw server strings. The price and quantity getters parse them with
     * StrConvertTool on every call.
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
         * A shallow copy is enough because every field is an immutable String. setValue later
         * replaces references in the list's row, so the copy handed to executeOrder is unchanged
         * while polling updates the list. super.clone cannot throw here because the class
         * implements Cloneable.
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
            // A tap while the pick popup is open only closes it. Otherwise a clone of this row
            // opens a new popup, so its data stays fixed while the poller rewrites the row.
            holder.getView(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        executeOrder((PendingInfo) pendingInfo.clone());
                    }
                }
            });
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO mRepVO) {
            if (mRepVO != null) {
                if (mRepVO instanceof PendingOrderQueryRepVO) {
                    PendingOrderQueryRepVO repVO = (PendingOrderQueryRepVO) mRepVO;
                    PendingOrderQueryRepVO.PendingOrderQueryResult result = repVO.getResult();
                    // isPageLoad is true only for replies to an initialize or load-more. Poller
                    // and scroll-idle replies carry other tags or null.
                    boolean isPageLoad = result != null && (INITIALIZE.equals(result.getTag()) || LOAD_MORE.equals(result.getTag()));
                    // Replies that arrive mid-scroll are ignored, but for an initialize or
                    // load-more, which must end the loading state; a fresh REFRESH_CUR is sent
                    // when scrolling goes idle.
                    if (mIsScrolling && !isPageLoad)
                        return;
                    // While an initialize or load-more is in flight, replies tagged otherwise
                    // (polling or scroll refreshes) are dropped so they cannot overwrite the list
                    // being rebuilt. A reply without a result ends the loading state.
                    if (mIsOnInitOrLoading && result != null && !isPageLoad)
                        return;
                    // Reached by every reply that passes the filters, failures included, so any
                    // pull-to-refresh animation is ended.
                    mLvPendingInfo.onRefreshComplete();
                    List<PendingInfo> list = mAdapter.getDataList();
                    if (result != null && result.getRetcode() >= 0) {
                        String info = result.getData();
                        // When isChange is not 1, rows are left untouched, and only the empty view
                        // and polling state below are updated.
                        if (result.isChange() == 1) {
                            mSnapshotTime = result.getSnapshotTime();
                            int totalRecordNum = result.getTotalRecordNum();
                            // If the window reaches the end of the list and the server total
                            // shrank, the first visible row moves back by the rows about to be
                            // trimmed. For example, with 40 rows, total 35 and mEndNo 40, first
                            // visible 30 becomes 25.
                            if (mEndNo >= list.size() && list.size() > totalRecordNum) {
                                int differenceNum = list.size() - totalRecordNum;
                                mFirstVisibleItem -= differenceNum;
                            }
                            // Rows beyond totalRecordNum are removed from the end, before the
                            // window is recomputed from the trimmed size.
                            while (list.size() > totalRecordNum) {
                                list.remove(list.size() - 1);
                            }
                            calculateStartAndEndNO();
                            if (info != null) {
                                try {
                                    JSONArray ja = new JSONArray(info);
                                    PendingInfo pendingInfo;
                                    // Reply row i belongs at 1-based record startNO + i. An
                                    // existing row is updated in place; otherwise a new row with
                                    // the reply's commodity ID and name is appended. For example,
                                    // startNO 21 with 20 rows loaded appends every reply row.
                                    // startNO 9 with 40 loaded sends reply row 0 to list index 8.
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
                    // After a page load the window shrinks back to the visible rows, so later
                    // polling covers what is on screen, not the whole page just fetched.
                    if (isPageLoad)
                        calculateStartAndEndNO();
                    if (list.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    mAdapter.setDataList(list);
                    // The first list reply starts polling. After that, the reply that ends an
                    // initialize or load-more clears the loading flag and resumes the paused
                    // poller.
                    if (mPendingOrderQueryThread == null) {
                        mPendingOrderQueryThread = new PendingOrderQueryThread();
                        mPendingOrderQueryThread.start();
                    } else if (mIsOnInitOrLoading) {
                        mIsOnInitOrLoading = false;
                        mPendingOrderQueryThread.restore();
                    }
                } else if (mRepVO instanceof OrderRepVO) {
                    // A successful pick closes the popup and replaces the server message with the
                    // local success text. Either way a dialog shows the message, and its OK button
                    // re-requests the current window and closes the popup.
                    OrderRepVO orderRepVO = (OrderRepVO) mRepVO;
                    if (orderRepVO.getResult() != null) {
                        String message = orderRepVO.getResult().getRetMessage();
                        if (orderRepVO.getResult().getRetcode() >= 0) {
                            mPopupWindow.dismiss();
                            message = getString(R.string.sm6_picking_success);
                        }
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                message, getActivity().getString(R.string.sm6_ok), "", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 立即刷新当前委托列表
                                        updatePendingData(Task.DIALOG_TYPE_PROGRESS, REFRESH_CUR, null);
                                        mPopupWindow.dismiss();
                                    }
                                }, null, -1).show();
                    }
                } else if (mRepVO instanceof CommodityHistoryPriceQueryRepVO) {
                    CommodityHistoryPriceQueryRepVO repVO = (CommodityHistoryPriceQueryRepVO) mRepVO;
                    if (repVO != null) {
                        // A retcode of zero or more merges any new entries, then shows either the
                        // chart or the no-data dialog. A negative retcode shows the server's
                        // message instead.
                        if (repVO.getResult().getRetcode() >= 0) {
                            CommodityHistoryPriceQueryRepVO.CommodityHistoryPriceQueryResultList resultList = repVO.getResultList();
                            if (resultList != null && resultList.getHistoryPriceList() != null && resultList.getHistoryPriceList().size() > 0) {
                                List<CommodityHistoryPriceQueryRepVO.HistoryPrice> historyPriceList = resultList.getHistoryPriceList();
                                // Reply entries at the front dated on or before the newest cached
                                // entry are dropped, comparing normalized yyyy-MM-dd strings. An
                                // overlap with the cache therefore adds no duplicates.
                                while (mQuotationList.size() > 0 && historyPriceList.size() > 0
                                        && fmtDate(historyPriceList.get(0).getDate(), "yyyy-MM-dd", "yyyy-MM-dd")
                                        .compareTo(mQuotationList.get(mQuotationList.size() - 1).getDate()) <= 0) {
                                    historyPriceList.remove(0);
                                }
                                for (CommodityHistoryPriceQueryRepVO.HistoryPrice priceInfo : historyPriceList) {
                                    String date = fmtDate(priceInfo.getDate(), "yyyy-MM-dd", "yyyy-MM-dd");
                                    QuotationView.Quotation info = new QuotationView.Quotation();
                                    info.setPrice(priceInfo.getPrice());
                                    info.setQuantity(priceInfo.getQuantity());
                                    info.setDate(date);
                                    mQuotationList.add(info);
                                }
                                // Re-sorted after the new entries are appended, then written back
                                // with the size cap applied.
                                Collections.sort(mQuotationList);
                                saveHistoryPrice();
                            }
                            // An empty list after merging means there is nothing to chart.
                            // Otherwise the panel opens, and clear-and-recheck redraws the range
                            // of the selected button, or of the first button.
                            if (mQuotationList.size() == 0) {
                                mLlHistoryQuotation.setVisibility(View.GONE);
                                mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_open);
                                DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                        getString(R.string.sm6_is_not_history_data), getString(R.string.sm6_ok), "",
                                        null, null, -1).show();
                            } else {
                                mLlHistoryQuotation.setVisibility(View.VISIBLE);
                                mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_close);
                                int rdBtnID = mRgTimeRange.getCheckedRadioButtonId();
                                mRgTimeRange.clearCheck();
                                if (rdBtnID != -1) {
                                    ((RadioButton) mRgTimeRange.findViewById(rdBtnID)).setChecked(true);
                                } else {
                                    RadioButton rdBtn = (RadioButton) mRgTimeRange.getChildAt(0);
                                    rdBtn.setChecked(true);
                                }
                            }
                        } else {
                            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                    repVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "",
                                    null, null, -1).show();
                        }
                    }
                } else if (mRepVO instanceof QueryBuyOrSellQuantityRepVO) {
                    // Writes the available quantity into the open popup, where the submit check
                    // reads it back. On failure the popup is closed and the server message shown.
                    QueryBuyOrSellQuantityRepVO repVO = (QueryBuyOrSellQuantityRepVO) mRepVO;
                    if (repVO.getResult().getRetcode() >= 0) {
                        if (mPopupWindow.isShowing()) {
                            TextView tvQuantity = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_available_quantity);
                            tvQuantity.setText(StrConvertTool.fmtDouble2WithoutSparator(repVO.getResult().getQuantity()));
                        }
                    } else {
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
     * Charts the entries from the selected range back to the newest entry's date. It does nothing
     * until history is loaded and non-empty.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, @IdRes final int checkedId) {
            if (mQuotationList == null || mQuotationList.size() == 0)
                return;
            // If the newest date fails to parse, the calendar keeps the current time as its base.
            Calendar calendar = Calendar.getInstance();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                calendar.setTime(sdf.parse(mQuotationList.get(mQuotationList.size() - 1).getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Each button moves the base back by its range. Any other ID, such as the -1 fired by
            // clearCheck, leaves the base at the newest date until the re-check that follows
            // replaces the chart.
            if (checkedId == R.id.rdBtn_one_month) {
                calendar.add(Calendar.MONTH, -1);
            } else if (checkedId == R.id.rdBtn_three_months) {
                calendar.add(Calendar.MONTH, -3);
            } else if (checkedId == R.id.rdBtn_six_months) {
                calendar.add(Calendar.MONTH, -6);
            } else if (checkedId == R.id.rdBtn_one_year) {
                calendar.add(Calendar.YEAR, -1);
            }
            String startDate = StrConvertTool.fmtDate(calendar.getTime());
            List<QuotationView.Quotation> rangeQuotationList = new ArrayList<>();
            // Walks back from the newest entry and stops at the first one earlier than startDate,
            // so it expects mQuotationList in ascending date order. The entries are gathered
            // newest first and sorted again before drawing.
            for (int i = mQuotationList.size() - 1; i >= 0; i--) {
                QuotationView.Quotation info = mQuotationList.get(i);
                if (startDate.compareTo(info.getDate()) > 0) {
                    break;
                }
                rangeQuotationList.add(info);
            }
            Collections.sort(rangeQuotationList);
            mQuotationView.setQuotationList(rangeQuotationList);
        }
    };

    private class PendingOrderQueryThread extends Thread {
        /**
         * Shadows the fragment's mTag with this class's name. It is sent as the purpose of each
         * timed request, and the listener treats it as a plain refresh because it is neither
         * INITIALIZE nor LOAD_MORE.
         */
        private String mTag;
        /**
         * volatile because pause, restore and pleaseStop are called from the UI thread while run
         * reads the flags on this thread.
         */
        private volatile boolean mIsStop = false;
        private volatile boolean mIsPause = false;

        public PendingOrderQueryThread() {
            mTag = getClass().getName();
        }

        public String getTag() {
            return mTag;
        }

        public void pause() {
            mIsPause = true;
        }

        public void restore() {
            mIsPause = false;
        }

        /**
         * Sets the stop flag, then interrupts so a pending sleep ends at once instead of after a
         * full interval.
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
            // While paused, the loop still wakes every interval but sends nothing. A failing
            // request is logged, and the loop carries on.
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
                        // Sleeping in finally spaces out every pass, failed and paused ones
                        // included. An interrupt ends the sleep, and the loop then re-checks
                        // mIsStop.
                        sleep(Config.QUOTATIONQUERY_TIMESPACE);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Re-formats a date string between two patterns and returns an empty string if any argument is
     * null or parsing fails. Here both patterns are yyyy-MM-dd, which zero-pads month and day so
     * that string comparison follows date order.
     */
    private String fmtDate(String oldDate, String oldFmt, String newFmt) {
        String strDate = "";
        if (oldDate != null && oldFmt != null && newFmt != null) {
            SimpleDateFormat parser = new SimpleDateFormat(oldFmt, Locale.CHINA);
            SimpleDateFormat formatter = new SimpleDateFormat(newFmt, Locale.CHINA);
            try {
                strDate = formatter.format(parser.parse(oldDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strDate;
    }

    /**
     * Does nothing when the commodity is unchanged. Otherwise it resets the list, empty view and
     * cached history. An open history panel reloads now, and a closed one reloads on its next
     * opening. The list reloads now only if visible; otherwise onHiddenChanged reloads it later.
     */
    public void showCommodity(String commodityID) {
        if (!mCommodityID.equals(commodityID)) {
            mAdapter.clearDataList();
            mLlEmpty.setVisibility(View.GONE);
            mCommodityID = commodityID;
            if (mLlHistoryQuotation.getVisibility() != View.GONE) {
                mQuotationList = null;
                mQuotationView.setQuotationList(null);
                queryHistoryPrice(Task.DIALOG_TYPE_NONE);
            } else {
                mQuotationList = null;
                mQuotationView.setQuotationList(null);
            }
            if (isVisible()) {
                updatePendingData(Task.DIALOG_TYPE_PROGRESS, INITIALIZE, INITIALIZE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding pauses polling. Showing again reloads the first page when the list is empty and
        // the empty view hidden, the state showCommodity leaves, and then resumes polling.
        if (hidden) {
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.pause();
            }
        } else {
            if (mAdapter.getDataList().size() == 0 && mLlEmpty.getVisibility() == View.GONE) {
                updatePendingData(Task.DIALOG_TYPE_PROGRESS, INITIALIZE, INITIALIZE);
            }
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.restore();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling resumes only when the fragment is visible, so a hidden fragment stays paused
        // after coming back to the foreground.
        if (isVisible()) {
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.restore();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused rather than stopped, so the same thread can resume in onResume or
        // onHiddenChanged.
        if (mPendingOrderQueryThread != null) {
            mPendingOrderQueryThread.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the poller for good and closes any open pick popup.
        if (mPendingOrderQueryThread != null) {
            mPendingOrderQueryThread.pleaseStop();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    // 摘单
    private void executeOrder(final PendingInfo info) {
        // 发获取可摘单量请求
        queryAvailableQuantity(info);

        // The available-quantity request has already been queued above. Its reply fills
        // tv_available_quantity in this popup, which is why that reply handler checks that the
        // popup is showing.
        View view = getActivity().getLayoutInflater().inflate(R.layout.sm6_ppw_pending_order, null);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.sm6_transparent)));
        mPopupWindow.setAnimationStyle(R.style.DialogAnimBottom);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to 0.6 after 500 ms. The dismiss listener sets it back to 1.0
        // with no delay.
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

        // The row's commodity is looked up in the special-commodity map. Its minChangeQTY is shown
        // and used as the step the picked quantity must be a multiple of.
        SellCommodityQueryRepVO.SellCommodityInfo commodityInfo =
                MemoryData.getInstance().getSpecialCommodityMap().get(info.getCommodityID());
        final int minChangeQTY = commodityInfo.getMinChangeQTY();
        TextView unit = (TextView) view.findViewById(R.id.tv_min_change_qty);
        unit.setText(String.valueOf(minChangeQTY));

        final EditText edtSum = (EditText) view.findViewById(R.id.edt_sum);
        final TextView tvAvailableQuantity = (TextView) view.findViewById(R.id.tv_available_quantity);

        // Fills in the row's whole remaining quantity and moves the cursor to the end.
        view.findViewById(R.id.btn_pick_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSum.setText(String.valueOf(info.getSurplusPendingSum()));
                edtSum.setSelection(edtSum.getText().length());
            }
        });
        // Checks run in order and stop at the first failure, which shows a dialog and refocuses
        // the field. The checks are: empty, not positive, above the row's remaining quantity,
        // above the available quantity shown, and not a multiple of minChangeQTY.
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                if (Integer.parseInt(edtSum.getText().toString()) > StrConvertTool.strToDouble(tvAvailableQuantity.getText().toString(), 0)) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                            "摘单数量不能超过可摘单量", getActivity().getString(R.string.sm6_ok), "",
                            null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }
                // For example, with minChangeQTY 5, a quantity of 15 passes and 12 fails, since 12
                // % 5 = 2.
                if (Integer.parseInt(edtSum.getText().toString()) % minChangeQTY != 0) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                            getString(R.string.sm6_picking_qty_is_aliquant), getActivity().getString(R.string.sm6_ok), "",
                            null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }
                // Built once with mContext and reused. Each submit refills the fields and rebinds
                // both buttons, so the handlers act on this popup's row and typed quantity.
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
                // The confirm button names the side opposite the list: sell on the buy list, buy
                // on the sell list.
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
                        // The dialog closes first, then the order is queued with the row's price
                        // and pending number and the typed quantity. The OrderRepVO branch of the
                        // listener handles the reply.
                        mDialogConfirm.dismiss();
                        OrderReqVO vo = new OrderReqVO();
                        vo.setUserID(MemoryData.getInstance().getUserID());
                        vo.setSessionID(MemoryData.getInstance().getSessionID());
                        vo.setCommodityID(info.getCommodityID());
                        vo.setOrderPrice(info.getPendingPrice());
                        vo.setOrderQty(StrConvertTool.strToLong(edtSum.getText().toString()));
                        vo.setPendingNo(info.getPendingNo());
                        if (TAG_BUY.equals(mTag))     //买入清单摘卖委托单
                            vo.setBuySell((short) 2);
                        else
                            //卖出清单摘买委托单
                            vo.setBuySell((short) 1);
                        vo.setOrderType(2);
                        CommunicateTask task = new CommunicateTask(SpecialPendingOrderFragment.this, vo);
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


    // 申请摘单时查询可摘数量
    private void queryAvailableQuantity(PendingInfo info) {
        // Asks how much can be picked for this row's commodity at its price. The side code is the
        // reverse of the list query's (1 buy, 2 sell) and matches the code the order request
        // sends.
        QueryBuyOrSellQuantityReqVO reqVO = new QueryBuyOrSellQuantityReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setCommodityID(info.commodityID);
        reqVO.setBuySell((short) (TAG_BUY.equals(mTag) ? 2 : 1));
        reqVO.setPrice(String.valueOf(info.getPendingPrice()));
        CommunicateTask task = new CommunicateTask(this, reqVO, true);
        task.setDialogType(Task.DIALOG_TYPE_SUBMIT);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Changes the activity window's alpha after delay milliseconds, on a Handler bound to the
     * calling thread's looper.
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
                // The window's attributes are read, changed and set back, because the new alpha
                // applies only once setAttributes is called.
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = alpha;
                getActivity().getWindow().setAttributes(params);
            }
        }, delay);
    }
}
