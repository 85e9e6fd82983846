/*
 * Reply to firm_funds_query, holding a return code and message in RESULT. TradeMainFragment
 * accepts the mode when the code is zero or more.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易模式的资金查询返回包
 */
public class FirmFundsQueryRepVO extends RepVO {
	private FirmFundsQueryResult RESULT;

	/**
	 * @return result
	 */
	public FirmFundsQueryResult getResult() {
		return RESULT;
	}

	public class FirmFundsQueryResult {
		private String RETCODE;// 返回码

		private String MESSAGE;// 返回信息

		public long getRetcode() {
			// Parses on each call; the fragment calls this up to twice.
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}
	}
}
