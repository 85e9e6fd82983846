/*
 * Holds the reply to a commodity query. RESULT carries the return code, the message and a total
 * record count. RESULTLIST wraps REC, a list of M_CommodityInfo records. In each record the
 * status, the down and up limit prices and the minimum price step are parsed from text to numbers
 * on every read.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品查询返回包
 */
public class CommodityQueryRepVO extends RepVO {
	private CommodityQueryResult RESULT;
	private CommodityQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public CommodityQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public CommodityQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class M_CommodityInfo {
		private String COI;// 商品ID

		/**
		 * @return 商品ID
		 */
		public String getCommodityID() {
			return COI;
		}

		private String CON;// 商品名称

		/**
		 * @return 商品名称
		 */
		public String getCommodityName() {
			return CON;
		}

		private String STA;// 商品状态：0 可交易

		/**
		 * @return 商品状态
		 */
		public int getStatus() {
			// STA is parsed to an int; under the field's own codes 0 means tradable.
			return StrConvertTool.strToInt(STA);
		}

		private String SPD;// 跌停板价

		/**
		 * @return 跌停板价
		 */
		public double getSpreadDown() {
			// SPD is the lower limit price and SPU the upper one. Each is parsed to a double per
			// call, so "9.5" gives 9.5.
			return StrConvertTool.strToDouble(SPD);
		}

		private String SPU;// 涨停板价

		/**
		 * @return 涨停板价
		 */
		public double getSpreadUp() {
			return StrConvertTool.strToDouble(SPU);
		}

		private String MPC;// 最小变动价位

		/**
		 * @return 最小变动价位
		 */
		public double getMinPriceChange() {
			// The minimum price step is parsed the same way. For example "0.01" gives 0.01, which
			// callers can use to round prices to the step.
			return StrConvertTool.strToDouble(MPC);
		}
	}

	public class CommodityQueryResultList {
		private ArrayList<M_CommodityInfo> REC;

		/**
		 * @return CommodityList
		 */
		public ArrayList<M_CommodityInfo> getCommodityList() {
			return REC;
		}
	}

	public class CommodityQueryResult {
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

		private String TC;// 总记录数

		/**
		 * @return 总记录数
		 */
		public int getTotalRecords() {
			// TC is its own field, parsed to an int on each call. It is not computed from the size
			// of REC.
			return StrConvertTool.strToInt(TC);
		}
	}
}
