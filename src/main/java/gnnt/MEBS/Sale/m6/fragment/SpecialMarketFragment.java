/*
 * Lists special-market commodities with their buy and sell quote ranges, showing either all of
 * them or only the user's self-selected ones, depending on the "tag" argument. initData and
 * pull-to-refresh queue a SellCommodityQueryReqVO in MemoryData. The response listener merges each
 * returned SellCommodityInfo into MemoryData's shared special-commodity map, keyed by commodity
 * ID. refreshList then rebuilds the rows from that map and hands them to the adapter. Each row can
 * toggle self-selection, which is saved through MemoryData, and can open
 * SpecialPendingOrderMainFragment over the parent fragment.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 现货买卖专场
 */
public class SpecialMarketFragment extends BaseFragment {

    /**
     * refreshList compares mTag with these two values only, so a fragment created with any other
     * tag always shows the empty view. TAG_ALL is also passed to the search dialog as its tag.
     */
    public static final String TAG_ALL = "SpecialMarketFragment";
    public static final String TAG_SELECTED = "SellCommodityFragment_Selected";
    private PullToRefreshListView mLvCommodity;
    private LinearLayout mLlEmpty;

    private CommodityListAdapter mAdapter;
    /**
     * Read from the "tag" argument in onCreate; it stays null when no arguments were set.
     */
    private String mTag;
    private ImageButton mImgBtnSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString("tag");
        }
    }

    /**
     * The tag goes into the arguments Bundle, so onCreate reads it back whenever the framework
     * recreates the fragment.
     */
    public static SpecialMarketFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        SpecialMarketFragment fragment = new SpecialMarketFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_special_market, container, false);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // The search button lives in the parent fragment's layout, so the parent's view must
        // already exist when this runs. The button is hidden here but keeps its click handler.
        mImgBtnSearch = (ImageButton) getParentFragment().getView().findViewById(R.id.btn_search);
        mImgBtnSearch.setVisibility(View.GONE);
        mImgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommoditySearchFragment fragment = CommoditySearchFragment.show(getParentFragment().getFragmentManager(), false, TAG_ALL);
                fragment.setWhetherCanSelfSelect(true);
                fragment.setOnResultListener(new CommoditySearchFragment.OnResultListener() {
                    @Override
                    public void onResult(String commodityID) {
                        refreshList();
                        if (TextUtils.isEmpty(commodityID)) {
                            return;
                        }
                        //显示挂单详情页面
                        showPendingOrderMainFragment("PendingOrderFragment_Sell", commodityID);
                    }
                });
            }
        });

        // Only pulling down from the top of the list triggers a refresh, and each refresh
        // re-requests the whole list.
        mLvCommodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getSellCommodityData();
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_special_market);
        mLvCommodity.setAdapter(mAdapter);

        // Server responses for this fragment arrive through this listener, so the views and the
        // adapter must exist before any response does.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        getSellCommodityData();
    }

    /**
     * A new request is built for each call with counter 0. The task is only queued in MemoryData
     * here, and its result comes back through onReceiveRepVOListener.
     */
    private void getSellCommodityData() {
        SellCommodityQueryReqVO reqVO = new SellCommodityQueryReqVO();
        reqVO.setCounter(0L);
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Only SellCommodityQueryRepVO is handled. The pull indicator is stopped for every such
     * response, whether it succeeded or failed. A non-negative retcode merges the returned entries
     * into the shared map, and a later entry with the same ID replaces the earlier one. Entries
     * missing from a response are kept, because the map is never cleared here. A negative retcode
     * shows the server's message in a confirm dialog. refreshList runs in every case, including
     * when the result is null.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof SellCommodityQueryRepVO) {
                mLvCommodity.onRefreshComplete();
                SellCommodityQueryRepVO sellCommodityQueryRepVO = (SellCommodityQueryRepVO) repVO;
                if (sellCommodityQueryRepVO.getResult() != null) {
                    if (sellCommodityQueryRepVO.getResult().getRetcode() >= 0) {
                        SellCommodityQueryRepVO.SellCommodityQueryResultList resultList = sellCommodityQueryRepVO.getResultList();
                        if (resultList != null) {
                            if (resultList.getSellCommodityInfoList() != null && resultList.getSellCommodityInfoList().size() > 0) {
                                List<SellCommodityQueryRepVO.SellCommodityInfo> sellCommodityInfos = resultList.getSellCommodityInfoList();
                                for (int i = 0; i < sellCommodityInfos.size(); i++) {
                                    SellCommodityQueryRepVO.SellCommodityInfo info = sellCommodityInfos.get(i);
                                    MemoryData.getInstance().getSpecialCommodityMap()
                                            .put(info.getCommodityID(), info);
                                }
                            }
                        }
                    } else {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.sm6_confirm_dialog_title),
                                sellCommodityQueryRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.sm6_ok),
                                "",
                                null,
                                null,
                                -1)
                                .show();
                    }
                }
                refreshList();
            }
        }
    };

    /**
     * For TAG_ALL, a special commodity is kept only if MemoryData's commodity map has it with
     * status 0; the result is then sorted by SellCommodityInfo's natural order. For TAG_SELECTED,
     * rows follow the order of the self-selection list and skip IDs missing from the special map.
     * For example, a selection of [A, B, C] with only A and C in the map displays A then C.
     */
    private void refreshList() {
        List<SellCommodityQueryRepVO.SellCommodityInfo> displayList = new ArrayList<>();
        Map<String, SellCommodityQueryRepVO.SellCommodityInfo> specialCommodityMap = MemoryData.getInstance().getSpecialCommodityMap();
        //全部商品
        if (TAG_ALL.equals(mTag)) {
            // Lookups go against a shallow copy of the shared commodity map, and the copy holds
            // the same info objects as the original.
            HashMap<String, CommodityQueryRepVO.M_CommodityInfo> commodityMap = (HashMap<String, CommodityQueryRepVO.M_CommodityInfo>) MemoryData.getInstance().getCommodityMap().clone();
            for (String key : specialCommodityMap.keySet()) {
                CommodityQueryRepVO.M_CommodityInfo commodityInfo = commodityMap.get(key);
                if (commodityInfo != null && commodityInfo.getStatus() == 0) {
                    displayList.add(specialCommodityMap.get(key));
                }
            }
            Collections.sort(displayList);
        } else if (TAG_SELECTED.equals(mTag)) {
            List<String> selfSelectionList = MemoryData.getInstance().getSelfSelectionList();
            for (int i = 0; i < selfSelectionList.size(); i++) {
                SellCommodityQueryRepVO.SellCommodityInfo commodityInfo = specialCommodityMap.get(selfSelectionList.get(i));
                if (commodityInfo != null) {
                    displayList.add(commodityInfo);
                }
            }
        }
        // The empty-state view is switched before the adapter gets its new list.
        if (displayList.size() == 0) {
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mLlEmpty.setVisibility(View.GONE);
        }
        mAdapter.setDataList(displayList);
    }


    /**
     * Binds one SellCommodityInfo to each row and wires the row's self-selection, buy and sell
     * buttons.
     */
    private class CommodityListAdapter extends CommonAdapter<SellCommodityQueryRepVO.SellCommodityInfo> {
        public CommodityListAdapter(Context context, int layoutID) {
            super(context, layoutID);
        }

        @Override
        public void convert(ViewHolder helper, SellCommodityQueryRepVO.SellCommodityInfo item, int position) {
            final SellCommodityQueryRepVO.SellCommodityInfo info = item;
            // A name too long to fit shows in full as a toast, through the helper.
            helper.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, SpecialMarketFragment.this.mContext);
            helper.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            // Prices and quantities of zero display as "--"; see getPrice and getQuantity.
            helper.setText(R.id.tv_buy_lowest, getPrice(info.getBuyLowestPrice()));
            helper.setText(R.id.tv_buy_highest, getPrice(info.getBuyHighestPrice()));
            helper.setText(R.id.tv_buy_highest_qty, getQuantity(info.getBuyHighestQuoteQTY()));
            helper.setText(R.id.tv_buy_pending_qty, getQuantity(info.getBuyQuantity()));
            helper.setText(R.id.tv_sell_lowest, getPrice(info.getSellLowestPrice()));
            helper.setText(R.id.tv_sell_highest, getPrice(info.getSellHighestPrice()));
            helper.setText(R.id.tv_sell_lowest_qty, getQuantity(info.getSellLowestQuoteQTY()));
            helper.setText(R.id.tv_sell_pending_qty, getQuantity(info.getSellQuantity()));
            // The row's sell button is visible only when MemoryData reports isSupportBuy.
            if (MemoryData.getInstance().isSupportBuy()) {
                helper.getView(R.id.btn_sell).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.btn_sell).setVisibility(View.GONE);
            }
            // The add/remove icon is set on each bind from the current self-selection list, so it
            // matches membership at bind time.
            final ImageButton imgBtnAddOrRemove = helper.getView(R.id.imgBtn_add_or_remove);
            //更新图标
            if (MemoryData.getInstance().getSelfSelectionList().contains(info.getCommodityID())) {
                imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_remove);
            } else {
                imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_add);
            }
            // Each tap flips this commodity's membership in the shared selection list and swaps
            // the icon at once. On the selected tab, refreshList also runs so that a removed item
            // disappears. The list is saved after every tap.
            imgBtnAddOrRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> selectionList = MemoryData.getInstance().getSelfSelectionList();
                    if (selectionList.contains(info.getCommodityID())) {
                        Toast.makeText(SpecialMarketFragment.this.mContext, SpecialMarketFragment.this.getString(R.string.sm6_delete_self_selection), Toast.LENGTH_SHORT).show();
                        //更新图标
                        imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_add);
                        selectionList.remove(info.getCommodityID());
                    } else {
                        Toast.makeText(SpecialMarketFragment.this.mContext, SpecialMarketFragment.this.getString(R.string.sm6_add_self_selection), Toast.LENGTH_SHORT).show();
                        //更新图标
                        imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_remove);
                        selectionList.add(info.getCommodityID());
                    }
                    if (TAG_SELECTED.equals(mTag)) {
                        refreshList();
                    }
                    MemoryData.getInstance().saveSelfSelection();
                }
            });
            // btn_buy opens the pending-order page with "PendingOrderFragment_Sell" as its default
            // tab, and btn_sell opens it with "PendingOrderFragment_Buy".
            helper.getView(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPendingOrderMainFragment("PendingOrderFragment_Sell", info.getCommodityID());
                }
            });
            helper.getView(R.id.btn_sell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPendingOrderMainFragment("PendingOrderFragment_Buy", info.getCommodityID());
                }
            });
        }

        /**
         * Zero becomes "--"; any other price gets exactly two decimals, so 12.5 becomes "12.50"
         * and 3 becomes "3.00".
         */
        private String getPrice(double price) {
            if (price == 0.0) {
                return "--";
            }
            return new DecimalFormat("0.00").format(price);
        }

        /**
         * Zero becomes "--"; any other quantity goes through StrConvertTool.fmtDoublen with 0 as
         * its second argument.
         */
        private String getQuantity(double qty) {
            if (qty == 0.0) {
                return "--";
            }
            return StrConvertTool.fmtDoublen(qty, 0);
        }
    }


    /**
     * The page opens only if the parent's fragment manager has no fragment under
     * SpecialPendingOrderMainFragment.TAG, so a second tap while it is open does nothing. The page
     * is added to sub_container and the parent is hidden. Because the transaction is on the back
     * stack, going back restores the parent. The new page is recorded as MemoryData's current
     * fragment.
     */
    private void showPendingOrderMainFragment(String defaultTag, String commodityID) {
        FragmentManager fragmentManager = getParentFragment().getFragmentManager();
        SpecialPendingOrderMainFragment fragment = (SpecialPendingOrderMainFragment) fragmentManager.findFragmentByTag(SpecialPendingOrderMainFragment.TAG);
        if (fragment == null) {
            fragment = SpecialPendingOrderMainFragment.newInstance(defaultTag, commodityID);
            //显示
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.sub_container, fragment, SpecialPendingOrderMainFragment.TAG);
            ft.hide(getParentFragment());
            ft.addToBackStack(SpecialPendingOrderMainFragment.TAG);
            ft.commit();
            MemoryData.getInstance().setCurFragment(fragment);
        }
    }
}
