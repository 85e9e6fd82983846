/*
 * Declares what the sale module offers to trade management. init takes the logged-in trader, the
 * server addresses and the framework callbacks. Each goto and get method returns an Android
 * Fragment for a screen chosen by function key, trade VO or web page. tradeDataChange and
 * getSaleStyle pass or read per-trader information, and destroy is the counterpart of init.
 * Nothing in the interface enforces calling init first.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 销售模块（M6）对交易管理提供的接口
 */
public interface I_M6SaleTrade
{
    /**
     * Only this method receives the TraderVO and IssueURLVO; the other methods take no trader, and
     * it returns a boolean result.
     */
    boolean init(TraderVO traderVO, IssueURLVO url, I_FrameworkInterface frameworkInterface);

    Fragment gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey key);

    Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO vo);

    Fragment gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey key);

    Fragment gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey key);

    Fragment gotoBillBusinessViewByBillFunctionKey(E_M6SaleFunctionKey key);

    /**
     * Unlike the other screen methods, this one takes its own address and framework interface as
     * arguments alongside the trade VO.
     */
    Fragment getQuickTradeViewByTradeVO(IssueTradeVO vo, String url, I_FrameworkInterface frameworkInterface);

    Fragment gotoTradeViewByTradeVO(IssueTradeVO vo);

    void tradeDataChange(String traderID);

    /**
     * Takes a trade server address and returns the three switches of a SaleStyleVO.
     */
    SaleStyleVO getSaleStyle(String tradeURL);

    Fragment gotoBillManagementWeb();

    Fragment gotoStorePickUpGoodsWeb();

    void destroy();
}
