/*
 * Reply to encryptstr: RESULT carries a return code, a message and JMC, the string that the
 * user_login request sends as IC. The code getter here is spelled getRetCode.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 取登录加密串返回包
 */
public class GetEncryptStrSingleResponseVO extends RepVO {
	private GetEncryptStrSingleResult RESULT;

	/**
	 * @return result
	 */
	public GetEncryptStrSingleResult getResult() {
		return RESULT;
	}

	public class GetEncryptStrSingleResult {
		private String RETCODE;// 返回码

		private String MESSAGE;// 返回信息

		private String JMC;// 加密串（交易登录的 IC）

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}

		public String getJMC() {
			return JMC;
		}
	}
}
