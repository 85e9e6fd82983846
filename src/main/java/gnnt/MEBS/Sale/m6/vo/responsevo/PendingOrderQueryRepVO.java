/*
 * Holds the reply to a pending-order query in one RESULT object whose getters convert the numeric
 * strings on every call. The order rows are not parsed here: they stay as JSON array text in DATA
 * for the caller to decode. getStartNO and getTotalRecordNum place that page within the full set.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 挂单查询返回包：挂单记录以 JSON 数组文本放在 DATA 中。
 */
public class PendingOrderQueryRepVO extends RepVO {
	private PendingOrderQueryResult RESULT;

	/**
	 * @return result
	 */
	public PendingOrderQueryResult getResult() {
		return RESULT;
	}

	public class PendingOrderQueryResult {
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

		/** 请求方的标记，由 CommunicateTask 写入 */
		private String TAG;

		public String getTag() {
			return TAG;
		}

		private String COI;// 商品ID

		public String getCommodityID() {
			return COI;
		}

		private String CON;// 商品名称

		public String getCommodityName() {
			return CON;
		}

		private String ST;// 快照时间

		public String getSnapshotTime() {
			return ST;
		}

		private String CH;// 数据是否变化：1 变化

		/**
		 * Returns the raw int rather than a boolean, so callers must compare it with 1 themselves,
		 * unlike the boolean switches in the sale-style reply.
		 */
		public int isChange() {
			return StrConvertTool.strToInt(CH);
		}

		private String TRN;// 总记录数

		public int getTotalRecordNum() {
			return StrConvertTool.strToInt(TRN);
		}

		private String SN;// 起始序号

		public int getStartNO() {
			return StrConvertTool.strToInt(SN);
		}

		private String DATA;// 挂单数据（JSON 数组）

		public String getData() {
			return DATA;
		}
	}
}
