package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.FirmRewardQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmRewardQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推广：本会员推荐的会员带来的奖励（报表服务器）
 */
public class MyGeneralizeCode extends BaseFragment {
    private PullToRefreshListView mLvReward;
    private LinearLayout mLlEmpty;
    private TextView mTvTotalReward;
    private RewardAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_my_generalize, container, false);
        mTvTotalReward = (TextView) view.findViewById(R.id.tv_total_reward);
        mLvReward = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvReward.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvReward.onRefreshComplete();
                } else {
                    updateData(2);
                }
            }
        });
        mAdapter = new RewardAdapter(getActivity(), R.layout.sm6_item_generalize_reward);
        mLvReward.setAdapter(mAdapter);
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
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW) {
            updateData(0);
        }
    }

    private void updateData(int dialogType) {
        FirmRewardQueryReqVO reqVO = new FirmRewardQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getReportHttpCommunicate(), this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            mLvReward.onRefreshComplete();
            if (repVO instanceof FirmRewardQueryRepVO) {
                FirmRewardQueryRepVO rewardQueryRepVO = (FirmRewardQueryRepVO) repVO;
                List<FirmRewardQueryRepVO.RewardInfo> dataList = new ArrayList<>();
                if (rewardQueryRepVO.getResult().getRetcode() >= 0) {
                    if (rewardQueryRepVO.getResultList() != null && rewardQueryRepVO.getResultList().getRewardInfoList() != null) {
                        dataList.addAll(rewardQueryRepVO.getResultList().getRewardInfoList());
                    }
                } else {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), rewardQueryRepVO.getResult().getRetMessage(),
                            getString(R.string.sm6_ok), "", null, null, -1).show();
                }
                double total = 0;
                for (FirmRewardQueryRepVO.RewardInfo info : dataList) {
                    total += info.getReward();
                }
                mTvTotalReward.setText(CommonAdapter.getFormatResult(total, Format.YUAN));
                mLlEmpty.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.setDataList(dataList);
            }
        }
    };

    private class RewardAdapter extends CommonAdapter<FirmRewardQueryRepVO.RewardInfo> {
        public RewardAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FirmRewardQueryRepVO.RewardInfo entity, int position) {
            holder.setText(R.id.tv_firm_name, getFormatResult(entity.getReferredFirmName(), Format.NONE));
            holder.setText(R.id.tv_firm_id, getFormatResult(entity.getReferredFirmID(), Format.NONE));
            holder.setText(R.id.tv_trade_date, getFormatResult(entity.getTradeDate(), Format.NONE));
            holder.setText(R.id.tv_trade_amount, getFormatResult(entity.getTradeAmount(), Format.YUAN));
            holder.setText(R.id.tv_reward, getFormatResult(entity.getReward(), Format.YUAN));
        }
    }
}
