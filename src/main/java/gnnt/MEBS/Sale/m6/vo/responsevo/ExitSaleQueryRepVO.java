package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 退市申请记录查询返回包（新的在前）
 */
public class ExitSaleQueryRepVO extends RepVO {
	private ExitSaleQueryResult RESULT;
	/**
	 * Both fields stay null unless filled from outside, because nothing here assigns them.
	 */
	private ExitSaleQueryResultList RESULTLIST;

	public ExitSaleQueryResult getResult() {
		return RESULT;
	}

	public ExitSaleQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 退市申请
	 */
	public class ExitSaleInfo {
		private String AID;// 申请编号

		/**
		 * @return 申请编号
		 */
		public String getApplyID() {
			return AID;
		}

		private String COI;// 商品ID

		/**
		 * @return 商品ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String QTY;// 退市数量

		/**
		 * @return 退市数量
		 */
		public String getQuantity() {
			// Quantity stays raw text, while the state is parsed to an int.
			return QTY;
		}

		private String STA;// 状态 0 申请中 1 已退市 2 已驳回

		/**
		 * @return 状态 0 申请中 1 已退市 2 已驳回
		 */
		public int getState() {
			return StrConvertTool.strToInt(STA);
		}

		private String T;// 申请时间

		/**
		 * @return 申请时间
		 */
		public String getTime() {
			return T;
		}
	}

	public class ExitSaleQueryResultList {
		private ArrayList<ExitSaleInfo> REC;

		/**
		 * Records keep the newest-first order stated on the class, and nothing here re-sorts them.
		 */
		public ArrayList<ExitSaleInfo> getExitSaleInfoList() {
			return REC;
		}
	}

	public class ExitSaleQueryResult {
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
