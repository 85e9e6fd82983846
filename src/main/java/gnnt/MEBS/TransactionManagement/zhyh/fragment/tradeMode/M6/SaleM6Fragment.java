/*
 * Shows the sale trade mode's function grid and opens the screen for the entry the user taps.
 * onCreateView inflates tm_m6_sale, binds the entries to this listener, takes an I_M6SaleTrade
 * from a new TradeModeManagerM6, and applies the stored SaleStyleVO to entry visibility. A click
 * shows a progress dialog, finds the current trade's mode whose id is Constants.TRADE_MODE_SALE
 * and re-queries it on a worker thread. Only a non-null result reaches initFundClick, which maps
 * the view id to a function key, asks i_m6SaleTrade for a fragment and hands it to TradeUtils.
 * setTradeMain must come before any click, and isSupportBuyPendingOrder before the view is
 * created.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * mTradeMainFragment and ModeVO are not declared here; they come from TradeModeBaseFragment.
 */
public class SaleM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {

    /**
     * Store pick-up entry; when unsupported, setStyle makes it INVISIBLE rather than GONE, so it
     * keeps its cell in the layout and the neighbouring entries do not shift.
     */
    private TextView mTvSaleBusinessShop;

    /**
     * Web bill-management entry; setStyle shows it exactly when the two native settlement entries
     * are hidden.
     */
    private TextView mTvSaleDelivery;

    /**
     * 买入
     */
    private TextView mTvSaleBuy;
    /**
     * 卖出
     */
    private TextView mTvSaleSale;
    /**
     * 撤单
     */
    private TextView mTvSaleWithdrawal;
    /**
     * 挂牌
     */
    private TextView mTvIssueOrder;

    /**
     * 仓单管理
     */
    private TextView mTvIssueCangdgl;
    /**
     * 库存
     */
    private TextView mTvSaleStock;
    /**
     * 查询
     */
    private TextView mTvSaleQuery;
    /**
     * 摘牌-仓单
     */
    private TextView mTvSaleDigestTrustee;
    /**
     * 摘牌-自提
     */
    private TextView mTvSaleDigestDirectsell;
    /**
     * 挂牌申报
     */
    private TextView mTvSaleBusinessDirectionPlacement;
    /**
     * 提货申请
     */
    private TextView mTvSaleSettlementApply;
    /**
     * 提货记录
     */
    private TextView mTvSaleSettlementRecord;
    /**
     * 换货申请
     */
    private TextView mTvSaleTransferApply;
    /**
     * 我的Z码
     */
    private TextView mTvSaleMyZCode;
    /**
     * 我的推广
     */
    private TextView mTvSaleMyTuiGuang;
    /**
     * 退市
     */
    private TextView mTvExitSale;
    /**
     * 渠道销售
     */
    private TextView mTvChannelSale;

    /**
     * 空白占位
     */
    private TextView mTvSaleEmpty;

    /**
     * Set only through isSupportBuyPendingOrder and read only by setStyle during onCreateView;
     * null leaves the layout's own visibility untouched.
     */
    private SaleStyleVO saleStyleVO;
    /**
     * Replaced on every click; the worker thread started in onClick dismisses it.
     */
    private ProgressDialog progressDialog;
    private I_M6SaleTrade i_m6SaleTrade;
    /**
     * Current trade captured in onClick and read again by initFundClick on the worker thread; a
     * later click overwrites it.
     */
    private TradeMangerExtVO mTradeMangerExtVO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_m6_sale, container,
                false);
        bindViews(view);
        // A new manager is created for each view creation, and every click dispatches through this
        // one instance.
        i_m6SaleTrade = new TradeModeManagerM6().saleManager();
        // Runs after bindViews because it changes the views just found; a style supplied after
        // this point is stored but never applied.
        setStyle();

        return view;
    }

    private void bindViews(View view) {
        mTvSaleBusinessShop = (TextView) view.findViewById(R.id.tm6_tv_sale_business_shop);
        mTvSaleDelivery = (TextView) view.findViewById(R.id.tm6_tv_sale_delivery);
        mTvSaleBuy = (TextView) view.findViewById(R.id.tm6_tv_sale_buy);
        mTvSaleSale = (TextView) view.findViewById(R.id.tm6_tv_sale_sale);
        mTvSaleWithdrawal = (TextView) view.findViewById(R.id.tm6_tv_sale_withdrawal);
        mTvSaleStock = (TextView) view.findViewById(R.id.tm6_tv_sale_stock);
        mTvSaleQuery = (TextView) view.findViewById(R.id.tm6_tv_sale_query);
        mTvSaleDigestTrustee = (TextView) view.findViewById(R.id.tm6_tv_sale_digest_trustee);
        mTvSaleDigestDirectsell = (TextView) view.findViewById(R.id.tm6_tv_sale_digest_direct_sell);
        mTvSaleBusinessDirectionPlacement = (TextView) view.findViewById(R.id.tm6_tv_sale_business_direction_placement);
        mTvSaleSettlementApply = (TextView) view.findViewById(R.id.tm6_tv_sale_settlement_apply);
        mTvSaleSettlementRecord = (TextView) view.findViewById(R.id.tm6_tv_sale_settlement_record);
        mTvSaleEmpty = (TextView) view.findViewById(R.id.tm6_tv_sale_empty);
        mTvIssueOrder = (TextView) view.findViewById(R.id.tm6_tv_sale_issue_order);
        mTvSaleTransferApply = (TextView) view.findViewById(R.id.tm6_tv_sale_transfer_apply);
        mTvIssueCangdgl = (TextView) view.findViewById(R.id.tm_tv_issue_cangdgl);
        mTvSaleMyZCode = (TextView) view.findViewById(R.id.tm3_tv_sale_my_Zcode);
        mTvSaleMyTuiGuang = (TextView) view.findViewById(R.id.tm3_tv_sale_my_tuiguang);
        mTvExitSale = (TextView) view.findViewById(R.id.tm3_tv_sale_exit_sale);
        mTvChannelSale = (TextView) view.findViewById(R.id.tm3_tv_channel_sale);


        // Every bound TextView except the empty placeholder shares this fragment as its listener,
        // and initFundClick tells them apart by view id.
        mTvSaleBuy.setOnClickListener(this);
        mTvSaleSale.setOnClickListener(this);
        mTvSaleWithdrawal.setOnClickListener(this);
        mTvSaleStock.setOnClickListener(this);
        mTvSaleQuery.setOnClickListener(this);
        mTvSaleDigestTrustee.setOnClickListener(this);
        mTvSaleDigestDirectsell.setOnClickListener(this);
        mTvSaleBusinessDirectionPlacement.setOnClickListener(this);
        mTvSaleSettlementApply.setOnClickListener(this);
        mTvSaleSettlementRecord.setOnClickListener(this);
        mTvSaleBusinessShop.setOnClickListener(this);
        mTvIssueOrder.setOnClickListener(this);
        mTvSaleDelivery.setOnClickListener(this);
        mTvIssueCangdgl.setOnClickListener(this);
        mTvSaleMyZCode.setOnClickListener(this);
        mTvSaleMyTuiGuang.setOnClickListener(this);
        mTvSaleTransferApply.setOnClickListener(this);
        mTvExitSale.setOnClickListener(this);
        mTvChannelSale.setOnClickListener(this);
        // The special-market entry has no field; it is wired by id only, and initFundClick matches
        // it as R.id.tm6_tv_special_market.
        view.findViewById(R.id.tm6_tv_special_market).setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        // The back key can cancel the dialog, but touches outside it cannot.
        progressDialog = ProgressDialog.show(getActivity(), null, Constants.LOAD_TITLE);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The loop takes the first mode whose id equals Constants.TRADE_MODE_SALE ("10"); with no
        // match, ModeVO keeps the value it held before this click.
        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        for (TradeModeVO tradeMode : mTradeMangerExtVO.getModeList()) {
            if (tradeMode.getTradeModeId().equals(Constants.TRADE_MODE_SALE)) {
                ModeVO = tradeMode;
                break;
            }
        }
        if (ModeVO != null) {
            // 查询资金准备
            new Thread() {
                @Override
                public void run() {
                    // queryMemoryDataTradeMode runs off the UI thread; the dialog is dismissed
                    // before its result is checked, so it closes whether or not a mode comes back.
                    TradeModeVO tradeModeVO = mTradeMainFragment.queryMemoryDataTradeMode(SaleM6Fragment.this.ModeVO);
                    SaleM6Fragment.this.progressDialog.dismiss();
                    if (tradeModeVO != null) {
                        // A null result ends the click with nothing opened; initFundClick,
                        // including the fragment lookup and the add, runs on this worker thread.
                        initFundClick(v);
                    }
                }
            }.start();
        }
    }

    /**
     * Calls TradeUtils.initTradeModeInterface with the captured trade first, on every call, even
     * when the id matches no entry, and only then resolves the fragment. Four lookup families take
     * function keys: main trade (buy, sell, withdraw, stock, query, both pick-bill keys and both
     * generalize keys), business (placement, issue order, special market), delivery business
     * (delivery apply and record, pick-up apply, exit sale, channel sale) and bill business
     * (Bill_Manager). The two web entries take no key.
     */
    protected void initFundClick(View v) {

        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);

        Fragment fragment = null;
        int id = v.getId();
        // Example: a tap on tm6_tv_sale_withdrawal yields Trade_WithDrawOrder, key 3. The
        // transfer-apply view sends DeliveryBusiness_PickUpApply, key 20, so keys 14 and 15 are
        // never sent from this screen.
        if (id == R.id.tm6_tv_sale_buy) {
            // 买入
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Buy);
        } else if (id == R.id.tm6_tv_sale_sale) {
            // 卖出
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Sell);
        } else if (id == R.id.tm6_tv_sale_withdrawal) {
            // 撤单
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder);
        } else if (id == R.id.tm6_tv_sale_stock) {
            // 库存
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Inventory);
        } else if (id == R.id.tm6_tv_sale_query) {
            // 查询
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Query);
        } else if (id == R.id.tm3_tv_sale_my_Zcode) {
            // 我的Z码
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Generalize_MyQRCode);
        } else if (id == R.id.tm3_tv_sale_my_tuiguang) {
            // 我的推广
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Generalize_MyGeneralize);
        } else if (id == R.id.tm6_tv_sale_digest_trustee) {
            // 摘牌-仓单
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.PickBill_AllCommodity);
        } else if (id == R.id.tm6_tv_sale_digest_direct_sell) {
            // 摘牌-自提
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.PickBill_SelectedCommodity);
        } else if (id == R.id.tm6_tv_sale_business_direction_placement) {
            // 挂牌申报
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_SpecPlacement);
        } else if (id == R.id.tm6_tv_sale_business_shop) {
            // 店铺提货(说明：此功能以H5形式展示)
            fragment = i_m6SaleTrade.gotoStorePickUpGoodsWeb();
        } else if (id == R.id.tm6_tv_sale_settlement_apply) {
            // 提货申请
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply);
        } else if (id == R.id.tm6_tv_sale_settlement_record) {
            // 提货记录
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord);
        } else if (id == R.id.tm6_tv_sale_delivery) {
            // 提货管理(说明：此功能以H5形式展示)
            fragment = i_m6SaleTrade.gotoBillManagementWeb();
        } else if (id == R.id.tm6_tv_sale_issue_order) {
            // 挂牌
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_IssueOrder);
        } else if (id == R.id.tm_tv_issue_cangdgl) {
            // 仓单管理
            fragment = i_m6SaleTrade.gotoBillBusinessViewByBillFunctionKey(E_M6SaleFunctionKey.Bill_Manager);
        } else if (id == R.id.tm6_tv_sale_transfer_apply) {
            // 换货申请
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_PickUpApply);
        } else if (id == R.id.tm3_tv_sale_exit_sale) {
            // 退市
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.ExitSale);
        } else if (id == R.id.tm3_tv_channel_sale) {
            // 渠道销售
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.ChannelSale);
        } else if (id == R.id.tm6_tv_special_market) {
            // 特卖市场
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.SpecialOfferMarket);
        }

        // An id that matches no branch, or a lookup that returns null, leaves fragment null and
        // opens nothing; otherwise the fragment goes to the trade fragment manager held by the
        // MemoryData singleton.
        if (fragment != null) {
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance()
                    .getTradeFragmentManager(), 1);
        }

    }

    @Override
    public void setTradeMain(TradeMainFragment mTradeMainFragment) {
        // Must be set before any click, because onClick and its worker thread call getCurrentTrade
        // and queryMemoryDataTradeMode on this reference.
        this.mTradeMainFragment = mTradeMainFragment;
    }

    @Override
    public void isSupportBuyPendingOrder(SaleStyleVO saleStyleVO) {
        // Despite its name, this stores the whole style object; it takes effect only if it runs
        // before onCreateView, since setStyle is called only there.
        this.saleStyleVO = saleStyleVO;
    }

    private void setStyle() {
        // With no style, every entry keeps the visibility set in the layout.
        if (saleStyleVO == null) {
            return;
        }

        // Whatever this branch decides is overwritten just below, so once a style is present the
        // buy entry is always hidden and the placeholder always shown, whatever
        // isSupportBuyPendingOrder returns.
        if (saleStyleVO.isSupportBuyPendingOrder()) {
            mTvSaleBuy.setVisibility(View.VISIBLE);
            mTvSaleEmpty.setVisibility(View.GONE);
        } else {
            mTvSaleBuy.setVisibility(View.GONE);
            mTvSaleEmpty.setVisibility(View.VISIBLE);
        }
        // 隐藏买入，显示空白占位
        mTvSaleBuy.setVisibility(View.GONE);
        mTvSaleEmpty.setVisibility(View.VISIBLE);

        if (saleStyleVO.isSupportStorePickUpGoods()) {
            mTvSaleBusinessShop.setVisibility(View.VISIBLE);
        } else {
            mTvSaleBusinessShop.setVisibility(View.INVISIBLE);
        }

        // Exactly one route to delivery is visible: either the web entry alone, or the native
        // apply and record entries together.
        if (saleStyleVO.isBillManagementWeb()) {
            mTvSaleDelivery.setVisibility(View.VISIBLE);
            mTvSaleSettlementApply.setVisibility(View.GONE);
            mTvSaleSettlementRecord.setVisibility(View.GONE);
        } else {
            mTvSaleDelivery.setVisibility(View.GONE);
            mTvSaleSettlementApply.setVisibility(View.VISIBLE);
            mTvSaleSettlementRecord.setVisibility(View.VISIBLE);
        }
    }
}
