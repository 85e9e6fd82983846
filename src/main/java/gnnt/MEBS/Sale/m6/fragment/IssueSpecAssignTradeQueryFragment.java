/*
 * Loads the logged-in user's spec assign trade records into a pull-to-refresh list, and shows an
 * empty-state layout when none come back. updateData sends the request with the user and session
 * IDs from the MemoryData singleton as a CommunicateTask bound to this fragment. onReceiveRepVO
 * sorts the returned rows and hands them to CommodityListAdapter for binding. Loads start from
 * initData, from REFRESH or SHOW signals, and from pulling the list, and the views they fill are
 * created in onCreateView.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueSpecAssignTradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueSpecAssignTradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 专项交收成交查询
 */
public class IssueSpecAssignTradeQueryFragment extends BaseFragment {
    public final static String TAG = "IssueSpecAssignTradeQueryFragment";
    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;
    private LinearLayout mLlEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_issue_spec_assign_trade_query, container, false);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // A pull before MemoryData has finished init only ends the spinner. Once init is done, a
        // pull reloads without a dialog.
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvCommodity.onRefreshComplete();
                } else {
                    updateData(Task.DIALOG_TYPE_NONE);
                }
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_issue_spec_assign_trade_query);
        mLvCommodity.setAdapter(mAdapter);
        // The handler registered here reads mLvCommodity, mLlEmpty and mAdapter, so it relies on
        // the assignments above.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The first load runs with a progress dialog; pulls use DIALOG_TYPE_NONE instead.
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    /**
     * A new request object is built on every call. The caller's dialogType selects the dialog
     * shown for the task.
     */
    private void updateData(int dialogType) {
        IssueSpecAssignTradeQueryReqVO reqVO = new IssueSpecAssignTradeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType eRefreshDataType) {
        // Refresh types other than REFRESH and SHOW leave the list unchanged.
        if (eRefreshDataType == ERefreshDataType.REFRESH || eRefreshDataType == ERefreshDataType.SHOW) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // The pull indicator stops on every callback, even a null reply or one of another
            // type, before any type check.
            mLvCommodity.onRefreshComplete();
            if (repVO != null) {
                if (repVO instanceof IssueSpecAssignTradeQueryRepVO) {
                    List<IssueSpecAssignTradeQueryRepVO.SpecAssignTradeInfo> dataList = new ArrayList<>();
                    IssueSpecAssignTradeQueryRepVO issueSpecAssignTradeQueryRepVO = (IssueSpecAssignTradeQueryRepVO) repVO;
                    // When the result header is null there is no dialog and no rows, so the empty
                    // view is shown.
                    if (issueSpecAssignTradeQueryRepVO.getResult() != null) {
                        // A non-negative retcode means success. For example, retcode -2 shows
                        // retMessage in an OK-only confirm dialog and leaves dataList empty.
                        if (issueSpecAssignTradeQueryRepVO.getResult().getRetcode() >= 0) {
                            IssueSpecAssignTradeQueryRepVO.IssueSpecAssignTradeQueryResultList resultVo = issueSpecAssignTradeQueryRepVO.getResultList();
                            if (resultVo != null) {
                                if (resultVo.getSpecAssignTradeInfoList() != null && resultVo.getSpecAssignTradeInfoList().size() > 0) {
                                    dataList.addAll(resultVo.getSpecAssignTradeInfoList());
                                }
                            }
                            // Sorting needs SpecAssignTradeInfo to be Comparable, so its compareTo
                            // sets the row order.
                            Collections.sort(dataList);
                        } else {
                            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                    issueSpecAssignTradeQueryRepVO.getResult().getRetMessage(),
                                    getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                        }
                    }
                    // Errors and empty replies both reach this point with an empty list. That
                    // shows the empty view and clears earlier rows through setDataList.
                    if (dataList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    mAdapter.setDataList(dataList);
                }
            }
        }
    };

    /**
     * Binds one SpecAssignTradeInfo per row. Each value goes through the base class
     * getFormatResult, which receives the field and a Format.
     */
    private class CommodityListAdapter extends CommonAdapter<IssueSpecAssignTradeQueryRepVO.SpecAssignTradeInfo> {
        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, IssueSpecAssignTradeQueryRepVO.SpecAssignTradeInfo entity, int position) {
            LinearLayout llOtherInfo = holder.getView(R.id.ll_other_info);
            ImageView ivPrompt = holder.getView(R.id.iv_prompt);
            // Gives the base class helper the row position, the recycled row view, the
            // ll_other_info container and the iv_prompt icon.
            setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, ivPrompt);

            // Because setText returns the holder, the long-name toast can be chained onto the same
            // name view.
            holder.setText(R.id.tv_commodity_name, getFormatResult(entity.getCommodityName(), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(entity.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_assign_id, getFormatResult(entity.getAssignID(), Format.NONE));
            holder.setText(R.id.tv_assign_plan_id, getFormatResult(entity.getAssignPlanID(), Format.NONE));
            // Payment, price and fee are formatted with Format.YUAN; IDs, quantity, dates and time
            // use Format.NONE.
            holder.setText(R.id.tv_trade_hk, getFormatResult(entity.getTradePayment(), Format.YUAN));
            holder.setText(R.id.tv_trade_price, getFormatResult(entity.getTradePrice(), Format.YUAN));
            holder.setText(R.id.tv_trade_qty, getFormatResult(entity.getTradeQuantity(), Format.NONE));
            holder.setText(R.id.tv_fee, getFormatResult(entity.getFee(), Format.YUAN));
            holder.setText(R.id.tv_start_date, getFormatResult(entity.getStartDate(), Format.NONE));
            holder.setText(R.id.tv_end_date, getFormatResult(entity.getEndDate(), Format.NONE));
            holder.setText(R.id.tv_trade_no, getFormatResult(entity.getTradeNO(), Format.NONE));
            holder.setText(R.id.tv_trade_time, getFormatResult(entity.getTradeTime(), Format.NONE));
        }
    }
}
