/*
 * Chooses the quotation server list for starting the quotation module and passes the framework's
 * market ID to it as the default market, all taken from MemoryData.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO.QResultInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;

import java.util.ArrayList;

/**
 * 行情服务器信息处理
 */
public class QuotationServerDealUtil {
	private Context mContext;

	public QuotationServerDealUtil(Context context) {
		mContext = context;
	}

	/**
	 * @return 行情模块启动用的行情服务器列表：M6 市场取 M6 行情服务器
	 */
	public ArrayList<QResultInfo> initQuotationStartInfo() {
		MemoryData memoryData = MemoryData.getInstance();
		ArrayList<MarketInfo> markets = memoryData.getAllMarketInfo(mContext);
		if (markets != null) {
			for (MarketInfo market : markets) {
				// Any stored market with the configured ID that is flagged M6 selects the M6 list.
				// Otherwise, including when nothing is stored, the regular list is returned.
				// Either list may be null.
				if (market.getMarketID() == memoryData.getMarketID() && market.getIsM6()) {
					return memoryData.getQuotationServerInfosM6();
				}
			}
		}
		return memoryData.getQuotationServerInfos();
	}

	/**
	 * 设置行情模块的默认市场
	 */
	public void setDefaultMarket(QuotationManager quotationManager) {
		quotationManager.setDefaultMarketID(MemoryData.getInstance().getMarketID());
	}
}
