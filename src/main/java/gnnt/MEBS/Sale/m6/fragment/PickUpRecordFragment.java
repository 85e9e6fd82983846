package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.TransferQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.TransferRevokeReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferRevokeRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 换货记录界面，申请中的记录可以撤销
 */
public class PickUpRecordFragment extends BaseFragment {

    public static final String TAG = "PickUpRecordFragment";

    private PullToRefreshListView mLvRecord;
    private LinearLayout mLlEmpty;
    private RecordAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_order_no, container, false);
        mLvRecord = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvRecord.onRefreshComplete();
                    return;
                }
                updateData(2);
            }
        });
        mAdapter = new RecordAdapter(getActivity(), R.layout.sm6_item_delivery_record);
        mLvRecord.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    private void updateData(int dialogType) {
        TransferQueryReqVO reqVO = new TransferQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW || type == ERefreshDataType.DELIVERY_DATA_CHANGE) {
            updateData(0);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof TransferRevokeRepVO) {
                TransferRevokeRepVO revokeRepVO = (TransferRevokeRepVO) repVO;
                if (revokeRepVO.getResult() != null) {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            revokeRepVO.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                    if (revokeRepVO.getResult().getRetcode() >= 0) {
                        // 撤销释放了冻结数量，换货申请和本界面都重新查询
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.DELIVERY_DATA_CHANGE);
                    }
                }
            } else if (repVO instanceof TransferQueryRepVO) {
                mLvRecord.onRefreshComplete();
                List<TransferQueryRepVO.TransferInfo> list = new ArrayList<>();
                TransferQueryRepVO queryRepVO = (TransferQueryRepVO) repVO;
                if (queryRepVO.getResult() != null) {
                    if (queryRepVO.getResult().getRetcode() >= 0) {
                        if (queryRepVO.getResultList() != null && queryRepVO.getResultList().getTransferInfoList() != null) {
                            list.addAll(queryRepVO.getResultList().getTransferInfoList());
                        }
                    } else {
                        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                queryRepVO.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }
                mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.setDataList(list);
            }
        }
    };

    private class RecordAdapter extends CommonAdapter<TransferQueryRepVO.TransferInfo> {

        public RecordAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final TransferQueryRepVO.TransferInfo data, int position) {
            String name = CommodityInfoUtil.getCommodityNameByID(data.getCommodityID());
            holder.setText(R.id.tv_commodity_name, getFormatResult(TextUtils.isEmpty(name) ? data.getCommodityID() : name, Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(data.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_warehouse, getFormatResult(data.getWarehouseName(), Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(data.getTransferQuantity(), Format.NONE));
            holder.setText(R.id.tv_status, DeliveryQueryFragment.getState(getActivity(), data.getState()));
            holder.setText(R.id.tv_apply_time, getFormatResult(data.getApplyTime(), Format.NONE));
            holder.setText(R.id.tv_extra, getString(R.string.sm6_pick_up_extra, StrConvertTool.fmtDouble2(data.getFrozenFee())));
            View revoke = holder.getView(R.id.tv_revoke);
            revoke.setVisibility("1".equals(data.getState()) ? View.VISIBLE : View.GONE);
            revoke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            getString(R.string.sm6_revoke_confirm), getString(R.string.sm6_ok), getString(R.string.sm6_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TransferRevokeReqVO reqVO = new TransferRevokeReqVO();
                                    reqVO.setUserID(MemoryData.getInstance().getUserID());
                                    reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                                    reqVO.setTransferID(data.getTransferID());
                                    MemoryData.getInstance().addTask(new CommunicateTask(PickUpRecordFragment.this, reqVO));
                                }
                            }, null, -1).show();
                }
            });
        }
    }
}
