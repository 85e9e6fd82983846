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
import gnnt.MEBS.Sale.m6.vo.requestvo.BillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.BillQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓单管理-出库申请中：本会员出库申请中的仓单（仓单服务器）。出库、仓单号登记两页同样按状态列出仓单。
 */
public class BillOutApplyingFragment extends BaseFragment {
    private PullToRefreshListView mLvBill;
    private LinearLayout mLlEmpty;
    private CommonAdapter<BillQueryRepVO.BillInfo> mAdapter;

    /**
     * 本页列出的仓单状态：1 已登记 2 出库申请中 3 已出库
     */
    protected String getBillState() {
        return "2";
    }

    protected int getLayoutID() {
        return R.layout.sm6_fragment_issue_spec_assign_trade_query;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        mLvBill = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvBill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvBill.onRefreshComplete();
                } else {
                    updateData(2);
                }
            }
        });
        mAdapter = new CommonAdapter<BillQueryRepVO.BillInfo>(getActivity(), R.layout.sm6_item_bill) {
            @Override
            public void convert(ViewHolder holder, BillQueryRepVO.BillInfo entity, int position) {
                holder.setText(R.id.tv_commodity_name, getFormatResult(CommodityInfoUtil.getCommodityNameByID(entity.getCommodityID()), Format.NONE));
                holder.setText(R.id.tv_commodity_id, getFormatResult(entity.getCommodityID(), Format.NONE));
                holder.setText(R.id.tv_bill_no, getFormatResult(entity.getBillNO(), Format.NONE));
                holder.setText(R.id.tv_quantity, getFormatResult(entity.getQuantity(), Format.NONE));
                holder.setText(R.id.tv_warehouse, getFormatResult(entity.getWarehouse(), Format.NONE));
                holder.setText(R.id.tv_time, getFormatResult(entity.getTime(), Format.NONE));
                convertRow(holder, entity);
            }
        };
        mLvBill.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    /**
     * 行内操作，由有操作的页面实现
     */
    protected void convertRow(ViewHolder holder, BillQueryRepVO.BillInfo entity) {
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        // 登记、申请出库后（DELIVERY_DATA_CHANGE）各页的仓单都可能变化
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW || type == ERefreshDataType.DELIVERY_DATA_CHANGE) {
            updateData(0);
        }
    }

    protected void updateData(int dialogType) {
        BillQueryReqVO reqVO = new BillQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setState(getBillState());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 通讯结果；有操作的页面先交给本方法处理列表
     */
    protected void receive(RepVO repVO) {
        if (repVO instanceof BillQueryRepVO) {
            mLvBill.onRefreshComplete();
            BillQueryRepVO billQueryRepVO = (BillQueryRepVO) repVO;
            List<BillQueryRepVO.BillInfo> dataList = new ArrayList<>();
            if (billQueryRepVO.getResult().getRetcode() >= 0) {
                if (billQueryRepVO.getResultList() != null && billQueryRepVO.getResultList().getBillInfoList() != null) {
                    dataList.addAll(billQueryRepVO.getResultList().getBillInfoList());
                }
            } else {
                DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), billQueryRepVO.getResult().getRetMessage(),
                        getString(R.string.sm6_ok), "", null, null, -1).show();
            }
            mLlEmpty.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
            mAdapter.setDataList(dataList);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            receive(repVO);
        }
    };
}
