/*
 * Plain holder that carries a commodity to the quotation screen, where QuotationManager forwards
 * the commodity ID and trade mode as Intent extras.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 商品：行情界面要显示的商品
 */
public class CommodityVO
{
    private String commodityId;

    private int marketId;

    /**
     * QuoteActivity compares this with 10 to decide whether the trade buttons show.
     */
    private int tradeMode;

    public String getCommodityId()
    {
        return commodityId;
    }

    public void setCommodityId(String commodityId)
    {
        this.commodityId = commodityId;
    }

    public int getMarketId()
    {
        return marketId;
    }

    public void setMarketId(int marketId)
    {
        this.marketId = marketId;
    }

    public int getTradeMode()
    {
        return tradeMode;
    }

    public void setTradeMode(int tradeMode)
    {
        this.tradeMode = tradeMode;
    }
}
