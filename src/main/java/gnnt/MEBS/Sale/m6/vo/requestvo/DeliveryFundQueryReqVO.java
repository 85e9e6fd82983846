/*
 * Builds the request for the frozen-fund check that comes before a pickup application. Six setters
 * fill text fields, setProtocolName fixes the inherited protocolName to issue_delivery_fund_apply,
 * and getRepVO supplies the matching DeliveryFundQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryFundQueryRepVO;

/**
 * 提货申请前冻结资金查询请求包
 */
public class DeliveryFundQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 商品ID */
    private String COI;
    
    /** 仓库ID */
    private String WI;
    
    /** 提货件数 */
    private String DQ;
    
    /** 提货日期 yyyy-MM-dd */
    private String DD;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.issue_delivery_fund_apply;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new DeliveryFundQueryRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        // Converts the long session ID to its decimal text, so 90210 becomes "90210" and SI can no
        // longer be null.
        SI = String.valueOf(sessionID);
    }
    
    public void setCommodityID(String commodityID)
    {
        COI = commodityID;
    }
    
    public void setWarehouseID(String warehouseID)
    {
        WI = warehouseID;
    }
    
    /**
     * Stores the quantity text as given, with no parsing or range check, so a null leaves DQ null.
     */
    public void setDeliveryQTY(String deliveryQTY)
    {
        DQ = deliveryQTY;
    }
    
    /**
     * Stores the date text unchanged; the yyyy-MM-dd format is not checked here.
     */
    public void setDeliveryDate(String deliveryDate)
    {
        DD = deliveryDate;
    }
}
