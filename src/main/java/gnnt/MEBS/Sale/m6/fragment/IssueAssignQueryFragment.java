/*
 * Shows the user's distribution orders in a pull-to-refresh list and lets the user confirm orders
 * that are still pending. Loads start from initData, refresh, a pull-down or the OK button of a
 * success dialog, and each one goes through updateData, which queues a query task on the shared
 * MemoryData instance with this fragment as its target. Replies come back through the listener
 * registered in onCreateView. Query results rebuild the adapter list, and confirm results show a
 * dialog. Rows with status 0 show a confirm button; accepting its warning sends confirmAssign, and
 * a successful reply triggers a new query so the row's new state is loaded.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;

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
import gnnt.MEBS.Sale.m6.vo.requestvo.ConfirmAssignReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueTempOrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ConfirmAssignRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueTempOrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 发放交收-指定配货查询
 *
 */

public class IssueAssignQueryFragment extends BaseFragment {
    public final static String TAG = "IssueAssignQueryFragment";

    /**
     * The pull-to-refresh list; onRefreshComplete is called at the start of every reply so the
     * pull indicator stops whichever request finished.
     */
    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;
    /**
     * Empty-state view, shown in place of rows when a query yields no orders.
     */
    private LinearLayout mLlEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same layout the history screen inflates; it supplies lv_commodity and ll_empty.
        View view = inflater.inflate(R.layout.sm6_fragment_issue_spec_assign_order_query, container, false);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull made before MemoryData reports init finished sends nothing, but
                // onRefreshComplete must still be called or the pull indicator would stay on
                // screen.
                if(!MemoryData.getInstance().initIsFinish()){
                    mLvCommodity.onRefreshComplete();
                    return;
                }
                // DIALOG_TYPE_NONE is passed because the pull indicator already shows that a load
                // is running.
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_issue_assign_order_query);
        mLvCommodity.setAdapter(mAdapter);
        // Connects onReceiveRepVOListener so that both query replies and confirm replies reach it.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The first load shows a progress dialog, unlike a pull refresh.
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    /**
     * Handles the two reply types this fragment requests; a null reply or any other type only ends
     * the refresh animation.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO vo) {
            mLvCommodity.onRefreshComplete();
            if (vo != null) {
                if (vo instanceof IssueTempOrderQueryRepVO) {
                    // Starts empty, so a missing result, a negative retcode or an empty list all
                    // clear the rows and show the empty view.
                    List<IssueTempOrderQueryRepVO.AssignOrderInfo> assignOrderInfos = new ArrayList<>();
                    IssueTempOrderQueryRepVO assignOrderQueryRepVO = (IssueTempOrderQueryRepVO) vo;
                    if (assignOrderQueryRepVO.getResult() != null) {
                        // A non-negative retcode means success; a negative one shows the server's
                        // message in a dialog with a single OK button.
                        if (assignOrderQueryRepVO.getResult().getRetcode() >= 0) {
                            IssueTempOrderQueryRepVO.IssueSpecAssignOrderQueryResultList resultList = assignOrderQueryRepVO.getResultList();
                            if (resultList != null) {
                                // A null or empty info list adds nothing, which leads to the empty
                                // state below.
                                if (resultList.getSpecAssignOrderInfoList() != null && resultList.getSpecAssignOrderInfoList().size() > 0) {
                                    assignOrderInfos.addAll(resultList.getSpecAssignOrderInfoList());
                                }
                            }
                        } else {
                            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                    assignOrderQueryRepVO.getResult().getRetMessage(),
                                    getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                        }
                    }
                    if (assignOrderInfos.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    // Replaces the whole data set; this screen has no paging, so every query
                    // reloads all rows.
                    mAdapter.setDataList(assignOrderInfos);
                } else if (vo instanceof ConfirmAssignRepVO) {
                    ConfirmAssignRepVO confirmAssignRepVO = (ConfirmAssignRepVO) vo;
                    // On success, the dialog's OK button queries again with a progress dialog, so
                    // the confirmed row shows its new status and loses its confirm button.
                    if (confirmAssignRepVO.getResult().getRetcode() >= 0) {
                        DialogTool.createMessageDialog(getContext(), getString(R.string.sm6_confirm_dialog_title),
                                "操作成功", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        updateData(Task.DIALOG_TYPE_PROGRESS);
                                    }
                                }, -1).show();

                    } else {
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                confirmAssignRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }
            }
        }
    };

    /**
     * Builds the query from the user and session held in MemoryData and queues it on the trade
     * connection; dialogType only changes what is shown while the task runs.
     */
    private void updateData(int dialogType) {
        IssueTempOrderQueryReqVO request = new IssueTempOrderQueryReqVO();
        request.setUserID(MemoryData.getInstance().getUserID());
        request.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getTradeHttpCommunicate(), this, request);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Sends one row's commodity ID, create time and RI to identify the order to confirm;
     * setDialogType is not called, so the task keeps the dialog type CommunicateTask starts with.
     */
    private void confirmAssign(String commodityId, String createTime, String ri) {
        ConfirmAssignReqVO request = new ConfirmAssignReqVO();
        request.setUserID(MemoryData.getInstance().getUserID());
        request.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        request.setCommodity(commodityId);
        request.setCreateTime(createTime);
        request.setRI(ri);
        CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getTradeHttpCommunicate(), this, request);
        MemoryData.getInstance().addTask(task);
    }


    /**
     * Binds each AssignOrderInfo to a row; price and needed funds use Format.YUAN, and the other
     * fields use Format.NONE.
     */
    private class CommodityListAdapter extends CommonAdapter<IssueTempOrderQueryRepVO.AssignOrderInfo> {

        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final IssueTempOrderQueryRepVO.AssignOrderInfo info, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_assign_price, getFormatResult(info.getPrice(), Format.YUAN));
            holder.setText(R.id.tv_actual_assign_qty, getFormatResult(info.getAssignQTY(), Format.NONE));
            holder.setText(R.id.tv_assign_success_quantity, getFormatResult(info.getSuccessQTY(), Format.NONE));
            holder.setText(R.id.tv_need_funs, getFormatResult(info.getNeedFunds(), Format.YUAN));
            holder.setText(R.id.tv_create_time, getFormatResult(info.getCreateTime(), Format.NONE));
            View line = holder.getView(R.id.v_line);
            TableRow tableRow = holder.getView(R.id.tr_sure);
            // Only rows with status 0 get the separator and the confirm row. A ViewHolder row can
            // be reused for another order, so the else branch must hide both again, or a reused
            // view would keep the button of an earlier order.
            if (info.getStatus() == 0) {
                line.setVisibility(View.VISIBLE);
                tableRow.setVisibility(View.VISIBLE);
                // The click listener is set on every bind, so it captures the current info and not
                // the order the view was first built for.
                holder.getView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogTool.createConfirmDialog(getContext(), getString(R.string.sm6_confirm_dialog_title),
                                "确认后，下一个交易日闭市后进行扣款，请预留足够的资金",
                                "确认", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // confirmAssign only queues the request; the outcome
                                        // arrives later as a ConfirmAssignRepVO.
                                        confirmAssign(info.getCommodityID(), info.getCreateTime(), info.getRI());
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, -1).show();
                    }
                });
            } else {
                line.setVisibility(View.GONE);
                tableRow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refresh(ERefreshDataType type) {
        // Any other refresh type is ignored.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }
}
