/*
 * Holds the reply to the transfer record query. RESULT carries the return code and message, and
 * RESULTLIST wraps a REC list of TransferInfo rows. In each row the quantity is converted to long
 * and the frozen fee to double on each call. The ID, warehouse, state and apply time stay raw
 * strings.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 换货记录查询返回包
 */
public class TransferQueryRepVO extends RepVO {
	private TransferQueryResult RESULT;
	private TransferQueryResultList RESULTLIST;

	public TransferQueryResult getResult() {
		return RESULT;
	}

	public TransferQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class TransferInfo {
		private String TI;// 申请单号

		public String getTransferID() {
			return TI;
		}

		private String COI;// 商品ID

		public String getCommodityID() {
			return COI;
		}

		private String WN;// 仓库名称

		public String getWarehouseName() {
			return WN;
		}

		private String TQ;// 换货数量

		public long getTransferQuantity() {
			return StrConvertTool.strToLong(TQ);
		}

		private String FEE;// 冻结换货费

		public double getFrozenFee() {
			return StrConvertTool.strToDouble(FEE);
		}

		private String STA;// 状态 1 申请中 2 已撤销

		/**
		 * Returned as the raw string, so state values must be compared as text ("1", "2"), not as
		 * numbers.
		 */
		public String getState() {
			return STA;
		}

		private String AT;// 申请时间

		public String getApplyTime() {
			return AT;
		}
	}

	public class TransferQueryResultList {
		private ArrayList<TransferInfo> REC;

		public ArrayList<TransferInfo> getTransferInfoList() {
			return REC;
		}
	}

	public class TransferQueryResult {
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
