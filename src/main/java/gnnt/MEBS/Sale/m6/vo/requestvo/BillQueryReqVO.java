/*
 * Request for bill_query with member, session and state; getRepVO returns a new BillQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.BillQueryRepVO;

/**
 * 仓单查询请求包：按状态查本会员的仓单
 */
public class BillQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 仓单状态 1 已登记 2 出库申请中 3 已出库 */
    private String STA;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = "bill_query";
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new BillQueryRepVO();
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
     * Stored exactly as given; nothing checks it against the three codes listed on the field.
     */
    public void setState(String state)
    {
        STA = state;
    }
}
