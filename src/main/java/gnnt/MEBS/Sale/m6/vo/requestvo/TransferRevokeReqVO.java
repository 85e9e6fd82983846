/*
 * Builds the request that withdraws one exchange application, identified by its application
 * number, with user and session, under issue_transfer_revoke.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferRevokeRepVO;

/**
 * 换货申请撤销请求包
 */
public class TransferRevokeReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 申请单号 */
    private String TI;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.issue_transfer_revoke;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new TransferRevokeRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    public void setSessionID(long sessionID)
    {
        SI = String.valueOf(sessionID);
    }
    
    /**
     * Passes the application number through unchanged; if this setter is never called, TI stays
     * null.
     */
    public void setTransferID(String transferID)
    {
        TI = transferID;
    }
}
