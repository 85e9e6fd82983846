/*
 * Reply to a commodity quote query: its result keeps the return code, message, commodity name,
 * latest, buy and sell prices and volume as strings, and each getter converts its own string with
 * StrConvertTool on every call.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 商品行情查询返回包
 */
public class CommodityQuoteRepVO extends RepVO {
	private CommodityQuoteResult RESULT;

	public CommodityQuoteResult getResult() {
		return RESULT;
	}

	public class CommodityQuoteResult {
		private String RETCODE;// 返回码

		private String MESSAGE;// 返回信息

		private String CON;// 商品名称

		private String LP;// 最新价

		private String BP;// 买价（最高买价）

		private String SP;// 卖价（最低卖价）

		private String TQ;// 成交量

		/**
		 * Parsed again on each call; RETCODE and TQ become long, while the price fields become
		 * double.
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getCommodityName() {
			return CON;
		}

		public double getLastPrice() {
			return StrConvertTool.strToDouble(LP);
		}

		public double getBuyPrice() {
			return StrConvertTool.strToDouble(BP);
		}

		public double getSellPrice() {
			return StrConvertTool.strToDouble(SP);
		}

		public long getVolume() {
			return StrConvertTool.strToLong(TQ);
		}
	}
}
