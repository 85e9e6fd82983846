/*
 * Reply to change_pwd: RESULT holds a string return code and a message. The caller treats a
 * negative code as failure and shows the message.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 修改密码返回包
 */
public class ChangePwdRepVO extends RepVO {
	private ChangePwdResult RESULT;

	/**
	 * @return result
	 */
	public ChangePwdResult getResult() {
		return RESULT;
	}

	public class ChangePwdResult {
		private String RETCODE;// 返回码

		private String MESSAGE;// 返回信息

		public long getRetcode() {
			// Parses the string code through StrConvertTool.strToLong on every call.
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}
	}
}
