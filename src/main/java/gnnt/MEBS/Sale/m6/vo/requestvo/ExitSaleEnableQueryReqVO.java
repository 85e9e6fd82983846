/*
 * Builds the query for holdings that can be delisted, with user and session only. It is named by
 * the literal "exit_sale_enable_query" and answered by ExitSaleEnableQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleEnableQueryRepVO;

/**
 * 可退市持仓查询请求包
 */
public class ExitSaleEnableQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = "exit_sale_enable_query";
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new ExitSaleEnableQueryRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    /**
     * Converts the long session ID to decimal text before storing it in SI, so 5 becomes "5".
     */
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
}
