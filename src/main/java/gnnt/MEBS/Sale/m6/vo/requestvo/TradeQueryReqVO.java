/*
 * Builds the trade query, which pages from a starting trade number in either direction, with user
 * and session, under tradequery.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeQueryRepVO;

/**
 * 成交查询请求包
 */
public class TradeQueryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 起点成交编号，空表示从最新的成交开始 */
    private String LTI;
    
    /** 记录数：正数取比起点新的成交，负数取比起点旧的成交 */
    private String RC;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.tradequery;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new TradeQueryRepVO();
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
     * Stores the trade number text as given; an empty value starts from the newest trade.
     */
    public void setLastTradeID(String lastTradeID)
    {
        LTI = lastTradeID;
    }
    
    /**
     * The sign sets the direction: 20 becomes "20" and asks for newer trades, while -20 becomes
     * "-20" and asks for older ones.
     */
    public void setRecordCount(int recordCount)
    {
        RC = String.valueOf(recordCount);
    }
}
