/*
 * Lists the user's transfer records on top of RecordListFragment, which owns the list, pull
 * refresh and empty view. This subclass supplies the layout, the row adapter and the query
 * request, and it routes replies. Rows whose state is "1" show a revoke link. Tapping it builds a
 * revoke request for the base's confirmRevoke, and the revoke reply's code and message go to
 * showChangeResult.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.TransferQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.TransferRevokeReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferRevokeRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Description: 换货记录界面，申请中的记录可以撤销
 */
public class PickUpRecordFragment extends RecordListFragment<TransferQueryRepVO.TransferInfo> {

    public static final String TAG = "PickUpRecordFragment";

    @Override
    protected int getLayoutID() {
        // The layout must contain lv_commodity and ll_empty, which the base class looks up.
        return R.layout.sm6_fragment_order_no;
    }

    @Override
    protected CommonAdapter<TransferQueryRepVO.TransferInfo> createAdapter() {
        // Rows reuse the delivery record item layout, so the row view IDs set in convert must
        // exist in it.
        return new RecordAdapter(getActivity(), R.layout.sm6_item_delivery_record);
    }

    @Override
    protected ReqVO createQueryReqVO() {
        TransferQueryReqVO reqVO = new TransferQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        return reqVO;
    }

    @Override
    protected void receive(RepVO repVO) {
        // Revoke replies and query replies arrive through the same base listener, so the type
        // check decides which one this is.
        if (repVO instanceof TransferRevokeRepVO) {
            // 撤销释放了冻结数量，换货申请和本界面都重新查询
            TransferRevokeRepVO.TransferRevokeResult result = ((TransferRevokeRepVO) repVO).getResult();
            showChangeResult(result.getRetcode(), result.getRetMessage());
        } else if (repVO instanceof TransferQueryRepVO) {
            TransferQueryRepVO queryRepVO = (TransferQueryRepVO) repVO;
            // A missing result list is passed on as null, and showRecords treats that the same as
            // an empty list.
            showRecords(queryRepVO.getResult().getRetcode(), queryRepVO.getResult().getRetMessage(),
                    queryRepVO.getResultList() == null ? null : queryRepVO.getResultList().getTransferInfoList());
        }
    }

    private class RecordAdapter extends CommonAdapter<TransferQueryRepVO.TransferInfo> {

        public RecordAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final TransferQueryRepVO.TransferInfo data, int position) {
            // If the name lookup gives an empty string, the commodity ID is shown in the name
            // column.
            String name = CommodityInfoUtil.getCommodityNameByID(data.getCommodityID());
            holder.setText(R.id.tv_commodity_name, getFormatResult(TextUtils.isEmpty(name) ? data.getCommodityID() : name, Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(data.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_warehouse, getFormatResult(data.getWarehouseName(), Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(data.getTransferQuantity(), Format.NONE));
            // The state text comes from DeliveryQueryFragment.getState, so transfer and delivery
            // states share one text mapping.
            holder.setText(R.id.tv_status, DeliveryQueryFragment.getState(getActivity(), data.getState()));
            holder.setText(R.id.tv_apply_time, getFormatResult(data.getApplyTime(), Format.NONE));
            holder.setText(R.id.tv_extra, getString(R.string.sm6_pick_up_extra, StrConvertTool.fmtDouble2(data.getFrozenFee())));
            View revoke = holder.getView(R.id.tv_revoke);
            // Only records in state "1" show the link. The listener is still set on every convert
            // call, so it always captures this row's data.
            revoke.setVisibility("1".equals(data.getState()) ? View.VISIBLE : View.GONE);
            revoke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransferRevokeReqVO reqVO = new TransferRevokeReqVO();
                    reqVO.setUserID(MemoryData.getInstance().getUserID());
                    reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                    // The transfer ID alone identifies which record to revoke.
                    reqVO.setTransferID(data.getTransferID());
                    confirmRevoke(reqVO);
                }
            });
        }
    }
}
