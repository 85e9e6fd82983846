/*
 * Request for a commodity's warehouses under the issue_warehouse_query protocol; getRepVO returns
 * a new CommodityWarehouseQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityWarehouseQueryRepVO;

/**
 * 商品所在仓库查询请求包
 */
public class CommodityWarehouseQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 商品ID */
    private String COI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.issue_warehouse_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new CommodityWarehouseQueryRepVO();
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
    
    public void setCommodityID(String commodityID)
    {
        COI = commodityID;
    }
}
