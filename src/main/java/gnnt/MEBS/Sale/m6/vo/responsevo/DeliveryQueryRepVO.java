/*
 * Holds the reply to a 提货 record query. RESULT gives the return code and message, and RESULTLIST
 * wraps the REC list of DeliveryInfo records. Only the delivery quantity is parsed to a number;
 * the type and state codes, dates, contact details and address stay as stored text.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 提货记录查询返回包
 */
public class DeliveryQueryRepVO extends RepVO {
	private DeliveryQueryResult RESULT;
	private DeliveryQueryResultList RESULTLIST;

	public DeliveryQueryResult getResult() {
		return RESULT;
	}

	public DeliveryQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class DeliveryInfo {
		private String DI;// 申请单号

		public String getDeliveryID() {
			return DI;
		}

		private String COI;// 商品ID

		public String getCommodityID() {
			return COI;
		}

		private String WN;// 仓库名称

		public String getWarehouseName() {
			return WN;
		}

		private String DQ;// 提货件数

		public long getDeliveryQuantity() {
			// DQ is parsed to a long on each call; for example "50" gives 50.
			return StrConvertTool.strToLong(DQ);
		}

		private String DD;// 提货日期

		public String getDeliveryDate() {
			return DD;
		}

		private String DT;// 提货类型 1 零售仓单 2 特价仓单

		public String getDeliveryType() {
			// DT is returned as text, so compare it with "1" or "2", not with ints. Under the
			// field's codes, 1 is 零售仓单 and 2 is 特价仓单.
			return DT;
		}

		private String DP;// 提货人

		public String getDeliverPerson() {
			return DP;
		}

		private String DM;// 提货人手机

		public String getDeliverMobile() {
			return DM;
		}

		private String ADR;// 收货地址

		public String getAddress() {
			return ADR;
		}

		private String STA;// 状态 1 申请中 2 已撤销

		public String getState() {
			// STA is also returned as text, unlike BindInfo.getState in ChannelBindQueryRepVO,
			// which returns an int. Under this field's codes, "1" is 申请中 and "2" is 已撤销.
			return STA;
		}

		private String AT;// 申请时间

		public String getApplyTime() {
			return AT;
		}
	}

	public class DeliveryQueryResultList {
		private ArrayList<DeliveryInfo> REC;

		public ArrayList<DeliveryInfo> getDeliveryInfoList() {
			// Returns the list object itself, not a copy.
			return REC;
		}
	}

	public class DeliveryQueryResult {
		private String RETCODE;// 返回码

		public long getRetcode() {
			// The return code is kept as text and parsed to a long on each call.
			return StrConvertTool.strToLong(RETCODE);
		}

		private String MESSAGE;// 返回信息

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
