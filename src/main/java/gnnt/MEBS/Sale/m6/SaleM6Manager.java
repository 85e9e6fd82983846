/*
 * Implements the sale module's I_M6SaleTrade entry point: it loads the logged-in trader and the
 * issue URLs into the shared MemoryData singleton, then builds the fragments the host framework
 * opens. getSaleStyle queries the trade server for a market's sale style and caches four feature
 * flags per trade URL in MemoryData's config map. init and getQuickTradeViewByTradeVO read those
 * flags back through initClientConfig. The static store and delivery URLs are set only by
 * getSaleStyle, so it has to run before the two web-page fragment methods for them to get a URL.
 */
package gnnt.MEBS.Sale.m6;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Sale.m6.fragment.DeliveryWebFragment;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.fragment.QuickOrderFragment;
import gnnt.MEBS.Sale.m6.fragment.StorePickUpGoodsWebFragment;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.PendingStyleQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingStyleQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

import java.util.HashMap;

/**
 * Static fields, so the URLs from the last getSaleStyle call are shared by every instance of this
 * class.
 */
public class SaleM6Manager implements I_M6SaleTrade {
	/** 提货url地址 */
	private static String mStoreURL;
	/** 交收url地址 */
	private static String mDeliveryURL;

	@Override
	public boolean init(TraderVO traderVO, IssueURLVO issueURLVO,
			I_FrameworkInterface frameworkInterface) {
		// Locks on the class so two concurrent logins cannot interleave their writes into the one
		// MemoryData singleton.
		synchronized (SaleM6Manager.class) {
			// Null inputs are rejected before MemoryData is touched, so the previous session's
			// data stays intact.
			if (traderVO == null || issueURLVO == null)
				return false;

			// Clears the previous session's state before the new trader's values are written.
			MemoryData.getInstance().storageAndEmptying();

			// Integer.parseInt throws NumberFormatException if the market ID is not numeric,
			// leaving MemoryData already emptied.
			MemoryData.getInstance().setMarketID(Integer.parseInt(traderVO.getMarketId()));
			MemoryData.getInstance().setMarketName(traderVO.getMarketName());
			MemoryData.getInstance().setUserID(traderVO.getTraderId());
			MemoryData.getInstance().setSessionID(traderVO.getSessionID());
			MemoryData.getInstance().setFrameworkInterface(frameworkInterface);
			MemoryData.getInstance().setTraderID(traderVO.getTraderIDForDisplay());
			MemoryData.getInstance().setTraderName(traderVO.getTraderNameForDisplay());

			MemoryData.getInstance().initThreadPool();
			MemoryData.getInstance().setIssueURLVO(issueURLVO);

			// Runs after setIssueURLVO so the flags cached for this trade URL are applied to the
			// new session.
			initClientConfig(issueURLVO.getTradeURL());
			return true;
		}
	}

    /**
     * Copies the four flags that getSaleStyle stored for this URL into MemoryData; if the URL has
     * no entry, the current flag values are left unchanged.
     */
    private void initClientConfig(String url) {
        HashMap<String, boolean[]> configHasMap = MemoryData.getInstance().getConfigHasMap();
        if (configHasMap != null) {
            boolean[] flags = configHasMap.get(url);
            if (flags != null) {
                MemoryData.getInstance().setIsSupportBuy(flags[0]);         //支持买入(求购)
                MemoryData.getInstance().setIsHaveQuotation(flags[1]);      //有报价
                MemoryData.getInstance().setIsNanFangMode(flags[2]);        //南方模式
                MemoryData.getInstance().setIsSupportBatchPicking(flags[3]);//支持批量成交
            }
        }
    }

	@Override
	public Fragment gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey key) {
		// The trade URL is passed in both of the first two URL slots, followed by the report URL.
		return ManagerFragment.newInstance(
				key,
				MemoryData.getInstance().getIssueURLVO().getTradeURL(),
				MemoryData.getInstance().getIssueURLVO().getTradeURL(),
				MemoryData.getInstance().getIssueURLVO().getReportURL());
	}

	@Override
	public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO vo) {
		return null;
	}

	@Override
	public Fragment gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey key) {
		// Issue-order and special-offer screens get the trade-one URL; every other business key
		// gets the subscribe URL.
		if (key == E_M6SaleFunctionKey.Business_IssueOrder ||
				key == E_M6SaleFunctionKey.SpecialOfferMarket) {
			return ManagerFragment.newInstance(
					key,
					MemoryData.getInstance().getIssueURLVO().getTradeOneURL(),
					MemoryData.getInstance().getIssueURLVO().getTradeURL(),
					MemoryData.getInstance().getIssueURLVO().getReportURL());
		}
		return ManagerFragment.newInstance(
				key,
				MemoryData.getInstance().getIssueURLVO().getSubscribeURL(),
				MemoryData.getInstance().getIssueURLVO().getTradeURL(),
				MemoryData.getInstance().getIssueURLVO().getReportURL());
	}

	@Override
	public Fragment gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey key) {
		return ManagerFragment.newInstance(
				key,
				MemoryData.getInstance().getIssueURLVO().getDeliveryURL(),
				MemoryData.getInstance().getIssueURLVO().getTradeURL(),
				MemoryData.getInstance().getIssueURLVO().getReportURL());
	}

	@Override
	public Fragment gotoBillBusinessViewByBillFunctionKey(E_M6SaleFunctionKey key) {
		return ManagerFragment.newInstance(
				key,
				MemoryData.getInstance().getIssueURLVO().getBillURL(),
				MemoryData.getInstance().getIssueURLVO().getTradeURL(),
				MemoryData.getInstance().getIssueURLVO().getReportURL());
	}

	@Override
	public Fragment getQuickTradeViewByTradeVO(IssueTradeVO vo,
			String url, I_FrameworkInterface frameworkInterface) {
		// Loads the flags cached for this particular URL before the quick order fragment reads
		// them.
		initClientConfig(url);			//初始化配置

		return QuickOrderFragment.newInstance(vo, url, frameworkInterface);
	}

	@Override
	public Fragment gotoTradeViewByTradeVO(IssueTradeVO vo) {
		MemoryData.getInstance().setCommodityID(vo.getCommodityId());
		E_M6SaleFunctionKey key;
		// Example: supportBuy=false and batchPicking=true gives Trade_Buy; only when both flags
		// are false does the screen open on Trade_Sell.
		if(!MemoryData.getInstance().isSupportBuy()
                && !MemoryData.getInstance().isSupportBatchPicking()){
			key = E_M6SaleFunctionKey.Trade_Sell;
		}else{
			key = E_M6SaleFunctionKey.Trade_Buy;
		}

		return ManagerFragment.newInstance(
				key,
				MemoryData.getInstance().getIssueURLVO().getTradeURL(),
				MemoryData.getInstance().getIssueURLVO().getTradeURL(),
				MemoryData.getInstance().getIssueURLVO().getReportURL());
	}

	@Override
	public void tradeDataChange(String traderID) {
		// Change notices for any trader other than the logged-in user are ignored.
		if (traderID == null || !traderID.equals(MemoryData.getInstance().getUserID())) {
			return;
		}

		MemoryData.getInstance().refreshDataChangeTime(
				ERefreshDataType.TRADE_DATA_CHANGE);
	}

	@Override
	public SaleStyleVO getSaleStyle(String tradeURL) {
		PendingStyleQueryReqVO requestVO = new PendingStyleQueryReqVO();
		// Blocking HTTP request, so this method must not run on the UI thread.
		PendingStyleQueryRepVO repVO = (PendingStyleQueryRepVO) new HTTPCommunicate(tradeURL).getResponseVO(requestVO);

		PendingStyleQueryRepVO.PendingStyleQueryResult result = repVO.getResult();
		// On a missing result or a negative return code, null is returned and the config map and
		// static URLs keep their old values.
		if (result == null || result.getRetcode() < 0) {
			return null;
		}

		SaleStyleVO saleStyleVO = new SaleStyleVO();

		// Flag order (buy, quotation, southern mode, batch picking) must match the indices read in
		// initClientConfig.
		boolean[] flags = new boolean[4];
		flags[0] = result.isSupportBuy();
        flags[1] = result.isHaveQuotation();
        flags[2] = result.isNanFangMode();
		// In southern mode flags[3] is always false, whatever the server reports for batch
		// picking.
		if (result.isNanFangMode()) {
            flags[3] = false;
            saleStyleVO.setSupportBuyPendingOrder(result.isSupportBuy()); //南方模式对订单挂单的限制依据：is_support_buy
		} else {
			// Outside southern mode, batch picking without buy support still forces flags[3] true
			// and allows buy pending orders.
			if (!result.isSupportBuy() && result.isSupportBatchPicking()) {
				// Example: supportBuy=false, batchPicking=true, not southern gives flags {false,
				// quotation, false, true}.
				flags[3] = true;
				saleStyleVO.setSupportBuyPendingOrder(true); //非南方模式且支持批量成交，允许买入(求购)挂单，即使is_support_buy=false
			} else {
                flags[3] = result.isSupportBatchPicking();
                MemoryData.getInstance().setIsSupportBatchPicking(result.isSupportBatchPicking());
                saleStyleVO.setSupportBuyPendingOrder(result.isSupportBuy());
			}
		}
		// Keyed by trade URL, so each market keeps its own flags; a later call for the same URL
		// overwrites them.
		MemoryData.getInstance().getConfigHasMap().put(tradeURL, flags);   //给配置赋值
		
		mStoreURL = result.getStoreURL();
		// An empty or null store URL leaves store pick-up switched off in the returned style.
		if (!TextUtils.isEmpty(mStoreURL)) {
			saleStyleVO.setSupportStorePickUpGoods(true);
		}

		mDeliveryURL = result.getDeliveryURL();
		if (!TextUtils.isEmpty(mDeliveryURL)) {
			saleStyleVO.setBillManagementWeb(true);
		}

		return saleStyleVO;
	}

	@Override
	public Fragment gotoBillManagementWeb() {
		// Passes null if getSaleStyle has not yet stored a delivery URL.
		return DeliveryWebFragment.newInstance(mDeliveryURL);
	}

	@Override
	public Fragment gotoStorePickUpGoodsWeb() {
		return StorePickUpGoodsWebFragment.newInstance(mStoreURL);
	}

	@Override
	public void destroy() {
		// Leaves session teardown to MemoryData; init must be called again before the fragment
		// builders are used.
		MemoryData.getInstance().exit();
	}

}
