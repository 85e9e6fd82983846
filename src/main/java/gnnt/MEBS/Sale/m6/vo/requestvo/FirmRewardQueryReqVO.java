/*
 * Builds the promotion-reward report query under sale_kfirmrewardbill_report_query, with user and
 * session. Unlike the other report requests here, its session setter takes a long.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmRewardQueryRepVO;

/**
 * 推广奖励查询请求包（报表）
 */
public class FirmRewardQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.sale_kfirmrewardbill_report_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new FirmRewardQueryRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    /**
     * Turns the long session ID into decimal text, so 77 becomes "77".
     */
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
}
