/*
 * Services the framework hands to modules; QuoteActivity reaches trade management through it to
 * open the trade and quick-order views.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;

import gnnt.MEBS.Widget.TradeKeyBoard;

/**
 * 框架对各模块提供的接口
 */
public interface I_FrameworkInterface
{
    I_TradeManagementInterface getTradeManagementInterfaceDao();

    I_QuotationInterface getQuotationInterfaceDao();

    /** 交易下单用的数字键盘 */
    TradeKeyBoard getTradeKeyboard();

    /** 各市场的密钥（JSON 文本） */
    String getSecret();

    /** 打开网页 */
    void openWebPage(Context context, String title, String url);
}
