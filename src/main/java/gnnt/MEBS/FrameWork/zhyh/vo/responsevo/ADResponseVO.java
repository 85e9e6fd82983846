/*
 * Ad query reply: RESULT carries a return code, a message and the ad list as JSON text, and each
 * ad in that list maps onto ListAD.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 广告查询返回包
 */
public class ADResponseVO extends RepVO {

	private ADResult RESULT;

	public ADResult getResult() {
		return RESULT;
	}

	/**
	 * Not static, so an ADResult is created only within an ADResponseVO.
	 */
	public class ADResult {
		private String RETCODE;
		private String MESSAGE;
		/** 广告列表（JSON 数组，每项为 ListAD） */
		private String ADJSON;

		public long getRetCode() {
			// The code arrives as text and is converted to a long by StrConvertTool.
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getADJson() {
			return ADJSON;
		}
	}

	/**
	 * 一条广告，由 Gson 按 JSON 键名填写
	 */
	public static class ListAD {
		private int id;
		/** 图片地址（相对资讯服务器） */
		private String imgUrl;
		/** 显示时间（秒） */
		private int time;
		/** 点击打开的网址 */
		private String url;
		/** 打开方式：1 程序内打开，其他用浏览器打开 */
		private String openType;

		public int getId() {
			return id;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public int getTime() {
			return time;
		}

		public String getUrl() {
			return url;
		}

		public String getOpenType() {
			return openType;
		}
	}
}
