/*
 * Confirms a directed subscription under the issue_temp_oraryor_ration protocol. It sends member,
 * session, commodity, creation time and request number, and getRepVO returns a new
 * ConfirmAssignRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ConfirmAssignRepVO;

/**
 * 定向申购订单确认请求包
 */
public class ConfirmAssignReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 品种ID */
    private String COI;
    
    /** 申购时间 */
    private String CT;
    
    /** 申请编号 */
    private String RI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.issue_temp_oraryor_ration;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new ConfirmAssignRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    /**
     * Takes the session ID as a String and stores it unchanged, unlike the long-based setters of
     * the other requests.
     */
    public void setSessionID(String sessionID)
    {
        SI = sessionID;
    }
    
    public void setCommodity(String commodityId)
    {
        COI = commodityId;
    }
    
    public void setCreateTime(String createTime)
    {
        CT = createTime;
    }
    
    public void setRI(String ri)
    {
        RI = ri;
    }
}
