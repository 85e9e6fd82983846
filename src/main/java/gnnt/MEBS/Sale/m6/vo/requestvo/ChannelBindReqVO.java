/*
 * Request for channel_bind carrying member, session and channel code; getRepVO returns a new
 * ChannelBindRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ChannelBindRepVO;

/**
 * 渠道绑定请求包
 */
public class ChannelBindReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 渠道编号 */
    private String CC;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = "channel_bind";
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new ChannelBindRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
    
    public void setChannelCode(String channelCode)
    {
        // Stored as given, with no check on its content.
        CC = channelCode;
    }
}
