/*
 * Builds the exchange-fee query for a quantity of one commodity at one warehouse, with user and
 * session, under issue_transfer_fund_apply. It has the same inputs as TransferApplyReqVO, but the
 * reply type is TransferFundQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferFundQueryRepVO;

/**
 * 换货费用查询请求包
 */
public class TransferFundQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 商品ID */
    private String COI;
    
    /** 仓库ID */
    private String WI;
    
    /** 换货数量 */
    private String TQ;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.issue_transfer_fund_apply;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new TransferFundQueryRepVO();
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
        COI = commodityID;
    }
    
    /**
     * Keeps the warehouse ID as text, so leading zeros such as "01" survive.
     */
    public void setWarehouseID(String warehouseID)
    {
        WI = warehouseID;
    }
    
    /**
     * Stores the quantity text without checking it, so "0" or a negative value is passed on as
     * written.
     */
    public void setTransferQuantity(String transferQuantity)
    {
        TQ = transferQuantity;
    }
}
