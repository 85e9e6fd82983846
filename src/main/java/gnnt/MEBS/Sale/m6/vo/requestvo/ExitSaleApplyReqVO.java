/*
 * Builds a delisting application that names one commodity and a quantity, together with user and
 * session. Unlike most sibling requests, its protocol name is a string literal rather than a
 * ProtocolName constant.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleApplyRepVO;

/**
 * 退市申请请求包
 */
public class ExitSaleApplyReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 商品ID */
    private String COI;
    
    /** 退市数量 */
    private String QTY;
    
    @Override
    protected void setProtocolName()
    {
        // Editing this literal changes the protocol name this request carries, and no shared
        // constant ties it to other code.
        protocolName = "exit_sale_apply";
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new ExitSaleApplyRepVO();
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
     * Keeps the quantity as the caller's text without parsing it, so "10" and "010" stay distinct.
     */
    public void setQuantity(String quantity)
    {
        QTY = quantity;
    }
}
