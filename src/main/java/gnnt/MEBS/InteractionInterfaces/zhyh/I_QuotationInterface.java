package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;

/**
 * 行情模块对外提供的接口
 */
public interface I_QuotationInterface
{
    /** 打开商品的行情页面 */
    void gotoCommodityQuote(Context context, CommodityVO commodityVO);
}
