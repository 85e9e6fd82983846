/*
 * Lists the member's exit-sale applications through RecordListFragment. It supplies a layout, the
 * row adapter and a query with the session's user and session IDs, and passes the query response
 * to showRecords.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.ExitSaleQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleQueryRepVO;

/**
 * 退市-退市记录：本会员的退市申请及其状态
 */
public class ExitSaleQueryFragment extends RecordListFragment<ExitSaleQueryRepVO.ExitSaleInfo> {

    @Override
    protected int getLayoutID() {
        return R.layout.sm6_fragment_issue_spec_assign_trade_query;
    }

    @Override
    protected CommonAdapter<ExitSaleQueryRepVO.ExitSaleInfo> createAdapter() {
        return new ExitSaleAdapter(getActivity(), R.layout.sm6_item_exit_sale);
    }

    @Override
    protected ReqVO createQueryReqVO() {
        ExitSaleQueryReqVO reqVO = new ExitSaleQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        return reqVO;
    }

    @Override
    protected void receive(RepVO repVO) {
        if (repVO instanceof ExitSaleQueryRepVO) {
            ExitSaleQueryRepVO queryRepVO = (ExitSaleQueryRepVO) repVO;
            // A missing result list is passed on as null.
            showRecords(queryRepVO.getResult().getRetcode(), queryRepVO.getResult().getRetMessage(),
                    queryRepVO.getResultList() == null ? null : queryRepVO.getResultList().getExitSaleInfoList());
        }
    }

    private class ExitSaleAdapter extends CommonAdapter<ExitSaleQueryRepVO.ExitSaleInfo> {
        /**
         * Labels are loaded once per adapter from sm6_exit_sale_state and indexed by the numeric
         * state.
         */
        private final String[] mStates;

        public ExitSaleAdapter(Context context, int layoutId) {
            super(context, layoutId);
            mStates = context.getResources().getStringArray(R.array.sm6_exit_sale_state);
        }

        @Override
        public void convert(ViewHolder holder, ExitSaleQueryRepVO.ExitSaleInfo entity, int position) {
            // The name is looked up from the record's commodity ID.
            holder.setText(R.id.tv_commodity_name, getFormatResult(CommodityInfoUtil.getCommodityNameByID(entity.getCommodityID()), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(entity.getCommodityID(), Format.NONE));
            int state = entity.getState();
            // An out-of-range state shows "--". For example, with three labels, state 2 shows
            // mStates[2], while state 3 or -1 shows "--".
            holder.setText(R.id.tv_status, state >= 0 && state < mStates.length ? mStates[state] : "--");
            holder.setText(R.id.tv_apply_no, getFormatResult(entity.getApplyID(), Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(entity.getQuantity(), Format.NONE));
            holder.setText(R.id.tv_time, getFormatResult(entity.getTime(), Format.NONE));
        }
    }
}
