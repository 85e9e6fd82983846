/*
 * Loads the logged-in user's issue trade records into a pull-to-refresh list, and shows an
 * empty-state layout when none are returned. updateData sends a request carrying the MemoryData
 * user and session IDs as a CommunicateTask bound to this fragment. onReceiveRepVO handles the
 * reply, reporting an error first or else sorting the rows and passing them to
 * CommodityListAdapter. Loads come from initData, pulls and refresh signals, and the views they
 * use are set up in onCreateView.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueTradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueTradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发行成交查询
 */
public class IssueTradeQueryFragment extends BaseFragment {
    public final static String TAG = "IssueTradeQueryFragment";
    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;
    private LinearLayout mLlEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_issue_trade, null);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        // Before MemoryData's init is finished, a pull just stops the spinner. After it finishes,
        // a pull reloads with no dialog.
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
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_issue_trade);
        mLvCommodity.setAdapter(mAdapter);
        // The response handler needs the list, empty view and adapter assigned above.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Only this first load shows a progress dialog; later refreshes and pulls run with
        // DIALOG_TYPE_NONE.
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    private void updateData(int dialogType) {
        IssueTradeQueryReqVO reqVO = new IssueTradeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // Of the three query screens, only this one passes the extra false argument to the
        // CommunicateTask constructor.
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType eRefreshDataType) {
        // ISSUE_DATA_CHANGE triggers a reload along with REFRESH and SHOW, and all three reload
        // without a dialog.
        if (eRefreshDataType == ERefreshDataType.REFRESH || eRefreshDataType == ERefreshDataType.SHOW
                || eRefreshDataType == ERefreshDataType.ISSUE_DATA_CHANGE) {
            updateData(Task.DIALOG_TYPE_NONE);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {
                if (repVO instanceof IssueTradeQueryRepVO) {
                    // The pull indicator stops only for an IssueTradeQueryRepVO reply; null
                    // replies and other types leave it running.
                    mLvCommodity.onRefreshComplete();
                    List<IssueTradeQueryRepVO.M_TradeInfo> dataList = new ArrayList<>();
                    IssueTradeQueryRepVO issueTradeQueryRepVO = (IssueTradeQueryRepVO) repVO;
                    // With a null result header, no dialog is shown and the list stays empty, so
                    // the empty view appears.
                    if (issueTradeQueryRepVO.getResult() != null) {
                        // A negative retcode is an error. For example, retcode -1 shows the
                        // server's retMessage in an OK-only dialog, and no rows are added.
                        if (issueTradeQueryRepVO.getResult().getRetcode() < 0) {
                            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                    issueTradeQueryRepVO.getResult().getRetMessage(),
                                    getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                        } else {
                            IssueTradeQueryRepVO.IssueTradeQueryResultList resultVo = issueTradeQueryRepVO.getResultList();
                            if (resultVo != null) {
                                if (resultVo.getIssueInfoList() != null && resultVo.getIssueInfoList().size() > 0) {
                                    dataList.addAll(resultVo.getIssueInfoList());
                                }
                            }
                            // M_TradeInfo has to be Comparable for this sort, and its compareTo
                            // decides the row order.
                            Collections.sort(dataList);
                        }
                    }
                    // Both the error path and an empty reply arrive here with an empty list, which
                    // shows the empty view and replaces old rows in the adapter.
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
     * Binds one M_TradeInfo per row, formatting each field through the base class getFormatResult.
     */
    private class CommodityListAdapter extends CommonAdapter<IssueTradeQueryRepVO.M_TradeInfo> {
        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, IssueTradeQueryRepVO.M_TradeInfo entity, int position) {
            LinearLayout llOtherInfo = holder.getView(R.id.ll_other_info);
            ImageView ivPrompt = holder.getView(R.id.iv_prompt);
            // Sends the row position, the recycled row view, the ll_other_info container and the
            // iv_prompt icon to the base class helper.
            setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, ivPrompt);

            // setText returns the holder, so the long-name toast chains onto the same name view.
            holder.setText(R.id.tv_commodity_name, getFormatResult(entity.getCommodityName(), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(entity.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_apply_id, getFormatResult(entity.getApplyID(), Format.NONE));
            holder.setText(R.id.tv_issue_plan_id, getFormatResult(entity.getIssuePlanID(), Format.NONE));
            // Trade payment, price and fee use Format.YUAN; IDs, quantity, dates and time use
            // Format.NONE.
            holder.setText(R.id.tv_trade_hk, getFormatResult(entity.getTradeHK(), Format.YUAN));
            holder.setText(R.id.tv_start_date, getFormatResult(entity.getStartDate(), Format.NONE));
            holder.setText(R.id.tv_end_date, getFormatResult(entity.getEndDate(), Format.NONE));
            holder.setText(R.id.tv_trade_price, getFormatResult(entity.getTradePrice(), Format.YUAN));
            holder.setText(R.id.tv_trade_qty, getFormatResult(entity.getTradeQTY(), Format.NONE));
            holder.setText(R.id.tv_fee, getFormatResult(entity.getFee(), Format.YUAN));
            holder.setText(R.id.tv_time, getFormatResult(entity.getTime(), Format.NONE));
            holder.setText(R.id.tv_trade_no, getFormatResult(entity.getTradeNo(), Format.NONE));
        }
    }
}
