/*
 * Builds the my-orders query with user, session and an update-time filter for incremental refresh,
 * under my_order_query.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;

/**
 * 我的委托查询请求包
 */
public class OrderQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 更新时间：只查此时间之后变化的委托，"0" 或空表示全部 */
    private String UT;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.my_order_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new OrderQueryRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
    
    /**
     * Stores the time text unchanged, so "0" and "" both reach UT exactly as written.
     */
    public void setUpdateTime(String updateTime)
    {
        UT = updateTime;
    }
}
