/*
 * Holds the reply to a 渠道绑定状态 query. RESULT gives the return code and message, and RESULTLIST
 * wraps the REC list of BindInfo records. In each record the state is parsed to an int, while the
 * code, name and time stay as stored text.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 渠道绑定状态查询返回包
 */
public class ChannelBindQueryRepVO extends RepVO {
	private ChannelBindQueryResult RESULT;
	private ChannelBindQueryResultList RESULTLIST;

	public ChannelBindQueryResult getResult() {
		return RESULT;
	}

	public ChannelBindQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 渠道绑定
	 */
	public class BindInfo {
		private String CC;// 渠道编号

		/**
		 * @return 渠道编号
		 */
		public String getChannelCode() {
			return CC;
		}

		private String CN;// 渠道名称

		/**
		 * @return 渠道名称
		 */
		public String getChannelName() {
			return CN;
		}

		private String STA;// 状态 0 待审核 1 已绑定 2 已拒绝

		/**
		 * @return 状态 0 待审核 1 已绑定 2 已拒绝
		 */
		public int getState() {
			// STA is parsed to an int on each call; for example "1" gives 1, which is 已绑定 under
			// the field's own codes.
			return StrConvertTool.strToInt(STA);
		}

		private String T;// 申请时间

		/**
		 * @return 申请时间
		 */
		public String getTime() {
			return T;
		}
	}

	public class ChannelBindQueryResultList {
		private ArrayList<BindInfo> REC;

		public ArrayList<BindInfo> getBindInfoList() {
			// Returns the list object itself, not a copy, so edits through it reach this reply.
			return REC;
		}
	}

	public class ChannelBindQueryResult {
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
