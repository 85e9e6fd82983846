/*
 * Builds the query for special-assignment settlement trades, with user and session only. It is
 * fixed to issue_specassign_trade_query and answered by IssueSpecAssignTradeQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueSpecAssignTradeQueryRepVO;

/**
 * 专项交收成交查询请求包
 */
public class IssueSpecAssignTradeQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.issue_specassign_trade_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new IssueSpecAssignTradeQueryRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    /**
     * Stores the session ID as decimal text, so 8 gives "8".
     */
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
}
