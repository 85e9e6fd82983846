/*
 * Holds the server entries for a trade mode. Each ServerInfo carries a name, URL and type, and
 * TradeServerUtil.dealMultiTypeUrl picks the first entry whose type matches the account and whose
 * URL is non-empty.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 交易模式的服务器列表
 */
public class QueryTradeServerRepVO extends RepVO {

	/** 一个服务器 */
	public static class ServerInfo {
		private String TRADENAME;// 服务器名称

		private String TRADEURL;// 服务器地址

		private String TRADETYPE;// 服务器类型（见 TradeServerUtil）

		public void setTRADENAME(String tradeName) {
			TRADENAME = tradeName;
		}

		public String getTRADEURL() {
			return TRADEURL;
		}

		public void setTRADEURL(String tradeUrl) {
			TRADEURL = tradeUrl;
		}

		public String getTRADETYPE() {
			return TRADETYPE;
		}

		public void setTRADETYPE(String tradeType) {
			TRADETYPE = tradeType;
		}
	}
}
