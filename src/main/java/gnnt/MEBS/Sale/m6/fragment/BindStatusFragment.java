/*
 * Queries the member's channel bindings using the session's user and session IDs and passes the
 * reply's bind list to showRecords; each row shows the channel name, code, a state label and the
 * time.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.ChannelBindQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ChannelBindQueryRepVO;

/**
 * 渠道销售-绑定状态：本会员绑定的销售渠道及其状态
 */
public class BindStatusFragment extends RecordListFragment<ChannelBindQueryRepVO.BindInfo> {

    @Override
    protected int getLayoutID() {
        return R.layout.sm6_fragment_issue_spec_assign_trade_query;
    }

    @Override
    protected CommonAdapter<ChannelBindQueryRepVO.BindInfo> createAdapter() {
        // Rows use their own adapter because the numeric state has to be mapped to a label.
        return new BindAdapter(getActivity(), R.layout.sm6_item_bind_status);
    }

    @Override
    protected ReqVO createQueryReqVO() {
        ChannelBindQueryReqVO reqVO = new ChannelBindQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        return reqVO;
    }

    @Override
    protected void receive(RepVO repVO) {
        // Other reply types are ignored; a missing result list is passed on as null records.
        if (repVO instanceof ChannelBindQueryRepVO) {
            ChannelBindQueryRepVO queryRepVO = (ChannelBindQueryRepVO) repVO;
            showRecords(queryRepVO.getResult().getRetcode(), queryRepVO.getResult().getRetMessage(),
                    queryRepVO.getResultList() == null ? null : queryRepVO.getResultList().getBindInfoList());
        }
    }

    private class BindAdapter extends CommonAdapter<ChannelBindQueryRepVO.BindInfo> {
        /**
         * State labels come from a resource array, loaded once per adapter and indexed by the
         * numeric state.
         */
        private final String[] mStates;

        public BindAdapter(Context context, int layoutId) {
            super(context, layoutId);
            mStates = context.getResources().getStringArray(R.array.sm6_bind_state);
        }

        @Override
        public void convert(ViewHolder holder, ChannelBindQueryRepVO.BindInfo entity, int position) {
            holder.setText(R.id.tv_channel_name, getFormatResult(entity.getChannelName(), Format.NONE));
            holder.setText(R.id.tv_channel_code, getFormatResult(entity.getChannelCode(), Format.NONE));
            int state = entity.getState();
            // Out-of-range states show '--': with a three-label array, state 2 shows the third
            // label, while 3 or -1 show '--'.
            holder.setText(R.id.tv_status, state >= 0 && state < mStates.length ? mStates[state] : "--");
            holder.setText(R.id.tv_time, getFormatResult(entity.getTime(), Format.NONE));
        }
    }
}
