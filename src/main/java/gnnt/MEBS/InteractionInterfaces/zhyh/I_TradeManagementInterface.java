package gnnt.MEBS.InteractionInterfaces.zhyh;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;

/**
 * 交易管理（交易登录）对外提供的接口
 */
public interface I_TradeManagementInterface
{
    /** 交易会话失效：提示并回到交易登录 */
    void displayReLoginDialog(long retCode, String message);

    /** 在交易区打开销售模块的交易界面（如从行情页面） */
    void gotoTradeView(IssueTradeVO vo);

    /** 在交易区打开销售模块的快捷下单 */
    void gotoQuickTradeView(IssueTradeVO vo);
}
