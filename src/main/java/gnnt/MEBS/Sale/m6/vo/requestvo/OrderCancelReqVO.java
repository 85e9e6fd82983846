/*
 * Builds the request that withdraws one order, identified by its order number, with user and
 * session. It is fixed to order_wd and paired with OrderCancelRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderCancelRepVO;

/**
 * 撤单请求包
 */
public class OrderCancelReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 订单编号 */
    private String ON;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.order_wd;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new OrderCancelRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
    
    /**
     * Keeps the order number as text, so leading zeros survive: "0007" stays "0007".
     */
    public void setOrderNO(String orderNO)
    {
        ON = orderNO;
    }
}
