/*
 * Builds an order request that either places a listing or takes existing ones. It carries
 * commodity, side, order type, price and quantity, plus the counter-listing numbers used when
 * taking; the numeric setters convert their values to text, and the protocol is the order
 * constant.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;

/**
 * 委托（挂单、摘牌）请求包
 */
public class OrderReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 商品ID */
    private String COI;
    
    /** 买卖方向：1 买 2 卖 */
    private String BS;
    
    /** 委托类型：1 挂单 2 摘牌 */
    private String OT;
    
    /** 委托价格 */
    private String OP;
    
    /** 委托数量 */
    private String OQ;
    
    /** 摘牌时对手挂单的编号，多个以逗号分隔 */
    private String PON;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.order;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new OrderRepVO();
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
    
    public void setBuySell(short buySell)
    {
        // Stores the side as text, so 1 gives "1" for buy and 2 gives "2" for sell.
        BS = String.valueOf(buySell);
    }
    
    /**
     * Type 1 lists and type 2 takes; a taking order also needs setPendingNo to name the listings
     * it takes.
     */
    public void setOrderType(int orderType)
    {
        OT = String.valueOf(orderType);
    }
    
    /**
     * Whole prices gain ".0", so 12.5 becomes "12.5" and 100 becomes "100.0".
     */
    public void setOrderPrice(double orderPrice)
    {
        OP = String.valueOf(orderPrice);
    }
    
    /**
     * Takes a long, so quantities beyond the int range still convert: 3000000000 gives
     * "3000000000".
     */
    public void setOrderQty(long orderQty)
    {
        OQ = String.valueOf(orderQty);
    }
    
    /**
     * Several numbers go in one comma-joined string such as "1001,1002"; the text is not split or
     * checked here.
     */
    public void setPendingNo(String pendingNo)
    {
        PON = pendingNo;
    }
}
