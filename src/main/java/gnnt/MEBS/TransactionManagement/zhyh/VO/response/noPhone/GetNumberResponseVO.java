/*
 * Reply to getnumber: RESULT carries the check number, a number type that chooses how the answer
 * is formed, and the check ID that the encryptstr request sends back.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 取登录校验数返回包
 */
public class GetNumberResponseVO extends RepVO {
	private GetNumberResult RESULT;

	/**
	 * @return result
	 */
	public GetNumberResult getResult() {
		return RESULT;
	}

	public class GetNumberResult {
		private String RETCODE;// 返回码

		private String MESSAGE;// 返回信息

		private String NUMBER;// 校验数

		private String NUMBERTYPE;// 校验数的计算方式

		private String ID;// 本次校验的ID

		public String getNumber() {
			return NUMBER;
		}

		public long getNumberN() {
			// Numeric form of the check number, matching the long parameter of
			// MDEncrypt.getMDEncrypt; getNumberType gives that method's numberType.
			return StrConvertTool.strToLong(NUMBER);
		}

		public int getNumberType() {
			return StrConvertTool.strToInt(NUMBERTYPE);
		}

		public String getId() {
			return ID;
		}
	}
}
