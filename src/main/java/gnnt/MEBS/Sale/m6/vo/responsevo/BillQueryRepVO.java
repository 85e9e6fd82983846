/*
 * Holds the reply to a 仓单 query. RESULT gives the return code and message, and RESULTLIST wraps
 * the REC list of BillInfo records. BillInfo returns every field, quantity included, as its stored
 * string with no conversion.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 仓单查询返回包
 */
public class BillQueryRepVO extends RepVO {
	private BillQueryResult RESULT;
	private BillQueryResultList RESULTLIST;

	public BillQueryResult getResult() {
		return RESULT;
	}

	public BillQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 仓单
	 */
	public class BillInfo {
		private String BNO;// 仓单号

		/**
		 * @return 仓单号
		 */
		public String getBillNO() {
			return BNO;
		}

		private String COI;// 商品ID

		/**
		 * @return 商品ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String QTY;// 数量

		/**
		 * @return 数量
		 */
		public String getQuantity() {
			// Quantity is returned as raw text, not a number, so callers must parse it themselves
			// before doing arithmetic.
			return QTY;
		}

		private String WH;// 仓库

		/**
		 * @return 仓库
		 */
		public String getWarehouse() {
			return WH;
		}

		private String T;// 登记、申请或出库时间

		/**
		 * @return 登记、申请或出库时间
		 */
		public String getTime() {
			return T;
		}
	}

	public class BillQueryResultList {
		private ArrayList<BillInfo> REC;

		public ArrayList<BillInfo> getBillInfoList() {
			// Returns the list object itself, not a copy, so changes made through it also change
			// this reply.
			return REC;
		}
	}

	public class BillQueryResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码
		 */
		public long getRetcode() {
			// The return code is kept as text and parsed to a long on each call.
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
