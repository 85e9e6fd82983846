/*
 * Bundles one logged-in account. It holds the TradeMangerVO credentials, its list of trade modes,
 * and the session ID and trader identity returned at login. It also holds the trader type, the
 * login mode address, a message system mode, the sale style and a direct-sell style code. It is a
 * plain holder with no logic.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import java.util.ArrayList;
import java.util.List;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;

/**
 * 已登录的交易账号：账号、交易模式列表和登录协议的返回信息
 */
public class TradeMangerExtVO {
	private TradeMangerVO tradeVO;
	/**
	 * Created empty and never replaced, since there is no setter. Modes can only be added through
	 * the live list that getModeList returns, and sorting that list follows TradeModeVO's
	 * ascending sort number.
	 */
	private List<TradeModeVO> modeList = new ArrayList<TradeModeVO>();
	/**
	 * Kept as a String, unlike the long session ID in TraderVO.
	 */
	private String sessonId;
	private String loginCheckModuleId;
	private String loginProtocolReturnTraderId;
	private String loginProtocolReturnTraderNm;
	private String traderType;
	private String loginModeUrl;
	private TradeModeVO messageSysModeVO;
	private SaleStyleVO saleStyleVO;
	/**
	 * A plain int code with no named values here; it stays 0 until set.
	 */
	private int directSellStyle;

	public TradeMangerVO getTradeVO() {
		return tradeVO;
	}

	public void setTradeVO(TradeMangerVO tradeVO) {
		this.tradeVO = tradeVO;
	}

	public List<TradeModeVO> getModeList() {
		return modeList;
	}

	public String getSessonId() {
		return sessonId;
	}

	public void setSessonId(String sessonId) {
		this.sessonId = sessonId;
	}

	public void setLoginCheckModuleId(String loginCheckModuleId) {
		this.loginCheckModuleId = loginCheckModuleId;
	}

	public String getLoginProtocolReturnTraderId() {
		return loginProtocolReturnTraderId;
	}

	public void setLoginProtocolReturnTraderId(String loginProtocolReturnTraderId) {
		this.loginProtocolReturnTraderId = loginProtocolReturnTraderId;
	}

	public String getLoginProtocolReturnTraderNm() {
		return loginProtocolReturnTraderNm;
	}

	public void setLoginProtocolReturnTraderNm(String loginProtocolReturnTraderNm) {
		this.loginProtocolReturnTraderNm = loginProtocolReturnTraderNm;
	}

	/** 用户类型，"1" 为电子盘用户 */
	public String getTraderType() {
		return traderType;
	}

	public void setTraderType(String traderType) {
		this.traderType = traderType;
	}

	/** 登录所用交易模式的服务器地址 */
	public String getLoginModeUrl() {
		return loginModeUrl;
	}

	public void setLoginModeUrl(String loginModeUrl) {
		this.loginModeUrl = loginModeUrl;
	}

	/** 消息系统 */
	public void setMessageSysModeVO(TradeModeVO messageSysModeVO) {
		this.messageSysModeVO = messageSysModeVO;
	}

	public SaleStyleVO getSaleStyleVO() {
		return saleStyleVO;
	}

	public void setSaleStyleVO(SaleStyleVO saleStyleVO) {
		this.saleStyleVO = saleStyleVO;
	}

	/** 直销模式的挂单方式 */
	public void setDirectSellStyle(int directSellStyle) {
		this.directSellStyle = directSellStyle;
	}
}
