package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;

/**
 * 交易登录流程的结果
 */
public interface ITradeFlow {
	/** 登录成功 */
	void traderFlowComplete(TradeMangerExtVO tradeMangerExtVO);

	/**
	 * 登录失败
	 *
	 * @param errorFunction 失败的协议，可为 null
	 * @param errorCode     返回码，可为 null
	 */
	void traderFlowFail(String errorFunction, Integer errorCode, String errorMsg, String tradeUniqueTag);
}
