/*
 * Serializable holder for market records. Each MarketInfo keeps every value as the raw string from
 * the reply or a setter, converts it when read, and orders markets by their numeric sort value.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.Serializable;

/**
 * 市场信息返回包
 */
public class MarketResponseVO extends RepVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 市场信息，按排序号排序；保存在本地
	 */
	public class MarketInfo implements Comparable<MarketInfo>, Serializable {
		private static final long serialVersionUID = 1L;
		private String ID;
		private String NAME;
		private String ST;
		private String SORT;
		private String LOGO;
		private String ISSHOW;
		private String AURL;
		private String HQI;
		private String HQI_M6;
		private String M6;
		private String TRADETYPES;

		/**
		 * Parses the stored string, so a value set through setMarketID comes back unchanged.
		 */
		public int getMarketID() {
			return StrConvertTool.strToInt(ID);
		}

		/**
		 * Stored as a decimal string, e.g. 7 becomes "7".
		 */
		public void setMarketID(int marketID) {
			ID = String.valueOf(marketID);
		}

		public String getMarketName() {
			return NAME;
		}

		public void setMarketName(String marketName) {
			NAME = marketName;
		}

		/** 状态：1 有效 */
		public int getState() {
			return StrConvertTool.strToInt(ST);
		}

		public void setState(String state) {
			ST = state;
		}

		public void setSort(String sort) {
			SORT = sort;
		}

		public void setLogo(String logo) {
			LOGO = logo;
		}

		public void setIsShow(String isShow) {
			ISSHOW = isShow;
		}

		public void setAddURL(String addURL) {
			AURL = addURL;
		}

		public void setHQI(String hqi) {
			HQI = hqi;
		}

		public void setHQIM6(String hqiM6) {
			HQI_M6 = hqiM6;
		}

		/**
		 * Only the exact text "N" means false, so null or any other value, including "n", counts
		 * as M6.
		 */
		public boolean getIsM6() {
			return !"N".equals(M6);
		}

		/**
		 * Written as "Y" or "N", so getIsM6 returns what was set.
		 */
		public void setIsM6(boolean isM6) {
			M6 = isM6 ? "Y" : "N";
		}

		/** 交易模式ID，以“;”结尾分隔 */
		public void setTradeTypes(String tradeTypes) {
			TRADETYPES = tradeTypes;
		}

		@Override
		public int compareTo(MarketInfo another) {
			// Ascending by SORT read as an int, e.g. SORT "3" against "5" gives -2, so the first
			// market comes earlier.
			return StrConvertTool.strToInt(SORT) - StrConvertTool.strToInt(another.SORT);
		}
	}
}
