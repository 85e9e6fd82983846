package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 交易管理（交易登录）对外提供的接口
 */
public interface I_TradeManagementInterface
{
    /** 交易会话失效：提示并回到交易登录 */
    void displayReLoginDialog(int retCode, String message);
}
