/*
 * Builds the paged report query for directed-subscription history, with a date range, sort field,
 * sort direction, page size and page number, under sale_temporaryorration_report_query. Unlike
 * most requests here, the session setter takes text, while the paging setters take ints and
 * convert them.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueHistoryRepVO;

/**
 * 定向申购历史查询请求包（报表）
 */
public class IssueHistoryReqVO extends ReqVO
{
    /** 会员ID */
    private String U;
    
    /** 会话ID */
    private String SI;
    
    /** 开始日期 yyyy-MM-dd */
    private String SD;
    
    /** 结束日期 yyyy-MM-dd */
    private String ED;
    
    /** 排序字段 */
    private String SF;
    
    /** 是否降序 1：是 */
    private String DESC;
    
    /** 每页条数 */
    private String PS;
    
    /** 页码，从1开始 */
    private String PN;
    
    @Override
    protected void setProtocolName()
    {
        protocolName = ProtocolName.sale_temporaryorration_report_query;
    }
    
    @Override
    public RepVO getRepVO()
    {
        return new IssueHistoryRepVO();
    }
    
    public void setUserID(String userID)
    {
        U = userID;
    }
    
    /**
     * Stores the session ID as given, so a caller holding a long must convert it first, for
     * example with String.valueOf.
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
    
    public void setSortField(String sortField)
    {
        SF = sortField;
    }
    
    /**
     * Stores the flag text unchanged; "1" means descending, and other values are not checked.
     */
    public void setIsDesc(String isDesc)
    {
        DESC = isDesc;
    }
    
    /**
     * A page size of 20 becomes "20"; zero or negative sizes are not rejected here.
     */
    public void setPageSize(int pageSize)
    {
        PS = String.valueOf(pageSize);
    }
    
    /**
     * Pages count from 1, so setPageNO(1) stores "1" for the first page.
     */
    public void setPageNO(int pageNO)
    {
        PN = String.valueOf(pageNO);
    }
}
