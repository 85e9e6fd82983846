/*
 * Request for "issue_enable_oraryor_ration_query" that carries only a user ID and a session ID;
 * the reply is parsed into SpecialPurchaseQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SpecialPurchaseQueryRepVO;

/**
 * 配售原始股 查询逐笔配号 请求包
 */
public class SpecialPurchaseQueryReqVO extends ReqVO
{
	/** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = "issue_enable_oraryor_ration_query";
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new SpecialPurchaseQueryRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    /**
     * The long is sent as a decimal string, so 42 becomes "42".
     */
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
}
