/*
 * Request for bill_out_apply carrying the member ID, session ID and bill number; getRepVO returns
 * a new BillOutApplyRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.BillOutApplyRepVO;

/**
 * 仓单出库申请请求包
 */
public class BillOutApplyReqVO extends ReqVO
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
        protocolName = "bill_out_apply";
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new BillOutApplyRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    /**
     * The long is stored as decimal text; for example, 12345 becomes "12345".
     */
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
    
    public void setBillNO(String billNO)
    {
        BNO = billNO;
    }
}
