/*
 * Lists the member's delivery applications through the shared RecordListFragment flow: it supplies
 * the layout, the row adapter and the query request, and receive routes each response. Rows in
 * state "1" show a revoke button, which builds a revoke request and passes it to confirmRevoke.
 * The revoke result comes back through receive as a DeliveryRevokeRepVO and goes to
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
import gnnt.MEBS.Sale.m6.vo.requestvo.DeliveryQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.DeliveryRevokeReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryRevokeRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Description: 提货记录界面，申请中的记录可以撤销
 */
public class DeliveryQueryFragment extends RecordListFragment<DeliveryQueryRepVO.DeliveryInfo> {

    public static final String TAG = "DeliveryQueryFragment";

    @Override
    protected int getLayoutID() {
        return R.layout.sm6_fragment_order_no;
    }

    @Override
    protected CommonAdapter<DeliveryQueryRepVO.DeliveryInfo> createAdapter() {
        return new RecordAdapter(getActivity(), R.layout.sm6_item_delivery_record);
    }

    @Override
    protected ReqVO createQueryReqVO() {
        // The query carries only the session's user and session IDs, with no filter.
        DeliveryQueryReqVO reqVO = new DeliveryQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        return reqVO;
    }

    @Override
    protected void receive(RepVO repVO) {
        if (repVO instanceof DeliveryRevokeRepVO) {
            // 撤销释放了冻结数量，提货申请和本界面都重新查询
            DeliveryRevokeRepVO.DeliveryRevokeResult result = ((DeliveryRevokeRepVO) repVO).getResult();
            showChangeResult(result.getRetcode(), result.getRetMessage());
        } else if (repVO instanceof DeliveryQueryRepVO) {
            DeliveryQueryRepVO queryRepVO = (DeliveryQueryRepVO) repVO;
            // A missing result list is passed on as null for showRecords to handle.
            showRecords(queryRepVO.getResult().getRetcode(), queryRepVO.getResult().getRetMessage(),
                    queryRepVO.getResultList() == null ? null : queryRepVO.getResultList().getDeliveryInfoList());
        }
    }

    private class RecordAdapter extends CommonAdapter<DeliveryQueryRepVO.DeliveryInfo> {

        public RecordAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final DeliveryQueryRepVO.DeliveryInfo data, int position) {
            // Falls back to the commodity ID when no name is known for it.
            String name = CommodityInfoUtil.getCommodityNameByID(data.getCommodityID());
            holder.setText(R.id.tv_commodity_name, getFormatResult(TextUtils.isEmpty(name) ? data.getCommodityID() : name, Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(data.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_warehouse, getFormatResult(data.getWarehouseName(), Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(data.getDeliveryQuantity(), Format.NONE));
            holder.setText(R.id.tv_status, getState(getActivity(), data.getState()));
            holder.setText(R.id.tv_apply_time, getFormatResult(data.getApplyTime(), Format.NONE));
            holder.setText(R.id.tv_extra, getString(R.string.sm6_delivery_extra, data.getDeliveryDate(),
                    data.getDeliverPerson(), data.getDeliverMobile(), data.getAddress()));
            View revoke = holder.getView(R.id.tv_revoke);
            // Only state "1" can be revoked; visibility is set on every bind because row views are
            // reused.
            revoke.setVisibility("1".equals(data.getState()) ? View.VISIBLE : View.GONE);
            revoke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliveryRevokeReqVO reqVO = new DeliveryRevokeReqVO();
                    reqVO.setUserID(MemoryData.getInstance().getUserID());
                    reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                    // The record is identified by its delivery ID, and the request is handed to
                    // confirmRevoke rather than queued here.
                    reqVO.setDeliveryID(data.getDeliveryID());
                    confirmRevoke(reqVO);
                }
            });
        }
    }

    /** 状态码在 sm6_apply_state 中的位置即其文字，其它为 "--"（换货记录同用） */
    static String getState(Context context, String state) {
        String[] states = context.getResources().getStringArray(R.array.sm6_apply_state);
        // Non-numeric input becomes 0. For example, "2" picks states[2] when the array has more
        // than two entries, while "0", "abc" or an index past the end all fall back to states[0].
        int index = StrConvertTool.strToInt(state, 0);
        return index > 0 && index < states.length ? states[index] : states[0];
    }
}
