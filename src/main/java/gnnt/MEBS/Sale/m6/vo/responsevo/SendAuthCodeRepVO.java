package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取短信验证码返回包：只有结果，没有记录列表
 */
public class SendAuthCodeRepVO extends RepVO {
	private SendAuthCodeResult RESULT;

	/**
	 * @return result
	 */
	public SendAuthCodeResult getResult() {
		return RESULT;
	}

	/**
	 * The delivery screen reads getRETCODE/getMESSAGE; CommunicateTask reads getRetcode and
	 * getRetMessage of every reply by reflection to find an expired session.
	 */
	public class SendAuthCodeResult {
		private String RETCODE;// 返回码

		/**
		 * @return 返回码
		 */
		public long getRETCODE() {
			return StrConvertTool.strToLong(RETCODE);
		}

		/**
		 * This delegates to getRETCODE so that both names always return the same value. Both
		 * readers named above depend on their own name.
		 */
		public long getRetcode() {
			return getRETCODE();
		}

		private String MESSAGE;// 返回信息

		/**
		 * @return 返回信息
		 */
		public String getMESSAGE() {
			return MESSAGE;
		}

		/**
		 * This reads the same field as getMESSAGE. Keep the two in step.
		 */
		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
