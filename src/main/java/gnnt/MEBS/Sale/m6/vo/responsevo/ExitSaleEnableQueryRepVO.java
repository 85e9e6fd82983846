/*
 * Holds the reply to a query of positions that can be withdrawn from sale. RESULT gives the return
 * code and message. RESULTLIST wraps REC, a list of EnableInfo records, each pairing a commodity
 * ID with a quantity that is parsed to a long.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 可退市持仓查询返回包
 */
public class ExitSaleEnableQueryRepVO extends RepVO {
	private ExitSaleEnableQueryResult RESULT;
	private ExitSaleEnableQueryResultList RESULTLIST;

	public ExitSaleEnableQueryResult getResult() {
		return RESULT;
	}

	public ExitSaleEnableQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 可退市持仓
	 */
	public class EnableInfo {
		private String COI;// 商品ID

		/**
		 * @return 商品ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String EQ;// 可退市数量

		/**
		 * @return 可退市数量
		 */
		public long getEnableQuantity() {
			// EQ is parsed to a long on each call; for example "15" gives 15.
			return StrConvertTool.strToLong(EQ);
		}
	}

	public class ExitSaleEnableQueryResultList {
		private ArrayList<EnableInfo> REC;

		public ArrayList<EnableInfo> getEnableInfoList() {
			// Returns the list object itself, not a copy, so changes made through it reach this
			// reply.
			return REC;
		}
	}

	public class ExitSaleEnableQueryResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		private String MESSAGE;// 返回信息

		/**
		 * @return 返回信息
		 */
		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
