/*
 * Request for commodity history prices. It carries no member or session ID, only the commodity,
 * the direction, the start date and a row limit. getRepVO returns a new
 * CommodityHistoryPriceQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityHistoryPriceQueryRepVO;

/**
 * 商品历史价格查询请求包
 */
public class CommodityHistoryPriceQueryReqVO extends ReqVO
{
    /** 商品ID */
    private String COI;
    
    /** 查询方向 1：自起始日期向前（更早） 2：自起始日期向后（更新） */
    private String FB;
    
    /** 起始日期（yyyy-MM-dd） */
    private String SD;
    
    /** 最多返回的条数 */
    private String QN;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.commodity_hisprice_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new CommodityHistoryPriceQueryRepVO();
    }
    
    public void setCommodityID(String commodityID)
    {
        COI = commodityID;
    }
    
    public void setForwardBackward(int forwardBackward)
    {
        // The int is stored as text, so 1 becomes "1"; values other than 1 and 2 are not rejected.
        FB = String.valueOf(forwardBackward);
    }
    
    public void setStartDate(String startDate)
    {
        SD = startDate;
    }
    
    public void setQueryNum(int queryNum)
    {
        // Stored as text, so 30 becomes "30"; zero or negative counts pass through unchanged.
        QN = String.valueOf(queryNum);
    }
}
