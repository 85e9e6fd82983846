/*
 * Lists the rewards earned from referred members and shows their total. It follows
 * RecordListFragment's flow, but sends the query over the report server's connection returned by
 * getHttpCommunicate. It reloads whenever the page is refreshed or shown. receive hands the list
 * to showRecords and sums the records it returns into the total label.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.FirmRewardQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmRewardQueryRepVO;

import java.util.List;

/**
 * 我的推广：本会员推荐的会员带来的奖励（报表服务器）
 */
public class MyGeneralizeCode extends RecordListFragment<FirmRewardQueryRepVO.RewardInfo> {
    private TextView mTvTotalReward;

    @Override
    protected int getLayoutID() {
        return R.layout.sm6_fragment_my_generalize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutID, and the total label is looked up in
        // it afterwards.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTvTotalReward = (TextView) view.findViewById(R.id.tv_total_reward);
        return view;
    }

    @Override
    protected CommonAdapter<FirmRewardQueryRepVO.RewardInfo> createAdapter() {
        return new RewardAdapter(getActivity(), R.layout.sm6_item_generalize_reward);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        // Reloads on SHOW as well as REFRESH, so the list is queried again each time the page
        // becomes visible.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    @Override
    protected ReqVO createQueryReqVO() {
        FirmRewardQueryReqVO reqVO = new FirmRewardQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        return reqVO;
    }

    @Override
    protected HTTPCommunicate getHttpCommunicate() {
        // Routes this query to the report server instead of the connection the base class would
        // use.
        return MemoryData.getInstance().getReportHttpCommunicate();
    }

    @Override
    protected void receive(RepVO repVO) {
        if (repVO instanceof FirmRewardQueryRepVO) {
            FirmRewardQueryRepVO rewardQueryRepVO = (FirmRewardQueryRepVO) repVO;
            List<FirmRewardQueryRepVO.RewardInfo> rewards = showRecords(rewardQueryRepVO.getResult().getRetcode(),
                    rewardQueryRepVO.getResult().getRetMessage(),
                    rewardQueryRepVO.getResultList() == null ? null : rewardQueryRepVO.getResultList().getRewardInfoList());
            // Sums the reward of every record showRecords returned; for example, rewards of 1.5
            // and 2.25 give 3.75, shown in the yuan format.
            double total = 0;
            for (FirmRewardQueryRepVO.RewardInfo info : rewards) {
                total += info.getReward();
            }
            mTvTotalReward.setText(CommonAdapter.getFormatResult(total, Format.YUAN));
        }
    }

    private class RewardAdapter extends CommonAdapter<FirmRewardQueryRepVO.RewardInfo> {
        public RewardAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FirmRewardQueryRepVO.RewardInfo entity, int position) {
            holder.setText(R.id.tv_firm_name, getFormatResult(entity.getReferredFirmName(), Format.NONE));
            holder.setText(R.id.tv_firm_id, getFormatResult(entity.getReferredFirmID(), Format.NONE));
            holder.setText(R.id.tv_trade_date, getFormatResult(entity.getTradeDate(), Format.NONE));
            // Both money amounts use the yuan format; the other fields use none.
            holder.setText(R.id.tv_trade_amount, getFormatResult(entity.getTradeAmount(), Format.YUAN));
            holder.setText(R.id.tv_reward, getFormatResult(entity.getReward(), Format.YUAN));
        }
    }
}
