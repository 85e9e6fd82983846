/*
 * Holds the reply to the query of funds to be frozen before a 提货申请. The reply has only a result,
 * but besides the return code and message it carries four frozen amounts: delivery, insurance,
 * storage and trust fees.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 提货申请前冻结资金查询返回包：只有结果，没有记录列表
 */
public class DeliveryFundQueryRepVO extends RepVO {
	private DeliveryFundApplyResult RESULT;

	/**
	 * @return result
	 */
	public DeliveryFundApplyResult getResult() {
		return RESULT;
	}

	public class DeliveryFundApplyResult {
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

		private String FDF;// 冻结提货费

		/**
		 * @return 冻结提货费
		 */
		public double getFrozenDeliveryFee() {
			// Each fee getter parses its own text field to a double on every call; for example FDF
			// "20.00" gives 20.0. No total of the four fees is computed here, so callers must add
			// them if they need one.
			return StrConvertTool.strToDouble(FDF);
		}

		private String FIF;// 冻结保险费

		/**
		 * @return 冻结保险费
		 */
		public double getFrozenInsuranceFee() {
			return StrConvertTool.strToDouble(FIF);
		}

		private String FSF;// 冻结仓储费

		/**
		 * @return 冻结仓储费
		 */
		public double getFrozenStorageFee() {
			return StrConvertTool.strToDouble(FSF);
		}

		private String FTF;// 冻结托管费

		/**
		 * @return 冻结托管费
		 */
		public double getFrozenTrustFee() {
			return StrConvertTool.strToDouble(FTF);
		}
	}
}
