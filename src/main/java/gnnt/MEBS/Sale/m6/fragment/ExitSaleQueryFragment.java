package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.ExitSaleQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 退市-退市记录：本会员的退市申请及其状态
 */
public class ExitSaleQueryFragment extends BaseFragment {
    private PullToRefreshListView mLvApply;
    private LinearLayout mLlEmpty;
    private ExitSaleAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_issue_spec_assign_trade_query, container, false);
        mLvApply = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvApply.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvApply.onRefreshComplete();
                } else {
                    updateData(2);
                }
            }
        });
        mAdapter = new ExitSaleAdapter(getActivity(), R.layout.sm6_item_exit_sale);
        mLvApply.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW || type == ERefreshDataType.DELIVERY_DATA_CHANGE) {
            updateData(0);
        }
    }

    private void updateData(int dialogType) {
        ExitSaleQueryReqVO reqVO = new ExitSaleQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            mLvApply.onRefreshComplete();
            if (repVO instanceof ExitSaleQueryRepVO) {
                ExitSaleQueryRepVO queryRepVO = (ExitSaleQueryRepVO) repVO;
                List<ExitSaleQueryRepVO.ExitSaleInfo> dataList = new ArrayList<>();
                if (queryRepVO.getResult().getRetcode() >= 0) {
                    if (queryRepVO.getResultList() != null && queryRepVO.getResultList().getExitSaleInfoList() != null) {
                        dataList.addAll(queryRepVO.getResultList().getExitSaleInfoList());
                    }
                } else {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), queryRepVO.getResult().getRetMessage(),
                            getString(R.string.sm6_ok), "", null, null, -1).show();
                }
                mLlEmpty.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.setDataList(dataList);
            }
        }
    };

    private class ExitSaleAdapter extends CommonAdapter<ExitSaleQueryRepVO.ExitSaleInfo> {
        private final String[] mStates;

        public ExitSaleAdapter(Context context, int layoutId) {
            super(context, layoutId);
            mStates = context.getResources().getStringArray(R.array.sm6_exit_sale_state);
        }

        @Override
        public void convert(ViewHolder holder, ExitSaleQueryRepVO.ExitSaleInfo entity, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(CommodityInfoUtil.getCommodityNameByID(entity.getCommodityID()), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(entity.getCommodityID(), Format.NONE));
            int state = entity.getState();
            holder.setText(R.id.tv_status, state >= 0 && state < mStates.length ? mStates[state] : "--");
            holder.setText(R.id.tv_apply_no, getFormatResult(entity.getApplyID(), Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(entity.getQuantity(), Format.NONE));
            holder.setText(R.id.tv_time, getFormatResult(entity.getTime(), Format.NONE));
        }
    }
}
