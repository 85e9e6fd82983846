/*
 * Builds the query for how much of one commodity can be bought or sold at a given price, with user
 * and session. The side arrives as a short and is converted to text, while the price arrives
 * already as text, unlike the double price setters of the order requests.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.QueryBuyOrSellQuantityRepVO;

/**
 * 可买（卖）量查询请求包
 */
public class QueryBuyOrSellQuantityReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 商品ID */
    private String COI;
    
    /** 买卖方向 1：买 2：卖 */
    private String BS;
    
    /** 委托价格 */
    private String PR;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.query_buy_or_sell_quantity;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new QueryBuyOrSellQuantityRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
    
    public void setCommodityID(String commodityID)
    {
        COI = commodityID;
    }
    
    /**
     * 1 yields "1" for buy and 2 yields "2" for sell; other shorts are not filtered.
     */
    public void setBuySell(short buySell)
    {
        BS = String.valueOf(buySell);
    }
    
    /**
     * The price text is sent as the caller gives it.
     */
    public void setPrice(String price)
    {
        // Stores the text as is, so "12.50" is kept with its trailing zero, unlike a double
        // conversion.
        PR = price;
    }
}
