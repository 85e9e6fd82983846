/*
 * Builds the on-sale commodity query, which carries only a counter for incremental fetches and no
 * user or session, under sell_commodity_query.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;

/**
 * 在售商品（挂单行情）查询请求包
 */
public class SellCommodityQueryReqVO extends ReqVO
{
    /** 计数器：只查此计数之后变化的商品，0 表示全部 */
    private String COUNTER;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.sell_commodity_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new SellCommodityQueryRepVO();
    }
    
    /**
     * A counter of 0 becomes "0" and asks for all commodities; a counter of 1520 becomes "1520".
     */
    public void setCounter(long counter)
    {
        COUNTER = String.valueOf(counter);
    }
}
