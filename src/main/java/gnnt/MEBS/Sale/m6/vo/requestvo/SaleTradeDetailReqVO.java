/*
 * Builds the paged historical trade-detail report query, with a date range, page number, page
 * size, sort field and direction, under sale_tradedetail_report_query. The types are mixed:
 * session ID and page size arrive as text, the page number as an int.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SaleTradeDetailRepVO;

/**
 * 历史成交明细查询请求包（报表服务器）
 */
public class SaleTradeDetailReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 开始日期 yyyy-MM-dd */
    private String SD;
    
    /** 结束日期 yyyy-MM-dd */
    private String ED;
    
    /** 页码，从 1 开始 */
    private String PN;
    
    /** 每页记录数 */
    private String PS;
    
    /** 排序字段，取返回记录的元素名，如 TI */
    private String SF;
    
    /** 是否倒序：1 倒序，0 正序 */
    private String DESC;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.sale_tradedetail_report_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new SaleTradeDetailRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    /**
     * Takes the session ID as text, unlike the long-taking setters of most sibling requests.
     */
    public void setSessionID(String sessionID)
    {
        SI = sessionID;
    }
    
    public void setStartDate(String startDate)
    {
        SD = startDate;
    }
    
    public void setEndDate(String endDate)
    {
        ED = endDate;
    }
    
    /**
     * Pages count from 1, so setPageNO(1) stores "1".
     */
    public void setPageNO(int pageNO)
    {
        PN = String.valueOf(pageNO);
    }
    
    /**
     * Stores the page size as the caller's text, such as "50", with no range check.
     */
    public void setPageSize(String pageSize)
    {
        PS = pageSize;
    }
    
    public void setSortField(String sortField)
    {
        SF = sortField;
    }
    
    /**
     * Stores "1" or "0" unchanged; any other text is passed on without checking.
     */
    public void setIsDesc(String isDesc)
    {
        DESC = isDesc;
    }
}
