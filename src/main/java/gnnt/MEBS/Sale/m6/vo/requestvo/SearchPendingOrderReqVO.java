/*
 * Request sent under ProtocolName.search_pending_order; its reply is parsed into
 * PendingOrderQueryRepVO, as for PendingOrderQueryReqVO. Unlike that class it has no start or end
 * row, and the trader ID goes in PID rather than BE.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingOrderQueryRepVO;

public class SearchPendingOrderReqVO extends ReqVO
{
	/** 商品ID */
    private String COI;
    
    /** 交易员ID */
    private String PID;
    
    /** 买卖方向 */
    private String BS;
    
    /** 快照时间 */
    private String ST;
    
    public SearchPendingOrderReqVO()
    {
        super();
    }
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.search_pending_order;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new PendingOrderQueryRepVO();
    }
    
    public void setCommodityID(String commodityID)
    {
        COI = commodityID;
    }
    
    public void setTraderID(String traderID)
    {
        PID = traderID;
    }
    
    /**
     * Stored as a decimal string, so 2 becomes "2".
     */
    public void setBuySell(int buySell)
    {
        this.BS = String.valueOf(buySell);
    }
    
    public void setSnapshotTime(String snapshotTime)
    {
        this.ST = snapshotTime;
    }
}
