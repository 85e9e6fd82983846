/*
 * Holds the reply to a query of commodities that can be exchanged. RESULT gives the return code
 * and message. RESULTLIST wraps REC, a list of EnableTransferInfo records, each pairing a
 * commodity ID with an exchangeable quantity that is parsed to a long.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 可换货商品查询返回包
 */
public class EnableTransferQueryRepVO extends RepVO {
	private EnableTransferQueryResult RESULT;
	private EnableTransferQueryResultList RESULTLIST;

	public EnableTransferQueryResult getResult() {
		return RESULT;
	}

	public EnableTransferQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class EnableTransferInfo {
		private String COI;// 商品ID

		public String getCommodityID() {
			return COI;
		}

		private String TQ;// 可换货数量

		public long getTransferQuantity() {
			// TQ is parsed to a long on each call; for example "20" gives 20.
			return StrConvertTool.strToLong(TQ);
		}
	}

	public class EnableTransferQueryResultList {
		private ArrayList<EnableTransferInfo> REC;

		public ArrayList<EnableTransferInfo> getEnableTransferInfoList() {
			// Returns the list object itself, not a copy.
			return REC;
		}
	}

	public class EnableTransferQueryResult {
		private String RETCODE;// 返回码

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		private String MESSAGE;// 返回信息

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
