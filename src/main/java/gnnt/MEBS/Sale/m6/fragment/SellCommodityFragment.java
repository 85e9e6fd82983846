/*
 * Shows a list of commodity quotes (lowest and highest buy and sell prices, quote quantities and
 * pending quantities) in one of two modes chosen by the tag argument: every quoted commodity whose
 * entry in the shared commodity map has status 0, or only the commodities in the self-selection
 * list. initData sends one query through a CommunicateTask. Its response is merged into
 * MemoryData's sell-commodity map, and the first response also starts a SellCommodityQueryThread,
 * whose later responses only redraw the list from that map. Each row can toggle self-selection and
 * open the pending-order screen, as can the parent's search button. Polling is paused and restored
 * as the fragment is hidden, shown, paused and resumed, and it is stopped in onDestroy.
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

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.thread.SellCommodityQueryThread;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO.SellCommodityInfo;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO.SellCommodityQueryResultList;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 供货
 */
public class SellCommodityFragment extends BaseFragment {
    /**
     * The two accepted values for newInstance; refreshList uses them to pick its filter. Any other
     * value leaves the list permanently empty.
     */
    public static final String TAG_ALL = "SellCommodityFragment_All";
    public static final String TAG_SELECTED = "SellCommodityFragment_Selected";
    /**
     * Stays null when the fragment has no arguments, and then refreshList matches neither tag and
     * shows only the empty view.
     */
    private String mTag;
    private ListView mLvCommodity;
    private ImageButton mImgBtnSearch;
    private LinearLayout mLlEmpty;
    /**
     * Created lazily by the first query response rather than in onCreateView, so every lifecycle
     * method checks it for null first.
     */
    private SellCommodityQueryThread mSellCommodityQueryThread;
    private CommodityListAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mTag = args.getString("tag");
        }
    }

    /**
     * The tag goes into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment, and onCreate reads it back from there.
     */
    public static SellCommodityFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        SellCommodityFragment fragment = new SellCommodityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_sell_commodity, container, false);
        mLvCommodity = (ListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // The search button lives in the parent fragment's layout, so the parent's view must
        // already exist when this view is inflated. Each inflation replaces the button's click
        // listener.
        mImgBtnSearch = (ImageButton) getParentFragment().getView().findViewById(R.id.btn_search);
        mImgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                CommoditySearchFragment searchFragment = CommoditySearchFragment.show(getParentFragment().getFragmentManager(), false, TAG_ALL);
                searchFragment.setWhetherCanSelfSelect(true);
                searchFragment.setOnResultListener(new CommoditySearchFragment.OnResultListener() {
                    @Override
                    public void onResult(String commodityId) {
                        // The list is redrawn before the empty check, so self-selection changes
                        // made during search show up even when no commodity was chosen.
                        refreshList();
                        if (TextUtils.isEmpty(commodityId)) {
                            return;
                        }
                        // A chosen result opens the order screen with the same tag the row's buy
                        // button uses.
                        showPendingOrderMainFragment("PendingOrderFragment_Sell", commodityId);
                    }
                });
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_sell_commodity);
        mLvCommodity.setAdapter(mAdapter);
        // Sends responses of tasks that this fragment submits to onReceiveRepVOListener below.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        getSellCommodityData();
    }

    private void getSellCommodityData() {
        SellCommodityQueryReqVO sellCommodityQueryReqVO = new SellCommodityQueryReqVO();
        // The shared counter goes out with the request, and a successful response writes the
        // server's counter back at the same place.
        sellCommodityQueryReqVO.setCounter(MemoryData.getInstance().getCounter());
        CommunicateTask task = new CommunicateTask(this, sellCommodityQueryReqVO, false);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Responses of any other type are ignored completely.
            if (repVO instanceof SellCommodityQueryRepVO) {
                SellCommodityQueryRepVO sellCommodityQueryRepVO = (SellCommodityQueryRepVO) repVO;
                // Only a non-negative retcode merges data. The redraw and the thread start below
                // still run after a failed query.
                if (sellCommodityQueryRepVO.getResult() != null && sellCommodityQueryRepVO.getResult().getRetcode() >= 0) {
                    MemoryData.getInstance().setCounter(sellCommodityQueryRepVO.getResult().getCounter());
                    SellCommodityQueryResultList list = sellCommodityQueryRepVO.getResultList();
                    if (list != null) {
                        if (list.getSellCommodityInfoList() != null && list.getSellCommodityInfoList().size() > 0) {
                            List<SellCommodityInfo> infoList = list.getSellCommodityInfoList();
                            for (int i = 0; i < infoList.size(); i++) {
                                SellCommodityInfo info = infoList.get(i);
                                // Entries are keyed by commodity ID and overwritten in place.
                                // Nothing is removed here, so a commodity missing from a response
                                // keeps its earlier quote.
                                MemoryData.getInstance().getSellCommodityMap().put(info.getCommodityID(), info);
                            }
                        }
                    }
                }
                refreshList();
                // Since the thread is created at most once, later query responses only merge data
                // and redraw.
                if (mSellCommodityQueryThread == null) {
                    mSellCommodityQueryThread = new SellCommodityQueryThread();
                    mSellCommodityQueryThread.start();
                    mSellCommodityQueryThread.setOnReceiveRepVOListener(new OnReceiveRepVOListener() {
                        @Override
                        public void onReceiveRepVO(RepVO repVO) {
                            // Ignores repVO and redraws from the shared map as it stands, skipping
                            // the redraw while the fragment is being removed or is detached.
                            if (!isRemoving() && !isDetached()) {
                                refreshList();
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * 刷新列表
     */
    private void refreshList() {
        HashMap<String, SellCommodityInfo> map = MemoryData.getInstance().getSellCommodityMap();
        List<SellCommodityInfo> list = new ArrayList<>();
        if (map != null) {
            if (TAG_ALL.equals(mTag)) {
                // Lookups use a shallow HashMap clone of the commodity map. Example: quotes for A,
                // B and C, where A has status 0, B has status 1 and C has no commodity entry, give
                // the list [A].
                HashMap<String, CommodityQueryRepVO.M_CommodityInfo> commodityMap = (HashMap<String, CommodityQueryRepVO.M_CommodityInfo>) MemoryData.getInstance().getCommodityMap().clone();
                for (String key : map.keySet()) {
                    CommodityQueryRepVO.M_CommodityInfo commodityInfo = commodityMap.get(key);
                    if (commodityInfo != null && commodityInfo.getStatus() == 0) {
                        list.add(map.get(key));
                    }
                }
                // The order comes from SellCommodityInfo's own compareTo.
                Collections.sort(list);
            } else if (TAG_SELECTED.equals(mTag)) {
                // Selected mode keeps the self-selection order without sorting, and it skips IDs
                // that have no quote yet.
                List<String> selfSelectionList = MemoryData.getInstance().getSelfSelectionList();
                for (int i = 0; i < selfSelectionList.size(); i++) {
                    SellCommodityInfo info = map.get(selfSelectionList.get(i));
                    if (info != null) {
                        list.add(info);
                    }
                }
            }
        }
        // The empty view is toggled on every refresh, so it also hides again once data arrives.
        if (list.size() == 0) {
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mLlEmpty.setVisibility(View.GONE);
        }
        mAdapter.setDataList(list);
    }

    /**
     * Binds one SellCommodityInfo per row. Row views are reused, which is why every visibility and
     * icon below is set in both branches.
     */
    private class CommodityListAdapter extends CommonAdapter<SellCommodityInfo> {
        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final SellCommodityInfo info, final int position) {
            // The name view also shows a toast when its text is too long to fit.
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, mContext);
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            // A price or quantity of exactly 0 is shown as "--" by the helpers below.
            holder.setText(R.id.tv_buy_lowest, getPrice(info.getBuyLowestPrice()));
            holder.setText(R.id.tv_buy_highest, getPrice(info.getBuyHighestPrice()));
            holder.setText(R.id.tv_buy_highest_qty, getQuantity(info.getBuyHighestQuoteQTY()));
            holder.setText(R.id.tv_buy_pending_qty, getQuantity(info.getBuyQuantity()));
            holder.setText(R.id.tv_sell_lowest, getPrice(info.getSellLowestPrice()));
            holder.setText(R.id.tv_sell_highest, getPrice(info.getSellHighestPrice()));
            holder.setText(R.id.tv_sell_lowest_qty, getQuantity(info.getSellLowestQuoteQTY()));
            holder.setText(R.id.tv_sell_pending_qty, getQuantity(info.getSellQuantity()));

            // When buying is not supported, the buy block, the divider and the sell button are
            // hidden. btn_buy is left as it is.
            if (MemoryData.getInstance().isSupportBuy()) {
                holder.getView(R.id.ll_buy).setVisibility(View.VISIBLE);
                holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                holder.getView(R.id.btn_sell).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.ll_buy).setVisibility(View.GONE);
                holder.getView(R.id.divider).setVisibility(View.GONE);
                holder.getView(R.id.btn_sell).setVisibility(View.GONE);
            }
            final ImageButton imgBtnAddOrRemove = holder.getView(R.id.imgBtn_add_or_remove);
            //自选
            List<String> list = MemoryData.getInstance().getSelfSelectionList();
            // The icon shows "remove" when the ID is already self-selected and "add" when it is
            // not.
            if (list.contains(info.getCommodityID())) {
                imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_remove);
            } else {
                imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_add);
            }
            // Changes the shared self-selection list in place, flips the icon to match, and
            // persists the list after any redraw.
            imgBtnAddOrRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> list = MemoryData.getInstance().getSelfSelectionList();
                    /**如果原本有该商品的自选，则显示"+"，然后移除该自选*/
                    if (list.contains(info.getCommodityID())) {
                        Toast.makeText(mContext, getString(R.string.sm6_delete_self_selection), Toast.LENGTH_SHORT).show();
                        imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_add);
                        list.remove(info.getCommodityID());
                    } else {
                        Toast.makeText(mContext, getString(R.string.sm6_add_self_selection), Toast.LENGTH_SHORT).show();
                        imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_remove);
                        list.add(info.getCommodityID());
                    }
                    /**如果当前模块显示的是“自选”，则刷新自己的界面（因为自选的UI展现是根据自选list里面的值来展现的）*/
                    if (TAG_SELECTED.equals(mTag)) {
                        // In selected mode, removing an item drops its row at once. Adding an item
                        // from this mode cannot happen, because only listed items are shown here.
                        refreshList();
                    }
                    MemoryData.getInstance().saveSelfSelection();
                }
            });

            // The buy button passes "PendingOrderFragment_Sell" and the sell button passes
            // "PendingOrderFragment_Buy", each with this row's commodity ID.
            holder.getView(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击购买
                    showPendingOrderMainFragment("PendingOrderFragment_Sell", info.getCommodityID());
                }
            });
            holder.getView(R.id.btn_sell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击出售
                    showPendingOrderMainFragment("PendingOrderFragment_Buy", info.getCommodityID());
                }
            });
        }

        /**
         * Zero becomes "--". Any other value, including a negative one, gets two decimals, so 12.5
         * becomes "12.50".
         */
        private String getPrice(double price) {
            if (price == 0.0) {
                return "--";
            } else {
                return new DecimalFormat("0.00").format(price);
            }
        }

        /**
         * Zero becomes "--". Any other value is formatted by StrConvertTool.fmtDoublen with 0 as
         * its second argument.
         */
        private String getQuantity(double quantity) {
            if (quantity == 0.0) {
                return "--";
            } else {
                return StrConvertTool.fmtDoublen(quantity, 0);
            }
        }
    }

    /**
     * Does nothing when a fragment tagged "PendingOrderMainFragment" already exists in the
     * parent's manager, so repeated clicks cannot stack order screens. Otherwise it adds one to
     * sub_container, hides the parent, and records it as the current fragment.
     */
    private void showPendingOrderMainFragment(String tag, String commodityId) {
        FragmentManager fm = getParentFragment().getFragmentManager();
        PendingOrderMainFragment pendingOrderMainFragment = (PendingOrderMainFragment) fm.findFragmentByTag("PendingOrderMainFragment");
        if (pendingOrderMainFragment == null) {
            PendingOrderMainFragment fragment = PendingOrderMainFragment.newInstance(tag, commodityId);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.sub_container, fragment, "PendingOrderMainFragment");
            ft.hide(getParentFragment());
            // The transaction goes on the back stack, so Back removes the order screen and shows
            // the parent again.
            ft.addToBackStack("PendingOrderMainFragment");
            ft.commit();
            MemoryData.getInstance().setCurFragment(fragment);
        }
    }

    /**
     * Hiding pauses polling. Showing resumes it and redraws, which picks up map and self-selection
     * changes made while the fragment was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.pause();
            }
        } else {
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.restore();
            }
            refreshList();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isVisible check keeps a hidden fragment's thread paused through resume, leaving
        // onHiddenChanged to restore it.
        if (isVisible()) {
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.restore();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses polling on every pause, whether the fragment is visible or not.
        if (mSellCommodityQueryThread != null) {
            mSellCommodityQueryThread.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSellCommodityQueryThread != null) {
            // The thread is only asked to stop here. The field keeps its reference and is not
            // reset to null.
            mSellCommodityQueryThread.pleaseStop();
        }
    }
}
