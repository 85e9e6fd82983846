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
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.ChannelBindQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ChannelBindQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道销售-绑定状态：本会员绑定的销售渠道及其状态
 */
public class BindStatusFragment extends BaseFragment {
    private PullToRefreshListView mLvBind;
    private LinearLayout mLlEmpty;
    private BindAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_issue_spec_assign_trade_query, container, false);
        mLvBind = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvBind.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvBind.onRefreshComplete();
                } else {
                    updateData(2);
                }
            }
        });
        mAdapter = new BindAdapter(getActivity(), R.layout.sm6_item_bind_status);
        mLvBind.setAdapter(mAdapter);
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
        ChannelBindQueryReqVO reqVO = new ChannelBindQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            mLvBind.onRefreshComplete();
            if (repVO instanceof ChannelBindQueryRepVO) {
                ChannelBindQueryRepVO queryRepVO = (ChannelBindQueryRepVO) repVO;
                List<ChannelBindQueryRepVO.BindInfo> dataList = new ArrayList<>();
                if (queryRepVO.getResult().getRetcode() >= 0) {
                    if (queryRepVO.getResultList() != null && queryRepVO.getResultList().getBindInfoList() != null) {
                        dataList.addAll(queryRepVO.getResultList().getBindInfoList());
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

    private class BindAdapter extends CommonAdapter<ChannelBindQueryRepVO.BindInfo> {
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
            holder.setText(R.id.tv_status, state >= 0 && state < mStates.length ? mStates[state] : "--");
            holder.setText(R.id.tv_time, getFormatResult(entity.getTime(), Format.NONE));
        }
    }
}
