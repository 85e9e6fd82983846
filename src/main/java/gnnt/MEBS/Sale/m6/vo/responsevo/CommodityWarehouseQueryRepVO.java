/*
 * Holds the reply to a query of the warehouses holding a commodity. RESULT gives the return code
 * and message. RESULTLIST wraps REC, a list of WarehouseInfo records. In each record the ID and
 * name stay as text and the available quantity is parsed to a long.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品所在仓库查询返回包
 */
public class CommodityWarehouseQueryRepVO extends RepVO {
	private WarehouseQueryResult RESULT;
	private WarehouseQueryResultList RESULTLIST;

	/**
	 * @return result
	 */
	public WarehouseQueryResult getResult() {
		return RESULT;
	}

	/**
	 * @return result_list
	 */
	public WarehouseQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class WarehouseInfo {
		private String WI;// 仓库ID

		/**
		 * @return 仓库ID
		 */
		public String getWarehouseID() {
			return WI;
		}

		private String WN;// 仓库名称

		/**
		 * @return 仓库名称
		 */
		public String getWarehouseName() {
			return WN;
		}

		private String EQ;// 仓库可提货数量

		/**
		 * @return 仓库可提货数量
		 */
		public long getEnableQTY() {
			// EQ is parsed to a long on each call; for example "300" gives 300.
			return StrConvertTool.strToLong(EQ);
		}
	}

	public class WarehouseQueryResultList {
		private ArrayList<WarehouseInfo> REC;

		/**
		 * @return WarehouseInfoList
		 */
		public ArrayList<WarehouseInfo> getWarehouseInfoList() {
			// Returns the list object itself, not a copy.
			return REC;
		}
	}

	public class WarehouseQueryResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码
		 */
		public long getRetcode() {
			// The return code is stored as text and parsed to a long on each call.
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
