/*
 * Shows the signed-in user's trade summary, one row per commodity, in a pull-to-refresh list.
 * Loading starts from initData, from refresh() or from a pull gesture, and each path runs
 * updateData. updateData queues a CommunicateTask carrying the user and session IDs from
 * MemoryData. The response arrives later in onReceiveRepVOListener, which fills
 * CommodityListAdapter and toggles the empty view. An error code shows the server's message in a
 * dialog and leaves the list empty.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.TradeSumQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeSumQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易汇总查询
 */
public class TradeSumQueryFragment extends BaseFragment{
    public static final String TAG = "TradeSumQueryFragment";
    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;
    /**
     * Empty-state panel, made visible whenever a response leaves no rows to show.
     */
    private LinearLayout mLlEmpty;

    public TradeSumQueryFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.sm6_fragment_trade_sum_query, container, false);
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) contentView.findViewById(R.id.imgBtn_back);
        mLvCommodity = (PullToRefreshListView) contentView.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) contentView.findViewById(R.id.ll_empty);
        mTvTitle.setText(getActivity().getResources().getString(R.string.sm6_title_trade_sum));
        mBtnBack.setVisibility(View.VISIBLE);
        // BOTH lets pull-down and pull-up fire the same onRefresh, so either gesture reloads the
        // whole summary; there is no paging.
        mLvCommodity.setMode(PullToRefreshBase.Mode.BOTH);
        mBtnBack.setOnClickListener(onClickListener);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // No dialog here because the pull-to-refresh header already shows progress.
                updateData(Task.DIALOG_TYPE_NONE);
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_trade_sum_query);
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
     * Builds a fresh request on each call, taking the user and session IDs current at that moment,
     * and hands it to MemoryData's task queue.
     */
    private void updateData(int dialogType) {
        TradeSumQueryReqVO reqVO = new TradeSumQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask communicateTask = new CommunicateTask(TradeSumQueryFragment.this, reqVO);
        communicateTask.setDialogType(dialogType);
        // The task is queued, not run inline, so the result comes back later through
        // onReceiveRepVOListener rather than as a return value.
        MemoryData.getInstance().addTask(communicateTask);
    }


    @Override
    public void refresh(ERefreshDataType eRefreshDataType) {
        // Reloads on an explicit refresh, when the page is shown, and when trade data changes;
        // other refresh types are ignored.
        if (eRefreshDataType == ERefreshDataType.REFRESH || eRefreshDataType == ERefreshDataType.SHOW ||
                eRefreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(Task.DIALOG_TYPE_PROGRESS);
        }
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pops only when the back stack has an entry; with an empty stack the tap does
            // nothing.
            if (v.getId() == R.id.imgBtn_back && getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        }
    };

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Stops the pull indicator before any checks, so it resets even for a null or foreign
            // response.
            mLvCommodity.onRefreshComplete();
            if (repVO == null || !(repVO instanceof TradeSumQueryRepVO)) {
                return;
            }
            List<TradeSumQueryRepVO.TradeSumInfo> dataList = new ArrayList<TradeSumQueryRepVO.TradeSumInfo>();
            TradeSumQueryRepVO tradeSumQueryRepVO = (TradeSumQueryRepVO) repVO;
            // A missing result skips both the list and the dialog, so the empty view is shown.
            if (tradeSumQueryRepVO.getResult() != null) {
                if (tradeSumQueryRepVO.getResult().getRetcode() >= 0) {
                    TradeSumQueryRepVO.TradeSumInfoResultList resultList = tradeSumQueryRepVO.getResultList();
                    if (resultList != null && resultList.getTradeInfoList() != null && resultList.getTradeInfoList().size() > 0) {
                        dataList.addAll(resultList.getTradeInfoList());
                    }
                }else{
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), tradeSumQueryRepVO.getResult().getRetMessage(),
                            getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                }
            }
            if (dataList.size() == 0) {
                mLlEmpty.setVisibility(View.VISIBLE);
            } else {
                mLlEmpty.setVisibility(View.GONE);
            }
            // Replaces the adapter contents on every response. For example, a list of 3 items
            // followed by an error response ends with 0 rows and the empty view showing.
            mAdapter.setDataList(dataList);
        }
    };

    private class CommodityListAdapter extends CommonAdapter<TradeSumQueryRepVO.TradeSumInfo> {

        public CommodityListAdapter(Context context, int resId) {
            super(context, resId);
        }

        @Override
        public void convert(ViewHolder holder, TradeSumQueryRepVO.TradeSumInfo item, int position) {
            LinearLayout llOtherInfo = holder.getView(R.id.ll_other_info);
            ImageView ivPrompt = holder.getView(R.id.iv_prompt);
            // Hands the row position, its view, the extra-info block and the prompt icon to the
            // base-class helper, so each recycled row is rewired for its current position.
            setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, ivPrompt);

            // The response row carries only the commodity ID, so the display name is looked up
            // locally from that ID; names too long for the field show a toast.
            holder.setText(R.id.tv_commodity_name, getFormatResult(CommodityInfoUtil.getCommodityNameByID(item.getCommodityID()), Format.NONE))
            .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(item.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_buy_qty, getFormatResult(item.getBuyQuantity(), Format.NONE));
            // Fees and average prices use the YUAN format, while quantities and IDs use NONE.
            holder.setText(R.id.tv_buy_fee, getFormatResult(item.getBuyFee(), Format.YUAN));
            holder.setText(R.id.tv_buy_average, getFormatResult(item.getBuyAveragePrice(), Format.YUAN));
            holder.setText(R.id.tv_sell_qty, getFormatResult(item.getSellQuantity(), Format.NONE));
            holder.setText(R.id.tv_sell_fee, getFormatResult(item.getSellFee(), Format.YUAN));
            holder.setText(R.id.tv_sell_average, getFormatResult(item.getSellAveragePrice(), Format.YUAN));
            holder.setText(R.id.tv_storage_fee, getFormatResult(item.getStorageFee(), Format.YUAN));
            holder.setText(R.id.tv_insurance_fee, getFormatResult(item.getInsuranceFee(), Format.YUAN));
            holder.setText(R.id.tv_trust_fee, getFormatResult(item.getTrusteeFee(), Format.YUAN));
        }
    }
}
