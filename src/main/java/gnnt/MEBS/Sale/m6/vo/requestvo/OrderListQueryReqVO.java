/*
 * Builds the counter-order list query that runs before an order is placed. It carries the intended
 * commodity, side, price and quantity, plus trader, customer and market IDs, and the setters turn
 * numeric inputs into text. It is named by order_list_query and answered by OrderListQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderListQueryRepVO;

/**
 * 对手委托列表查询请求包：下单前列出可与本次委托成交的对手委托
 */
public class OrderListQueryReqVO extends ReqVO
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
    
    /** 委托数量 */
    private String QTY;
    
    /** 交易员ID */
    private String BE;
    
    /** 客户ID */
    private String CI;
    
    /** 市场ID */
    private String MI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.order_list_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new OrderListQueryRepVO();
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
     * 1 buys and 2 sells; the short is stored as "1" or "2", and any other value passes through
     * unchecked.
     */
    public void setBuySell(short buySell)
    {
        BS = String.valueOf(buySell);
    }
    
    /**
     * String.valueOf(double) gives whole prices a ".0", so 25 becomes "25.0", and from 10^7 upward
     * the text uses exponent form such as "1.0E7".
     */
    public void setPrice(double price)
    {
        PR = String.valueOf(price);
    }
    
    /**
     * A quantity of 150 becomes "150"; zero or negative quantities are not rejected here.
     */
    public void setQuantity(int quantity)
    {
        QTY = String.valueOf(quantity);
    }
    
    public void setTraderID(String traderID)
    {
        BE = traderID;
    }
    
    public void setCustomerID(String customerID)
    {
        CI = customerID;
    }
    
    /**
     * Converts the int market ID to text, so 3 becomes "3".
     */
    public void setMarketID(int marketID)
    {
        MI = String.valueOf(marketID);
    }
}
