package gnnt.MEBS.QuotationF.zhyh;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO.QResultInfo;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;

import java.util.ArrayList;

/**
 * 行情模块管理
 */
public class QuotationManager {
	private static QuotationManager instance;

	private I_FrameworkInterface mFrameworkInterface;

	/** 行情服务器 */
	private ArrayList<QResultInfo> mQuotationServers;

	/** 默认市场ID */
	private int mDefaultMarketID;

	public static synchronized QuotationManager getInstance() {
		if (instance == null) {
			instance = new QuotationManager();
		}
		return instance;
	}

	/**
	 * 启动时初始化：保存框架接口和行情服务器，不做通讯
	 */
	public void init(I_FrameworkInterface frameworkInterface, ArrayList<QResultInfo> quotationServers) {
		mFrameworkInterface = frameworkInterface;
		mQuotationServers = quotationServers;
	}

	public void setDefaultMarketID(int marketID) {
		mDefaultMarketID = marketID;
	}
}
