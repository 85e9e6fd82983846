/*
 * Request for "issue_oraryor_ration" carrying user, session, commodity, quantity and price. The
 * reply is parsed into SpecialPurchaseRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SpecialPurchaseRepVO;

/**
 * 配售原始股 提交气筒加配购买 请求包
 */
public class SpecialPurchaseReqVO extends ReqVO
{
	/** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;

    /** 商品ID */
    private String COI;

    /** 购买数量 */
    private String BQ;

    /** 购买价格*/
    private String BP;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = "issue_oraryor_ration";
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new SpecialPurchaseRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        // The long is sent as a decimal string, e.g. 42 becomes "42".
        SI = String.valueOf(sessionID);
    }

    public void setCommodityId(String commodityId){
        this.COI = commodityId;
    }

    /**
     * Quantity and price are stored exactly as given, with no conversion or check, unlike the
     * session ID.
     */
    public void setBuyQuantity(String buyQuantity){
        this.BQ = buyQuantity;
    }

    public void setBuyPrice(String buyPrice){
        this.BP = buyPrice;
    }
}
