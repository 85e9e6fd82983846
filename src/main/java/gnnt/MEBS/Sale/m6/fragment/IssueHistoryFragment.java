/*
 * Lists the user's past issue orders page by page in a pull-to-refresh list that can be pulled
 * from both ends. mPageNO counts the pages already loaded: a pull-down or refresh resets it to
 * zero, updateData asks the report connection for page mPageNO + 1, and a non-empty reply appends
 * its rows and advances the counter. The reply listener adds to the adapter's current list and
 * clears it first only when the counter is zero, so later pages extend what is already on screen.
 * Each row shows the order's fields and a text label for its state code.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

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
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueHistoryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueHistoryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发放交收-历史查询
 *
 */

public class IssueHistoryFragment extends BaseFragment {
    public final static String TAG = "IssueHistoryFragment";
    /**
     * Number of rows requested per page, sent as the page size of every query.
     */
    public final static int PAGE_SIZE = 10;
    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;
    private LinearLayout mLlEmpty;
    /**
     * Pages loaded so far; zero means the next successful reply replaces the list instead of
     * extending it.
     */
    private int mPageNO = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_issue_spec_assign_order_query, container, false);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // OnRefreshListener2 gives a separate callback for each pull direction, so pulling down
        // reloads and pulling up loads the next page.
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvCommodity.onRefreshComplete();
                    return;
                }
                // Resetting the counter makes the request ask for page 1 and makes the reply clear
                // the old rows.
                mPageNO = 0;
                updateData(Task.DIALOG_TYPE_NONE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps mPageNO unchanged, so the request asks for the page after the last one
                // loaded.
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });
        // BOTH enables pulling from the top and from the bottom; without it the pull-up callback
        // would not be reached.
        mLvCommodity.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_issue_history_order);
        mLvCommodity.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO vo) {
            // Ends the pull animation for any reply, including one that is ignored below.
            mLvCommodity.onRefreshComplete();
            if (vo != null && vo instanceof IssueHistoryRepVO) {
                // Reuses the list the adapter already holds so that new pages are added to the
                // rows on screen; a null list is replaced by a new one.
                List<IssueHistoryRepVO.IssueOrder> issueOrders = mAdapter.getDataList();
                if(issueOrders == null){
                    issueOrders = new ArrayList<>();
                }
                IssueHistoryRepVO historyRepVO = (IssueHistoryRepVO) vo;
                if (historyRepVO.getResult() != null) {
                    if (historyRepVO.getResult().getRetcode() >= 0) {
                        IssueHistoryRepVO.IssueHistoryResultList resultList = historyRepVO.getResultList();
                        // Clearing happens only on success, so a reload that fails keeps the
                        // previous rows visible.
                        if(mPageNO == 0){
                            issueOrders.clear();
                        }
                        if (resultList != null && resultList.getOderInfoList() != null && resultList.getOderInfoList().size() > 0) {
                            // Example: the first load, with mPageNO at 0, asks for page 1; ten
                            // rows arrive, mPageNO becomes 1, and the next pull-up asks for page
                            // 2. An empty page leaves the counter unchanged, so the same page is
                            // asked for again next time.
                            mPageNO ++;
                            issueOrders.addAll(resultList.getOderInfoList());
                        }else{
                            // An empty reload also ends up here; since the list was just cleared,
                            // the empty view is shown below.
                            Toast.makeText(getContext(),"没有找到更多数据",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                historyRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }
                if (issueOrders.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mAdapter.setDataList(issueOrders);
            }
        }
    };

    /**
     * Every call asks for the same range, from a fixed start date up to today, sorted descending
     * on the TD field; only the page number changes between calls.
     */
    private void updateData(int dialogType) {
        IssueHistoryReqVO request = new IssueHistoryReqVO();
        request.setUserID(MemoryData.getInstance().getUserID());
        request.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        request.setStartDate("2010-01-01");
        request.setEndDate(StrConvertTool.fmtDate(new Date()));
        request.setSortField("TD");
        request.setIsDesc("1");
        request.setPageSize(PAGE_SIZE);
        request.setPageNO(mPageNO + 1);
        // History uses the report connection, not the trade connection that the assign screen
        // uses.
        CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getReportHttpCommunicate(), this, request);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }


    private class CommodityListAdapter extends CommonAdapter<IssueHistoryRepVO.IssueOrder> {

        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, IssueHistoryRepVO.IssueOrder order, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(order.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(order.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_settle_day, getFormatResult(order.getTradeDay(), Format.NONE));
            // Price is shown with two decimals, while needed funds is shown with Format.NONE.
            holder.setText(R.id.tv_price, getFormatResult(order.getPrice(), Format.DOUBLE2));
            holder.setText(R.id.tv_quantity, getFormatResult(order.getQuantity(), Format.NONE));
            holder.setText(R.id.tv_success_qty, getFormatResult(order.getAlreadyIssue(), Format.NONE));
            holder.setText(R.id.tv_need_funds, getFormatResult(order.getNeedFunds(), Format.NONE));
            holder.setText(R.id.tv_change_time, getFormatResult(order.getModifyTime(), Format.NONE));
            // The raw state code goes through getStatus first, so the row shows a label rather
            // than a digit.
            holder.setText(R.id.tv_status, getFormatResult(getStatus(order.getState()), Format.NONE));
            holder.setText(R.id.tv_tips, getFormatResult(order.getTips(), Format.NONE));
            holder.setText(R.id.tv_create_time, getFormatResult(order.getCreateTime(), Format.NONE));
            holder.setText(R.id.tv_deal_time, getFormatResult(order.getTradeTime(), Format.NONE));

        }

        /**
         * Any unknown code maps to "--"; equals is called on the literal, so a null state also
         * falls through to "--".
         */
        private String getStatus(String state) {
//            0	申请
//            1	同意采购
//            2	采购过期
//            3	配货方存货不足
            if ("0".equals(state)) {
                return "申请";
            } else if ("1".equals(state)) {
                return "同意采购";
            } else if ("2".equals(state)) {
                return "采购过期";
            } else if ("3".equals(state)) {
                return "配货方存货不足";
            } else {
                return "--";
            }
        }
    }

    @Override
    public void refresh(ERefreshDataType type) {
        // Reloads from page 1, as a pull-down does.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW) {
            mPageNO = 0;
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }
}
