/*
 * Lists the member's bills in one state: it sends a bill query and hands the reply's rows to
 * showRecords. Subclasses change the state through getBillState and can add row actions through
 * convertRow; the query, adapter and reply handling are shared by all of them.
 */
package gnnt.MEBS.Sale.m6.fragment;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.BillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.BillQueryRepVO;

/**
 * 仓单管理-出库申请中：本会员出库申请中的仓单（仓单服务器）。出库、仓单号登记两页同样按状态列出仓单。
 */
public class BillOutApplyingFragment extends RecordListFragment<BillQueryRepVO.BillInfo> {

    /**
     * 本页列出的仓单状态：1 已登记 2 出库申请中 3 已出库
     */
    protected String getBillState() {
        return "2";
    }

    @Override
    protected int getLayoutID() {
        return R.layout.sm6_fragment_issue_spec_assign_trade_query;
    }

    @Override
    protected CommonAdapter<BillQueryRepVO.BillInfo> createAdapter() {
        return new CommonAdapter<BillQueryRepVO.BillInfo>(getActivity(), R.layout.sm6_item_bill) {
            @Override
            public void convert(ViewHolder holder, BillQueryRepVO.BillInfo entity, int position) {
                // The commodity name is looked up from the ID through CommodityInfoUtil rather
                // than taken from the reply; every field passes through getFormatResult with
                // Format.NONE.
                holder.setText(R.id.tv_commodity_name, getFormatResult(CommodityInfoUtil.getCommodityNameByID(entity.getCommodityID()), Format.NONE));
                holder.setText(R.id.tv_commodity_id, getFormatResult(entity.getCommodityID(), Format.NONE));
                holder.setText(R.id.tv_bill_no, getFormatResult(entity.getBillNO(), Format.NONE));
                holder.setText(R.id.tv_quantity, getFormatResult(entity.getQuantity(), Format.NONE));
                holder.setText(R.id.tv_warehouse, getFormatResult(entity.getWarehouse(), Format.NONE));
                holder.setText(R.id.tv_time, getFormatResult(entity.getTime(), Format.NONE));
                // Runs after the shared fields are set, so subclasses can add controls to the same
                // row.
                convertRow(holder, entity);
            }
        };
    }

    /**
     * 行内操作，由有操作的页面实现
     */
    protected void convertRow(ViewHolder holder, BillQueryRepVO.BillInfo entity) {
    }

    @Override
    protected ReqVO createQueryReqVO() {
        BillQueryReqVO reqVO = new BillQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // The state is the only part of the request that differs per page, so BillOutFragment
        // overrides just getBillState.
        reqVO.setState(getBillState());
        return reqVO;
    }

    /**
     * 通讯结果；有操作的页面先交给本方法处理列表
     */
    @Override
    protected void receive(RepVO repVO) {
        if (repVO instanceof BillQueryRepVO) {
            BillQueryRepVO billQueryRepVO = (BillQueryRepVO) repVO;
            // A reply without a result list passes null records to showRecords; the return code
            // and message are still passed on.
            showRecords(billQueryRepVO.getResult().getRetcode(), billQueryRepVO.getResult().getRetMessage(),
                    billQueryRepVO.getResultList() == null ? null : billQueryRepVO.getResultList().getBillInfoList());
        }
    }
}
