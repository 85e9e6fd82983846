/*
 * Shows the user's trade records in a pull-to-refresh list. initData, refresh(REFRESH) and pull
 * gestures each call updateData, which queues a CommunicateTask with the user and session IDs held
 * in MemoryData. The response is handled in onReceiveRepVOListener: records are copied and sorted
 * into the adapter, or an error dialog is shown. A pull made before MemoryData reports its
 * initialisation as finished sends no request and only resets the pull indicator.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.TrustTradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TrustTradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 成交记录页面
 */
public class TrustTradeQueryFragment extends BaseFragment {
    public static final String TAG = "TrustTradeQueryFragment";
    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;
    /**
     * Empty-state panel, made visible whenever a response leaves no rows to show.
     */
    private LinearLayout mLlEmpty;

    public TrustTradeQueryFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.sm6_fragment_trust_trade_query, container, false);
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) contentView.findViewById(R.id.imgBtn_back);
        mLvCommodity = (PullToRefreshListView) contentView.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) contentView.findViewById(R.id.ll_empty);
        mTvTitle.setText(getString(R.string.sm6_title_trust_trade_record));
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                // Pops only when the back stack has an entry; with an empty stack the tap does
                // nothing.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
            }
        });
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Until MemoryData reports initialisation finished, a pull sends no request;
                // onRefreshComplete is still called so the list leaves its refreshing state.
                if(!MemoryData.getInstance().initIsFinish()){
                    mLvCommodity.onRefreshComplete();
                    return;
                }
                // No dialog here because the pull-to-refresh header already shows progress.
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_trust_trade_query);
        mLvCommodity.setAdapter(mAdapter);
        // Registers the handler below to receive responses; updateData passes this fragment to
        // each CommunicateTask it creates.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return contentView;
    }

    @Override
    public void initData() {
        super.initData();
        // First load shows a progress dialog, unlike a pull refresh.
        updateData(Task.DIALOG_TYPE_PROGRESS);
    }

    /**
     * Builds a fresh request on each call, taking the user and session IDs current at that moment;
     * the task is queued, so results arrive later through the listener.
     */
    private void updateData(int dialogType) {
        TrustTradeQueryReqVO reqVO = new TrustTradeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask communicateTask = new CommunicateTask(TrustTradeQueryFragment.this, reqVO);
        communicateTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(communicateTask);
    }


    @Override
    public void refresh(ERefreshDataType eRefreshDataType) {
        // Only an explicit REFRESH reloads this page; SHOW and other types leave the current rows
        // as they are.
        if (eRefreshDataType == ERefreshDataType.REFRESH) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO == null || !(repVO instanceof TrustTradeQueryRepVO)) {
                return;
            }
            // Reached only for a response of the expected type, so a null or other response
            // returns before this line.
            mLvCommodity.onRefreshComplete();
            List<TrustTradeQueryRepVO.TrustTradeInfo> dataList = new ArrayList<TrustTradeQueryRepVO.TrustTradeInfo>();
            TrustTradeQueryRepVO tradeQueryRepVO = (TrustTradeQueryRepVO) repVO;
            // A missing result skips both the list and the dialog, so the empty view is shown.
            if (tradeQueryRepVO.getResult() != null) {
                if (tradeQueryRepVO.getResult().getRetcode() >= 0) {
                    TrustTradeQueryRepVO.TrustTradeQueryResultList resultList = tradeQueryRepVO.getResultList();
                    if (resultList != null && resultList.getTrustTradeInfoList() != null && resultList.getTrustTradeInfoList().size() > 0) {
                        dataList.addAll(resultList.getTrustTradeInfoList());
                    }
                    // Orders the records by TrustTradeInfo's own natural ordering, which
                    // Collections.sort requires it to define; an empty list passes through
                    // unchanged.
                    Collections.sort(dataList);
                } else {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), tradeQueryRepVO.getResult().getRetMessage(),
                            getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                }
            }
            if (dataList.size() == 0) {
                mLlEmpty.setVisibility(View.VISIBLE);
            } else {
                mLlEmpty.setVisibility(View.GONE);
            }
            // Replaces the adapter contents on every accepted response. For example, 5 records
            // followed by an error response leave 0 rows and the empty view showing.
            mAdapter.setDataList(dataList);
        }
    };

    private class CommodityListAdapter extends CommonAdapter<TrustTradeQueryRepVO.TrustTradeInfo> {

        public CommodityListAdapter(Context context, int resId) {
            super(context, resId);
        }

        @Override
        public void convert(ViewHolder holder, TrustTradeQueryRepVO.TrustTradeInfo item, int position) {
            LinearLayout llOtherInfo = holder.getView(R.id.ll_other_info);
            ImageView ivPrompt = holder.getView(R.id.iv_prompt);
            // Hands the row position, its view, the extra-info block and the prompt icon to the
            // base-class helper, so each recycled row is rewired for its current position.
            setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, ivPrompt);

            // The commodity name comes straight from the record here, with no local lookup by ID;
            // names too long for the field show a toast.
            holder.setText(R.id.tv_commodity_name, getFormatResult(item.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(item.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_purchase_id, getFormatResult(item.getPurchaseID(), Format.NONE));
            holder.setText(R.id.tv_start_date, getFormatResult(item.getStartDate(), Format.NONE));
            holder.setText(R.id.tv_end_date, getFormatResult(item.getEndDate(), Format.NONE));
            // The trade price, trade amount and fee use the YUAN format; IDs, dates, time and
            // quantity use NONE.
            holder.setText(R.id.tv_trade_price, getFormatResult(item.getTradePrice(), Format.YUAN));
            holder.setText(R.id.tv_trade_qty, getFormatResult(item.getTradeQuantity(), Format.NONE));
            holder.setText(R.id.tv_trade_time, getFormatResult(item.getTradeTime(), Format.NONE));
            holder.setText(R.id.tv_trade_hk, getFormatResult(item.getTradeHK(), Format.YUAN));
            holder.setText(R.id.tv_fee, getFormatResult(item.getTradeFee(), Format.YUAN));
            holder.setText(R.id.tv_trade_no, getFormatResult(item.getTradeNO(), Format.NONE));
        }
    }
}
