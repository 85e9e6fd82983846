/*
 * Request for the "my_pending_order_query" protocol; its reply is parsed into
 * PendingOrderQueryRepVO. Each setter stores its value as a string in a short field, and the int
 * setters convert with String.valueOf.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingOrderQueryRepVO;

public class PendingOrderQueryReqVO extends ReqVO
{
	// 商品ID
    private String COI;
    
    // 交易员ID
    private String BE;
    
    // 买卖方向
    private String BS;
    
    // 查询起始序号
    private String SN;
    
    // 查询结束序号
    private String EN;
    
    // 快照时间
    private String ST;
    
    public PendingOrderQueryReqVO()
    {
        super();
    }
    
    @Override
    protected void setProtocolName()
    {
        // Literal protocol name; ProtocolName has no constant for it.
        protocolName = "my_pending_order_query";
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
        BE = traderID;
    }
    
    /**
     * Stored as a decimal string, so 1 becomes "1".
     */
    public void setBuySell(int buySell)
    {
        this.BS = String.valueOf(buySell);
    }
    
    /**
     * SN and EN bound the range of rows requested, e.g. 1 and 20.
     */
    public void setStartNo(int startNo)
    {
        this.SN = String.valueOf(startNo);
    }
    
    public void setEndNo(int endNo)
    {
        this.EN = String.valueOf(endNo);
    }
    
    public void setSnapshotTime(String snapshotTime)
    {
        this.ST = snapshotTime;
    }
}
