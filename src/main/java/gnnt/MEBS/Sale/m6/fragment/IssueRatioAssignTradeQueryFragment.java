/*
 * Loads the logged-in user's ratio assign trade records and shows them in a pull-to-refresh list,
 * with an empty-state layout when there are none. updateData builds each request from the user and
 * session IDs held by the MemoryData singleton and hands MemoryData a CommunicateTask bound to
 * this fragment. The reply reaches onReceiveRepVO, which sorts the rows and passes them to
 * CommodityListAdapter. A load starts from initData, from a refresh signal or from pulling the
 * list, and onCreateView must already have run because the handler uses the views and adapter it
 * creates.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueRatioTradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueRatioTradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 配股交收成交查询
 */
public class IssueRatioAssignTradeQueryFragment extends BaseFragment {
    public final static String TAG = "IssueRatioAssignTradeQueryFragment";
    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;
    private LinearLayout mLlEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sm6_fragment_issue_ratio_assign_trade_query, container, false);

        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Before MemoryData reports that init is finished, a pull only stops the spinner. After
        // that, it reloads with no dialog because the pull indicator already shows the load.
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
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_issue_ratio_assign_trade_query);
        mLvCommodity.setAdapter(mAdapter);
        // The listener field is set when the fragment is constructed, so it is non-null here. Its
        // handler uses mLvCommodity, mLlEmpty and mAdapter, which are all assigned above.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Unlike a pull-to-refresh, the first load shows a progress dialog.
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    /**
     * Each call sends a new request. dialogType is DIALOG_TYPE_PROGRESS when called from initData
     * and refresh, and DIALOG_TYPE_NONE when called from a pull.
     */
    private void updateData(int dialogType) {
        IssueRatioTradeQueryReqVO reqVO = new IssueRatioTradeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType eRefreshDataType) {
        // Only REFRESH and SHOW reload this screen; every other refresh type is ignored.
        if (eRefreshDataType == ERefreshDataType.REFRESH || eRefreshDataType == ERefreshDataType.SHOW) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    //初始化点击事件 用于返回
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Going back pops the back stack of the parent fragment's manager, so this fragment
            // has to be nested in a parent. The count check skips the pop when that stack is
            // empty.
            if (v.getId() == R.id.imgBtn_back) {
                FragmentManager fragmentManager = getParentFragment().getFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
            }
        }
    };

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {
                if (repVO instanceof IssueRatioTradeQueryRepVO) {
                    // The pull indicator stops only for a reply of this query's type; a null reply
                    // or another type leaves it running.
                    mLvCommodity.onRefreshComplete();
                    List<IssueRatioTradeQueryRepVO.RatioTradeInfo> dataList = new ArrayList<>();
                    IssueRatioTradeQueryRepVO issueRatioTradeQueryRepVO = (IssueRatioTradeQueryRepVO) repVO;
                    // A null result header skips both the rows and the error dialog, so the empty
                    // view ends up showing.
                    if (issueRatioTradeQueryRepVO.getResult() != null) {
                        // A retcode of zero or more counts as success. For example, retcode -1
                        // shows the server's retMessage in a confirm dialog with a single OK
                        // button, and dataList stays empty.
                        if (issueRatioTradeQueryRepVO.getResult().getRetcode() >= 0) {
                            IssueRatioTradeQueryRepVO.IssueRatioTradeQueryResultList resultVo = issueRatioTradeQueryRepVO.getResultList();
                            if (resultVo != null) {
                                if (resultVo.getRatioTradeInfoList() != null && resultVo.getRatioTradeInfoList().size() > 0) {
                                    dataList.addAll(resultVo.getRatioTradeInfoList());
                                }
                            }
                            // The sort requires RatioTradeInfo to be Comparable, and the order
                            // comes from its compareTo.
                            Collections.sort(dataList);
                        } else {
                            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), issueRatioTradeQueryRepVO.getResult().getRetMessage(),
                                    getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                        }
                    }
                    // The empty view follows the final list, so an error and an empty reply both
                    // show it. Either way the adapter gets the empty list, which replaces rows
                    // from any earlier load.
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

    private class CommodityListAdapter extends CommonAdapter<IssueRatioTradeQueryRepVO.RatioTradeInfo> {
        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, IssueRatioTradeQueryRepVO.RatioTradeInfo entity, int position) {
            LinearLayout llOtherInfo = holder.getView(R.id.ll_other_info);
            ImageView ivPrompt = holder.getView(R.id.iv_prompt);
            // This hands the row position, the recycled row view, the ll_other_info container and
            // the iv_prompt icon to the base class helper.
            setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, ivPrompt);

            // setText returns the holder, so the toast for an over-long name attaches to the same
            // name view.
            holder.setText(R.id.tv_commodity_name, getFormatResult(entity.getCommodityName(), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(entity.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_assign_id, getFormatResult(entity.getAssignID(), Format.NONE));
            holder.setText(R.id.tv_assign_plan_id, getFormatResult(entity.getAssignPlanID(), Format.NONE));
            holder.setText(R.id.tv_trade_no, getFormatResult(entity.getTradeNO(), Format.NONE));
            // Price, payment and fee use Format.YUAN; IDs, quantity, times and dates use
            // Format.NONE.
            holder.setText(R.id.tv_trade_price, getFormatResult(entity.getTradePrice(), Format.YUAN));
            holder.setText(R.id.tv_trade_qty, getFormatResult(entity.getTradeQuantity(), Format.NONE));
            holder.setText(R.id.tv_trade_hk, getFormatResult(entity.getTradePayment(), Format.YUAN));
            holder.setText(R.id.tv_fee, getFormatResult(entity.getFee(), Format.YUAN));
            holder.setText(R.id.tv_trade_time, getFormatResult(entity.getTime(), Format.NONE));
            holder.setText(R.id.tv_register_date, getFormatResult(entity.getRegisterDate(), Format.NONE));
            holder.setText(R.id.tv_start_date, getFormatResult(entity.getStartDate(), Format.NONE));
            holder.setText(R.id.tv_end_date, getFormatResult(entity.getEndDate(), Format.NONE));
            holder.setText(R.id.tv_trade_date, getFormatResult(entity.getTradeDate(), Format.NONE));
        }
    }
}
