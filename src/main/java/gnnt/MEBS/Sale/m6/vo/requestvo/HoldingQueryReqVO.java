/*
 * Builds the holding query with user, session, a commodity filter and an update-time filter. Its
 * fields are the same as HoldingDetailReqVO's, but it goes under the holding_query protocol name.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.HoldingQueryRepVO;

/**
 * 持仓查询请求包
 */
public class HoldingQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 商品ID，空串表示全部商品 */
    private String COI;
    
    /** 更新时间：只查此时间之后变化的持仓，空表示全部 */
    private String UT;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.holding_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new HoldingQueryRepVO();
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
     * Passes the ID on unchanged; "" means every commodity, and a null leaves COI null.
     */
    public void setCommodityID(String commodityID)
    {
        COI = commodityID;
    }
    
    /**
     * Keeps the caller's time text as is, so an incremental refresh depends on the caller reusing
     * the value it last received.
     */
    public void setUpdateTime(String updateTime)
    {
        UT = updateTime;
    }
}
