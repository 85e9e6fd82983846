/*
 * Builds the request for a 委托申购成交 query. It carries the member ID and session ID, names its
 * protocol in setProtocolName, and supplies an empty TrustTradeQueryRepVO for the reply to be read
 * into.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TrustTradeQueryRepVO;

/**
 * 委托申购成交查询请求包
 */
public class TrustTradeQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.trusttrade_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new TrustTradeQueryRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        // The session ID is passed in as a long but stored as its decimal text, so 123 becomes
        // "123".
        SI = String.valueOf(sessionID);
    }
}
