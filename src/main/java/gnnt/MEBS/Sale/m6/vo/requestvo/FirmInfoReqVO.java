/*
 * Builds the member-information query carrying user and session. It is named by the firm_info
 * constant and paired with FirmInfoRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmInfoRepVO;

/**
 * 会员信息查询请求包（我的Z码取会员号）
 */
public class FirmInfoReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.firm_info;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new FirmInfoRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    /**
     * Stores the session ID as text, so 1001 gives "1001".
     */
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
}
