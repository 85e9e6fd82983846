/*
 * Request for bill_register carrying the member ID, session ID and bill number; getRepVO returns a
 * new BillRegisterRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.BillRegisterRepVO;

/**
 * 仓单号登记请求包
 */
public class BillRegisterReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 仓单号 */
    private String BNO;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = "bill_register";
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new BillRegisterRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        // The long is stored as decimal text; for example, 12345 becomes "12345".
        SI = String.valueOf(sessionID);
    }
    
    public void setBillNO(String billNO)
    {
        BNO = billNO;
    }
}
