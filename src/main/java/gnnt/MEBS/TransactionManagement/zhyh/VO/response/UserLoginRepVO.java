/*
 * Reply to user_login. RESULT holds the string return code and the account details that the login
 * sets up: module ID, trader ID and name, user type, the random key for the next login, flags that
 * force a trade or fund password change, and the permitted modules.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易登录返回包
 */
public class UserLoginRepVO extends RepVO {
	private UserLoginResult RESULT;

	/**
	 * @return result
	 */
	public UserLoginResult getResult() {
		return RESULT;
	}

	public class UserLoginResult {
		private String RETCODE;// 返回码，成功时为会话ID

		private String MESSAGE;// 返回信息

		private String MODULE_ID;// 校验登录的模块ID

		private String TRADER_ID;// 交易员ID

		private String TRADER_NAME;// 交易员名称

		private String USER_TYPE;// 用户类型，1：电子盘用户

		private String RANDOM_KEY;// 随机码，下次登录时带上

		private String CHANGE_TRADE_PWD;// 1：须修改交易密码

		private String CHANGE_FUND_PWD;// 1：须修改资金密码

		private String JSI;// 有权限的模块，以 ; 分隔

		/**
		 * @return 返回码，成功时为会话ID
		 */
		public long getRetcode() {
			// The string is parsed to long here, so a session ID returned in RETCODE arrives as a
			// number.
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}

		public String getModuleID() {
			return MODULE_ID;
		}

		public String getTraderId() {
			return TRADER_ID;
		}

		public String getTraderName() {
			return TRADER_NAME;
		}

		public String getUserType() {
			return USER_TYPE;
		}

		public String getRandomKey() {
			return RANDOM_KEY;
		}

		public boolean isChangeTradePwd() {
			// True only when strToInt of the flag gives 1; any other value, including a flag that
			// is absent, needs no change.
			return StrConvertTool.strToInt(CHANGE_TRADE_PWD) == 1;
		}

		public boolean isChangeFundPwd() {
			return StrConvertTool.strToInt(CHANGE_FUND_PWD) == 1;
		}

		public String getJSI() {
			return JSI;
		}
	}
}
