/*
 * Builds the request for an SMS verification code used in a pickup application, with user and
 * session, under issue_verifycode_apply.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SendAuthCodeRepVO;

/**
 * 提货申请 获取短信验证码 请求包
 */
public class SendAuthCodeReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.issue_verifycode_apply;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new SendAuthCodeRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    /**
     * Takes the session ID as ready-made text, unlike the long setters of most sibling requests.
     */
    public void setSessionID(String sessionID)
    {
        SI = sessionID;
    }
}
