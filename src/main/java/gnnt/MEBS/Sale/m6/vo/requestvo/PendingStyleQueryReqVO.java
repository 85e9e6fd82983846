/*
 * Builds the sale-mode query, which has no fields and no setters. Its only work is fixing the
 * protocol name to pendingstyle_query and supplying a PendingStyleQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingStyleQueryRepVO;

/**
 * 销售模式（挂单方式）查询请求包；登录前查询，不带会员和会话
 */
public class PendingStyleQueryReqVO extends ReqVO
{
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.pendingstyle_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new PendingStyleQueryRepVO();
    }
}
