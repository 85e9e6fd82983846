/*
 * Request for channel_bind_query with only the member and session IDs; getRepVO returns a new
 * ChannelBindQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ChannelBindQueryRepVO;

/**
 * 渠道绑定状态查询请求包
 */
public class ChannelBindQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = "channel_bind_query";
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new ChannelBindQueryRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        // The long session ID is kept as decimal text.
        SI = String.valueOf(sessionID);
    }
}
