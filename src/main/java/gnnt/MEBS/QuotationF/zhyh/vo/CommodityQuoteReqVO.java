/*
 * Request for one commodity's quote under the protocol name commodity_quote; setCommodityID fills
 * COI, and the reply is parsed into a new CommodityQuoteRepVO.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 商品行情查询请求包
 */
public class CommodityQuoteReqVO extends ReqVO
{
    /** 商品ID */
    private String COI;

    @Override
    protected void setProtocolName()
    {
        protocolName = "commodity_quote";
    }

    @Override
    public RepVO getRepVO()
    {
        return new CommodityQuoteRepVO();
    }

    public void setCommodityID(String commodityID)
    {
        COI = commodityID;
    }
}
