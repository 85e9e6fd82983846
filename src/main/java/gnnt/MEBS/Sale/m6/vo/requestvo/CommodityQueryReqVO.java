/*
 * Request for the commodity query, carrying member, session, commodity ID and update time;
 * getRepVO returns a new CommodityQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;

/**
 * 商品查询请求包
 */
public class CommodityQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 商品ID，空串表示全部商品 */
    private String COI;
    
    /** 更新时间，0 表示全部 */
    private String UT;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.commodity_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new CommodityQueryRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
    
    public void setCommodityID(String commodityID)
    {
        // Pass an empty string to ask for every commodity, as the field comment states.
        COI = commodityID;
    }
    
    public void setUpdateTime(long updateTime)
    {
        // The long is stored as text, so 0, meaning all, becomes "0".
        UT = String.valueOf(updateTime);
    }
}
