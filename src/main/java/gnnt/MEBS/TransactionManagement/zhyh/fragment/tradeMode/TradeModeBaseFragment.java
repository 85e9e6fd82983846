/*
 * Base for trade-mode menus. TradeMainFragment creates a subclass, sets the zone with setTradeMain
 * and passes the sale style before committing it, and the subclass then works through the zone and
 * its mode.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode;

import android.support.v4.app.Fragment;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

/**
 * 交易模式菜单的基类，由交易区创建
 */
public abstract class TradeModeBaseFragment extends Fragment {
    /** 所在的交易区 */
    protected TradeMainFragment mTradeMainFragment;

    /** 菜单所属的交易模式 */
    protected TradeModeVO ModeVO;

    /**
     * Called by TradeMainFragment.traderFlowComplete before the fragment transaction commits.
     */
    public abstract void setTradeMain(TradeMainFragment mTradeMainFragment);

    /** 交来销售模式的配置，须在界面创建前调用 */
    public abstract void isSupportBuyPendingOrder(SaleStyleVO saleStyleVO);
}
